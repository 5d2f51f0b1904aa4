// Stand-in for Minecraft's ResourceManager: the data pack files found on the classpath under one root (data/ or assets/).
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final String root;
    private final Map<String, URL> files;

    public ResourceManager(String root) {
        this.root = root;
        // The classpath is scanned once, here, so files added later are never listed, unlike
        // Minecraft, whose manager is built from its selected packs.
        this.files = scanClasspath(root);
    }

    /** The server's data: every data/<namespace>/... file on the classpath. */
    public static ResourceManager classpath() {
        return new ResourceManager("data");
    }

    public static ResourceManager classpath(String root) {
        return new ResourceManager(root);
    }

    /** Files under folder, keyed namespace:folder/rest, that pass the filter; in id order. */
    public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        files.forEach((path, url) -> {
            int slash = path.indexOf('/');
            if (slash < 0) return;
            String rest = path.substring(slash + 1);
            if (!rest.startsWith(folder + "/")) return;
            ResourceLocation id = ResourceLocation.tryParse(path.substring(0, slash) + ":" + rest);
            if (id != null && filter.test(id)) out.put(id, new Resource(root, url));
        });
        return out;
    }

    public Optional<Resource> getResource(ResourceLocation id) {
        URL url = files.get(id.getNamespace() + "/" + id.getPath());
        // Every resource gets the root name, such as data, as its pack id, where Minecraft gives
        // the id of the pack holding the file.
        return url == null ? Optional.empty() : Optional.of(new Resource(root, url));
    }

    /** Every pack's copy of the file, in classpath (pack) order. */
    public java.util.List<Resource> getResourceStack(ResourceLocation id) {
        java.util.List<Resource> out = new java.util.ArrayList<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = ResourceManager.class.getClassLoader();
            loader.getResources(root + "/" + id.getNamespace() + "/" + id.getPath()).asIterator()
                    .forEachRemaining(url -> out.add(new Resource(root, url)));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out;
    }

    public java.util.Set<String> getNamespaces() {
        java.util.Set<String> out = new java.util.TreeSet<>();
        files.keySet().forEach(p -> out.add(p.substring(0, Math.max(0, p.indexOf('/')))));
        return out;
    }

    /**
     * Every file below root on the classpath (directories and jars), keyed by its path relative to root.
     * The first classpath entry holding a path wins.
     */
    public static Map<String, URL> scanClasspath(String root) {
        Map<String, URL> out = new LinkedHashMap<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = ResourceManager.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    scanDirectory(Paths.get(url.toURI()), out);
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    scanJar(new File(conn.getJarFileURL().toURI()), root, out);
                }
            }
            // Jars without directory entries are missed by getResources(root); look through the plain classpath too.
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                File file = new File(entry);
                if (file.isFile() && entry.endsWith(".jar")) scanJar(file, root, out);
                else if (file.isDirectory()) scanDirectory(file.toPath().resolve(root), out);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classpath for " + root, e);
        }
        return out;
    }

    private static void scanDirectory(Path dir, Map<String, URL> out) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                out.putIfAbsent(dir.relativize(p).toString().replace(File.separatorChar, '/'), p.toUri().toURL());
            }
        }
    }

    private static void scanJar(File jar, String root, Map<String, URL> out) throws IOException {
        try (JarFile file = new JarFile(jar)) {
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry e = entries.nextElement();
                if (e.isDirectory() || !e.getName().startsWith(root + "/")) continue;
                out.putIfAbsent(e.getName().substring(root.length() + 1), new URL("jar:" + jar.toURI() + "!/" + e.getName()));
            }
        }
    }
}
