/*
 * Creates and registers a block entity type for each of the mod's block entities when the class
 * loads, each bound to the set of blocks allowed to hold it; the hearth type is shared by all
 * three hearth tiers. Referencing the ModBlocks fields loads that class first if needed, so the
 * blocks exist before the types that name them. init only triggers that loading and logs the
 * registered ids with a few filter and barrel numbers.
 */
package tv.cylavio.vitals.block;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import tv.cylavio.vitals.DktVitals;

public final class ModBlockEntities {
    public static final BlockEntityType<WaterFilterBlockEntity> WATER_FILTER = register(
            "water_filter", WaterFilterBlockEntity::new, ModBlocks.WATER_FILTER);

    public static final BlockEntityType<Tier2FilterBlockEntity> TIER2_FILTER = register(
            "water_filter_tier2", Tier2FilterBlockEntity::new, ModBlocks.TIER2_FILTER);

    public static final BlockEntityType<ChillerBlockEntity> CHILLER = register(
            "chiller", ChillerBlockEntity::new, ModBlocks.CHILLER);

    public static final BlockEntityType<RainBarrelBlockEntity> RAIN_BARREL = register(
            "rain_barrel", RainBarrelBlockEntity::new, ModBlocks.RAIN_BARREL);

    /**
     * One type for three blocks, which is why HearthBlockEntity picks its scan budget from the
     * block rather than the type.
     */
    public static final BlockEntityType<HearthBlockEntity> HEARTH = register(
            "hearth", HearthBlockEntity::new,
            ModBlocks.HEARTH_TIER1, ModBlocks.HEARTH_TIER2, ModBlocks.HEARTH_TIER3);

    public static final BlockEntityType<CalendarBlockEntity> CALENDAR = register(
            "calendar", CalendarBlockEntity::new, ModBlocks.CALENDAR);

    private ModBlockEntities() {}

    /**
     * Calling this forces class loading and so registration.
     */
    public static void init() {
        // The cup count is MAX_CHARGE_UNITS divided by UNITS_PER_CUP in integer arithmetic, so any
        // remainder is dropped from the message.
        DktVitals.LOGGER.info("[dkt_vitals] block entities registered: {}, {}, {}, {}, {}, {}; water filter holds {} units = 1 bucket = {} clay cups, and the media never expires; rain barrel needs {} completed rains to fill",
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(WATER_FILTER),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(TIER2_FILTER),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(CHILLER),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(RAIN_BARREL),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(HEARTH),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(CALENDAR),
                FilterTuning.MAX_CHARGE_UNITS, FilterTuning.MAX_CHARGE_UNITS / FilterTuning.UNITS_PER_CUP,
                RainBarrelTuning.rainsToFill());
    }

    /**
     * The id is built from path with DktVitals.id; Set.of rejects duplicate or null blocks with an
     * exception, so each block may appear only once per call.
     */
    private static <T extends BlockEntity> BlockEntityType<T> register(
            String path, BlockEntityType.BlockEntitySupplier<T> factory, Block... validBlocks) {
        ResourceKey<BlockEntityType<?>> key = ResourceKey.create(Registries.BLOCK_ENTITY_TYPE, DktVitals.id(path));
        return Registry.register(
                BuiltInRegistries.BLOCK_ENTITY_TYPE,
                key,
                new BlockEntityType<>(factory, Set.of(validBlocks)));
    }
}
