// Stand-in for Minecraft's DimensionDataStorage: a level's saved data, decoded from and encoded to the world's save through each type's codec.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();
    private final Map<String, JsonElement> saved;

    /** @param saved this level's saved data by id, read on first use and written back by {@link #save()} */
    public DimensionDataStorage(Map<String, JsonElement> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            JsonElement json = saved.get(type.id().toString());
            return json != null ? type.codec().decode(json) : type.constructor().get();
        });
    }

    @SuppressWarnings("unchecked")
    public void save() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                saved.put(type.id().toString(), ((SavedDataType<SavedData>) type).codec().encode(data));
                data.setDirty(false);
            }
        });
    }
}
