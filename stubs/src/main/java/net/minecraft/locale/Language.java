// Stand-in for Minecraft's Language: en_us lines read from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.DataFiles;

public final class Language {
    private static Map<String, String> lines;

    private Language() {}

    /**
     * Static here and reads en_us only; in Minecraft it is an instance method of the selected
     * language.
     */
    public static synchronized String getOrDefault(String key) {
        if (lines == null) {
            lines = new HashMap<>();
            DataFiles.list("assets", "lang").forEach((id, json) -> {
                if (id.getPath().equals("en_us")) {
                    json.getAsJsonObject().entrySet().forEach(e -> lines.put(e.getKey(), e.getValue().getAsString()));
                }
            });
        }
        return lines.getOrDefault(key, key);
    }
}
