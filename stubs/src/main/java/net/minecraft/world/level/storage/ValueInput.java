// Stand-in for Minecraft's ValueInput: named values read from a JSON object, with defaults for what is missing.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public final class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) {
        this.json = json;
    }

    private boolean isNumber(String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    public int getIntOr(String key, int defaultValue) {
        return isNumber(key) ? json.get(key).getAsInt() : defaultValue;
    }

    public long getLongOr(String key, long defaultValue) {
        return isNumber(key) ? json.get(key).getAsLong() : defaultValue;
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : defaultValue;
    }

    public Optional<String> getString(String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonPrimitive() ? Optional.of(e.getAsString()) : Optional.empty();
    }

    /** The decoded value, or empty when missing or not decodable. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement e = json.get(key);
        if (e == null) return Optional.empty();
        try {
            return Optional.of(codec.decode(e));
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException ex) {
            return Optional.empty();
        }
    }

    public Optional<ValueInput> child(String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonObject() ? Optional.of(new ValueInput(e.getAsJsonObject())) : Optional.empty();
    }

    public JsonObject json() {
        return json;
    }
}
