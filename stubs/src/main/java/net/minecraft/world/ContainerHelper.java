// Stand-in for Minecraft's ContainerHelper: slot list helpers and their save format ("Items": slot-tagged stacks).
package net.minecraft.world;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private ContainerHelper() {}

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        JsonArray list = new JsonArray();
        for (int slot = 0; slot < items.size(); slot++) {
            if (items.get(slot).isEmpty()) continue;
            JsonObject entry = ItemStack.CODEC.encode(items.get(slot)).getAsJsonObject();
            // Writes the slot as an int, where Minecraft stores it as a byte.
            entry.addProperty("Slot", slot);
            list.add(entry);
        }
        output.json().add("Items", list);
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        JsonElement list = input.json().get("Items");
        if (list == null || !list.isJsonArray()) return;
        for (JsonElement e : list.getAsJsonArray()) {
            int slot = e.getAsJsonObject().get("Slot").getAsInt();
            if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.CODEC.decode(e));
        }
    }
}
