// Stand-in for Minecraft's ValueOutput: named values written into a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;

public final class ValueOutput {
    private final JsonObject json;

    public ValueOutput(JsonObject json) {
        this.json = json;
    }

    public void putInt(String key, int value) {
        json.addProperty(key, value);
    }

    public JsonObject json() {
        return json;
    }
}
