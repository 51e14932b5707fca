// Stand-in for Minecraft's Bootstrap: fills the vanilla registries before any mod code runs, and points data-driven damage types at data/<ns>/damage_type/.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonParser;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.AIR.getClass();
        Items.AIR.getClass();
        Biomes.PLAINS.getClass();
        net.minecraft.tags.ItemTags.WOOL.getClass();
        WorldClocks.OVERWORLD.getClass();
        SlotDisplay.ItemSlotDisplay.TYPE.getClass();
        SlotDisplay.Composite.TYPE.getClass();
        net.minecraft.core.component.DataComponents.FOOD.getClass();
        // Minecraft has no built-in damage type registry, since damage types come from data packs;
        // here two are registered in code, and the loader below reads others from the classpath,
        // giving null when no file exists.
        Registry.register(BuiltInRegistries.DAMAGE_TYPE, DamageSources.DRY_OUT, new DamageType("dryout", "never", 0.1F));
        Registry.register(BuiltInRegistries.DAMAGE_TYPE, DamageSources.GENERIC, new DamageType("generic", "never", 0.0F));
        ((MappedRegistry<DamageType>) BuiltInRegistries.DAMAGE_TYPE).setLoader(key -> {
            String file = "data/" + key.identifier().getNamespace() + "/damage_type/" + key.identifier().getPath() + ".json";
            try (InputStream in = Bootstrap.class.getClassLoader().getResourceAsStream(file)) {
                return in == null ? null : DamageType.CODEC.decode(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException("Unreadable damage type " + file, e);
            }
        });
    }
}
