// Stand-in for Minecraft's ValueOutput: named values written into a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public final class ValueOutput {
    private final JsonObject json;

    public ValueOutput(JsonObject json) {
        this.json = json;
    }

    public void putInt(String key, int value) {
        json.addProperty(key, value);
    }

    public void putLong(String key, long value) {
        json.addProperty(key, value);
    }

    public void putBoolean(String key, boolean value) {
        json.addProperty(key, value);
    }

    public void putString(String key, String value) {
        json.addProperty(key, value);
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        json.add(key, codec.encode(value));
    }

    public ValueOutput child(String key) {
        JsonObject child = new JsonObject();
        json.add(key, child);
        return new ValueOutput(child);
    }

    public JsonObject json() {
        return json;
    }
}
