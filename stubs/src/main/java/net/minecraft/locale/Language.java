// Stand-in for Minecraft's Language: the en_us translations of every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    private static Language instance;

    private final Map<String, String> entries;

    public Language(Map<String, String> entries) {
        this.entries = Map.copyOf(entries);
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = loadDefault();
        return instance;
    }

    /**
     * Unlike Minecraft's default, which reads only the minecraft namespace's en_us.json and logs
     * unreadable files, this merges every namespace's file and throws on any failure.
     */
    private static Language loadDefault() {
        Map<String, String> map = new HashMap<>();
        ResourceManager.classpath("assets").listResources("lang", id -> id.getPath().equals("lang/en_us.json"))
                .forEach((id, resource) -> {
                    try (Reader reader = resource.openAsReader()) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
                    } catch (IOException | RuntimeException e) {
                        throw new IllegalStateException("Cannot read language file " + id, e);
                    }
                });
        return new Language(map);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }
}
