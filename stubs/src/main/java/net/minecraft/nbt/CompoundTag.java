// Stand-in for Minecraft's CompoundTag: named values, kept as a JSON object.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CompoundTag {
    /**
     * Values sit in JSON, so stored numbers lose the NBT tag type (int, long, double) that
     * Minecraft's CompoundTag keeps.
     */
    private final JsonObject json;

    public CompoundTag() {
        this(new JsonObject());
    }

    public CompoundTag(JsonObject json) {
        this.json = json;
    }

    public void putInt(String key, int value) {
        json.addProperty(key, value);
    }

    public int getIntOr(String key, int defaultValue) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : defaultValue;
    }

    public boolean contains(String key) {
        return json.has(key);
    }

    public JsonObject json() {
        return json;
    }

    public CompoundTag copy() {
        return new CompoundTag(json.deepCopy());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && other.json.equals(json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
