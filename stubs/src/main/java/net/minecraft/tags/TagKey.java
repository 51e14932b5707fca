// Stand-in for Minecraft's TagKey: a named tag of a registry; members come from the stand-in's vanilla lists and the classpath's tag files.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<String, Set<Identifier>> VANILLA = new ConcurrentHashMap<>();
    private static final Map<String, Set<Identifier>> RESOLVED = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Declares a vanilla tag's members ("minecraft:" ids or plain paths). */
    static <T> TagKey<T> vanilla(ResourceKey<? extends Registry<T>> registry, String path, String... members) {
        TagKey<T> tag = create(registry, Identifier.withDefaultNamespace(path));
        Set<Identifier> ids = new HashSet<>();
        for (String member : members) ids.add(Identifier.parse(member));
        VANILLA.put(tag.name(), ids);
        return tag;
    }

    public boolean contains(Identifier id) {
        // Minecraft's TagKey has no such lookup; here members resolve once per tag and stay cached
        // for the run.
        return RESOLVED.computeIfAbsent(name(), n -> resolve(registry.identifier(), location, new HashSet<>())).contains(id);
    }

    private String name() {
        return registry.identifier() + "#" + location;
    }

    private static Set<Identifier> resolve(Identifier registryName, Identifier location, Set<Identifier> visiting) {
        Set<Identifier> members = new HashSet<>();
        if (!visiting.add(location)) return members;
        Set<Identifier> vanilla = VANILLA.get(registryName + "#" + location);
        if (vanilla != null) members.addAll(vanilla);
        String file = "data/" + location.getNamespace() + "/tags/" + registryName.getPath() + "/" + location.getPath() + ".json";
        // Reads only the first matching file on the classpath and ignores any replace field,
        // unlike Minecraft, which merges the tag files of all data packs.
        try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(file)) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    if (entry.startsWith("#")) {
                        members.addAll(resolve(registryName, Identifier.parse(entry.substring(1)), visiting));
                    } else {
                        members.add(Identifier.parse(entry));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable tag file " + file, e);
        }
        return members;
    }
}
