/*
 * Creates and registers every block when the class loads, each under a key built with
 * DktVitals.id. All but the calendar also get a block item registered under the same identifier.
 * Static fields initialize in textual order, so each key is declared above the block that uses it.
 * The filter and hearth light levels are computed from each state's LIT property. init only forces
 * the loading and logs the identifiers.
 */
package tv.cylavio.vitals.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import tv.cylavio.vitals.DktVitals;

public final class ModBlocks {
    public static final ResourceKey<Block> WATER_FILTER_KEY = key("water_filter");

    public static final Block WATER_FILTER = register(
            WATER_FILTER_KEY, WaterFilterBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD));

    public static final ResourceKey<Block> TIER2_FILTER_KEY = key("water_filter_tier2");

    /** Glows while lit. */
    public static final Block TIER2_FILTER = register(
            TIER2_FILTER_KEY, Tier2FilterBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5F)
                    .lightLevel(state -> state.getValue(Tier2FilterBlock.LIT) ? 13 : 0));

    public static final ResourceKey<Block> CHILLER_KEY = key("chiller");

    public static final Block CHILLER = register(
            CHILLER_KEY, ChillerBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.ICE).requiresCorrectToolForDrops().strength(3.5F));

    public static final ResourceKey<Block> INSULATING_COLD_KEY = key("insulating_cold");

    public static final Block INSULATING_COLD = register(
            INSULATING_COLD_KEY, InsulatingBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD));

    public static final ResourceKey<Block> INSULATING_HEAT_KEY = key("insulating_heat");

    public static final Block INSULATING_HEAT = register(
            INSULATING_HEAT_KEY, InsulatingBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F));

    public static final ResourceKey<Block> HEARTH_TIER1_KEY = key("hearth_tier1");

    /** Light 15 while lit, 3 while cold; the same for every hearth tier. */
    public static final Block HEARTH_TIER1 = register(
            HEARTH_TIER1_KEY, HearthBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5F)
                    .lightLevel(state -> state.getValue(HearthBlock.LIT) ? HearthBlock.LIT_LIGHT_LEVEL : HearthBlock.UNLIT_LIGHT_LEVEL));

    public static final ResourceKey<Block> HEARTH_TIER2_KEY = key("hearth_tier2");

    public static final Block HEARTH_TIER2 = register(
            HEARTH_TIER2_KEY, HearthBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5F)
                    .lightLevel(state -> state.getValue(HearthBlock.LIT) ? HearthBlock.LIT_LIGHT_LEVEL : HearthBlock.UNLIT_LIGHT_LEVEL));

    public static final ResourceKey<Block> HEARTH_TIER3_KEY = key("hearth_tier3");

    /** The only hearth tier without occlusion. */
    public static final Block HEARTH_TIER3 = register(
            HEARTH_TIER3_KEY, HearthBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5F)
                    .lightLevel(state -> state.getValue(HearthBlock.LIT) ? HearthBlock.LIT_LIGHT_LEVEL : HearthBlock.UNLIT_LIGHT_LEVEL)
                    .noOcclusion());

    public static final ResourceKey<Block> RAIN_BARREL_KEY = key("rain_barrel");

    public static final Block RAIN_BARREL = register(
            RAIN_BARREL_KEY, RainBarrelBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)
                    .noOcclusion());

    public static final ResourceKey<Block> CALENDAR_KEY = key("calendar");

    /** No block item: the calendar is placed by its own item. */
    public static final Block CALENDAR = registerWithoutItem(
            CALENDAR_KEY, CalendarBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.0F).sound(SoundType.WOOD)
                    .noOcclusion());

    private ModBlocks() {}

    public static void init() {
        // Lists the keys in declaration order, marking which ones came with a block item.
        DktVitals.LOGGER.info(
                "[dkt_vitals] blocks registered: {} (+ its block item), {} (+ its block item), {} (+ its block item), {} (+ its block item), {} (+ its block item), {} (+ its block item), {} (+ its block item), {} (+ its block item), {} (+ its block item), {} (no item -- placed by the calendar ITEM, not a matching block item)",
                WATER_FILTER_KEY.identifier(),
                TIER2_FILTER_KEY.identifier(),
                CHILLER_KEY.identifier(),
                INSULATING_COLD_KEY.identifier(),
                INSULATING_HEAT_KEY.identifier(),
                HEARTH_TIER1_KEY.identifier(),
                HEARTH_TIER2_KEY.identifier(),
                HEARTH_TIER3_KEY.identifier(),
                RAIN_BARREL_KEY.identifier(),
                CALENDAR_KEY.identifier());
    }

    private static ResourceKey<Block> key(String path) {
        return ResourceKey.create(Registries.BLOCK, DktVitals.id(path));
    }

    /**
     * The block is registered first because the BlockItem wraps that instance; the item key reuses
     * the block's identifier so the two share a name.
     */
    private static <T extends Block> T register(
            ResourceKey<Block> blockKey, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        T block = registerWithoutItem(blockKey, factory, properties);

        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, blockKey.identifier());
        Registry.register(
                BuiltInRegistries.ITEM,
                itemKey,
                new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));
        return block;
    }

    private static <T extends Block> T registerWithoutItem(
            ResourceKey<Block> blockKey, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        // The key is set on the properties before the factory runs, so the block is built with the
        // same identity it is registered under.
        return Registry.register(BuiltInRegistries.BLOCK, blockKey, factory.apply(properties.setId(blockKey)));
    }
}
