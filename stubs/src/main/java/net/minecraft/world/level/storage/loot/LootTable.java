// Stand-in for Minecraft's LootTable: block drops from data/<ns>/loot_table/blocks/<block>.json (item entries, copy_components of block entity data); a block without a file drops its own item. Drops pass through Fabric's MODIFY_DROPS.
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class LootTable {
    private final JsonObject json;

    private LootTable(JsonObject json) {
        this.json = json;
    }

    public static List<ItemStack> dropsOfBlock(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        Identifier tableId = Identifier.fromNamespaceAndPath(blockId.getNamespace(), "blocks/" + blockId.getPath());
        JsonObject json = read(tableId);
        List<ItemStack> drops = new ArrayList<>();
        if (json != null) {
            new LootTable(json).roll(blockEntity, drops);
        } else if (state.getBlock().asItem() != Items.AIR) {
            drops.add(new ItemStack(state.getBlock()));
        }
        Holder<LootTable> holder = new Holder.Reference<>(ResourceKey.create(Registries.LOOT_TABLE, tableId), new LootTable(json));
        LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(holder, new LootContext(level), drops);
        return drops;
    }

    private static JsonObject read(Identifier id) {
        String file = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(file)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable loot table " + file, e);
        }
    }

    private void roll(BlockEntity blockEntity, List<ItemStack> drops) {
        for (JsonElement pool : json.getAsJsonArray("pools")) {
            // Rolls must be a plain integer, and every entry yields its named item on each roll;
            // conditions and entry types, which Minecraft evaluates, are not read.
            int rolls = pool.getAsJsonObject().get("rolls").getAsInt();
            for (int roll = 0; roll < rolls; roll++) {
                for (JsonElement e : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
                    if (entry.has("functions")) {
                        for (JsonElement f : entry.getAsJsonArray("functions")) copyComponents(f.getAsJsonObject(), blockEntity, stack);
                    }
                    drops.add(stack);
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void copyComponents(JsonObject function, BlockEntity blockEntity, ItemStack stack) {
        // Only copy_components is applied here; every other function Minecraft would run is
        // skipped.
        if (!function.get("function").getAsString().equals("minecraft:copy_components") || blockEntity == null) return;
        DataComponentMap components = blockEntity.collectComponents();
        for (JsonElement include : function.getAsJsonArray("include")) {
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(include.getAsString()));
            if (type != null && components.has(type)) stack.set(type, components.get(type));
        }
    }
}
