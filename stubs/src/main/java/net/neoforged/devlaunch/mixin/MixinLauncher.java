// Stand-in for FML's launch with Mixin: a class loader that passes the game's and the mods' classes through the mods' mixins.
package net.neoforged.devlaunch.mixin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinLauncher extends ClassLoader {
    /** Shared with the parent: Mixin and ASM, which transform, and this launcher. The JDK's classes come from there too. */
    private static final List<String> SHARED = List.of("org.spongepowered.", "org.objectweb.asm.", "net.neoforged.devlaunch.mixin.");
    private static MixinLauncher instance;

    private final IMixinTransformer transformer;

    private MixinLauncher(ClassLoader parent, IMixinTransformer transformer) {
        super("mixin", parent);
        this.transformer = transformer;
    }

    /** Whether the class was loaded through the launcher, with the mods' mixins applied. */
    public static boolean launched(Class<?> type) {
        return type.getClassLoader() instanceof MixinLauncher;
    }

    /**
     * Runs {@code mainClass}'s main inside the launcher, as FML starts the game once it knows the mods' mixin
     * configs. Mixin is set up on the first call; what the main throws reaches the caller.
     */
    public static void launch(String mainClass, String... args) throws Throwable {
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(start());
        try {
            Class.forName(mainClass, true, instance).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    /** The launcher once Mixin is set up, else the loader that holds Mixin. */
    static ClassLoader loader() {
        return instance != null ? instance : MixinLauncher.class.getClassLoader();
    }

    private static synchronized MixinLauncher start() {
        if (instance == null) {
            // Mixin takes its service from this property; else it tries the LaunchWrapper service in its jar.
            System.setProperty("mixin.service", DevLaunchMixinService.class.getName());
            MixinBootstrap.init();
            configs().forEach(Mixins::addConfiguration);
            // Mixins are selected only once the environment reaches the default phase.
            DevLaunchMixinService.enter(Phase.DEFAULT);
            instance = new MixinLauncher(MixinLauncher.class.getClassLoader(), DevLaunchMixinService.createTransformer());
        }
        return instance;
    }

    /** The mixin configs that each mod's neoforge.mods.toml names under [[mixins]]. */
    private static List<String> configs() {
        List<String> configs = new ArrayList<>();
        try {
            for (URL url : Collections.list(MixinLauncher.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> mixins = new TomlParser().parse(reader).getOrElse("mixins", List.of());
                    mixins.forEach(mixin -> configs.add(mixin.get("config")));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return configs;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                type = SHARED.stream().anyMatch(name::startsWith) ? getParent().loadClass(name) : define(name);
            }
            if (resolve) resolveClass(type);
            return type;
        }
    }

    /** Defines the class here, as the transformer leaves it, unless it is the JDK's. */
    private Class<?> define(String name) throws ClassNotFoundException {
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (url == null) throw new ClassNotFoundException(name);
        if (url.getProtocol().equals("jrt")) return getParent().loadClass(name);
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        bytes = transformer.transformClassBytes(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length);
    }
}
