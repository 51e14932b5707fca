// Stand-in for Minecraft's ValueInput: named values read from a JSON object, with defaults for what is missing.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    public JsonObject json() {
        return json;
    }
}
