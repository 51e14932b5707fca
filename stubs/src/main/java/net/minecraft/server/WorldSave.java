// Stand-in for a world's save folder: what a stopped server leaves for the next one, kept in memory. Block entities, saved data, players and attachments go through the mod's own save code and codecs.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class WorldSave {
    final long seed;
    long gameTime;
    final Map<String, Double> clocks = new HashMap<>();
    JsonElement weather;
    final Map<ResourceKey<Level>, Level.Terrain> terrain = new HashMap<>();
    final Map<ResourceKey<Level>, Map<BlockPos, JsonObject>> blockEntities = new HashMap<>();
    final Map<ResourceKey<Level>, Map<String, JsonElement>> savedData = new HashMap<>();
    final Map<String, JsonObject> players = new HashMap<>();

    public WorldSave(long seed) {
        this.seed = seed;
    }

    /** A saved player's data by name, or null. */
    public JsonObject player(String name) {
        return players.get(name);
    }
}
