// Stand-in for Minecraft's Language: en_us lines read from the classpath's lang files.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Language {
    private static final String[] NAMESPACES = {"minecraft", "dkt_vitals"};
    private static Map<String, String> lines;

    private Language() {}

    public static synchronized String getOrDefault(String key) {
        if (lines == null) {
            lines = new HashMap<>();
            for (String namespace : NAMESPACES) {
                try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(e -> lines.put(e.getKey(), e.getValue().getAsString()));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return lines.getOrDefault(key, key);
    }

    public static boolean has(String key) {
        return !getOrDefault(key).equals(key) || lines.containsKey(key);
    }
}
