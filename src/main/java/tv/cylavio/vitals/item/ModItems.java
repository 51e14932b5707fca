/*
 * Registers every item of the mod in the built-in item registry while this class initialises, one
 * ResourceKey built from a mod path plus one registered Item per entry, in field order. Each
 * item's properties carry its own key as id, and the drinkable pouch, both canteens and the clean
 * water cup also get the default drink consumable and a starting GULPS_REMAINING count. Reading
 * ModDataComponents fields in these initialisers initialises that class before its components are
 * used here. Calling init() loads this class, logs all eleven identifiers, and only then calls
 * ModDataComponents.init().
 */
package tv.cylavio.vitals.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Consumables;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.block.ModBlocks;

/**
 * Central item registry, on the {@link BuiltInRegistries} form. One
 * {@code static final} per item, so every item is registered once this class
 * is initialised.
 */
public final class ModItems {

    /**
     * Key and item pair: the key is created first because Item.Properties.setId needs it before
     * the item is constructed.
     */
    public static final ResourceKey<Item> LEATHER_POUCH_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("leather_pouch"));
    /**
     * A plain Item with default properties, so it keeps the default stack size and has no data
     * components of its own.
     */
    public static final Item LEATHER_POUCH = Registry.register(
            BuiltInRegistries.ITEM,
            LEATHER_POUCH_KEY,
            new Item(new Item.Properties().setId(LEATHER_POUCH_KEY)));

    /**
     * A drinkable pouch of clean water, unstackable because its
     * {@link ModDataComponents#GULPS_REMAINING} count is per-item state. Starts
     * with {@code 4} gulps.
     */
    public static final ResourceKey<Item> CLEAN_WATER_POUCH_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("clean_water_pouch"));
    /**
     * The consumable component makes the item drinkable; the gulp count is set per stack, which is
     * why merging stacks is prevented with stacksTo(1).
     */
    public static final Item CLEAN_WATER_POUCH = Registry.register(
            BuiltInRegistries.ITEM,
            CLEAN_WATER_POUCH_KEY,
            new CleanWaterPouchItem(new Item.Properties()
                    .setId(CLEAN_WATER_POUCH_KEY)
                    .stacksTo(1)
                    .component(DataComponents.CONSUMABLE, Consumables.DEFAULT_DRINK)
                    .component(ModDataComponents.GULPS_REMAINING, 4)));

    // --- The water filter's consumables --------------------------------------

    /** A unit of filter medium; tracks how many buckets it has been used for. */
    public static final ResourceKey<Item> FILTER_MEDIUM_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("filter_medium"));
    /**
     * Every new medium starts at 0 buckets used; stacksTo(1) keeps that count per item.
     */
    public static final Item FILTER_MEDIUM = Registry.register(
            BuiltInRegistries.ITEM,
            FILTER_MEDIUM_KEY,
            new Item(new Item.Properties()
                    .setId(FILTER_MEDIUM_KEY)
                    .stacksTo(1)
                    .component(ModDataComponents.MEDIUM_BUCKETS_USED, 0)));

    /** Spent filter medium. */
    public static final ResourceKey<Item> DIRTY_FILTER_MEDIUM_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("dirty_filter_medium"));
    /**
     * Carries no MEDIUM_BUCKETS_USED component, unlike the fresh medium.
     */
    public static final Item DIRTY_FILTER_MEDIUM = Registry.register(
            BuiltInRegistries.ITEM,
            DIRTY_FILTER_MEDIUM_KEY,
            new Item(new Item.Properties().setId(DIRTY_FILTER_MEDIUM_KEY).stacksTo(1)));

    // --- The temperature canteens --------------------------------------------
    // Each canteen carries its own gulp count and starts empty.

    public static final ResourceKey<Item> HOT_CANTEEN_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("hot_canteen"));
    /**
     * The "hot" string matches WaterTemperature.HOT's serialized name; the last argument is a
     * translation key that CanteenItem receives.
     */
    public static final Item HOT_CANTEEN = Registry.register(
            BuiltInRegistries.ITEM,
            HOT_CANTEEN_KEY,
            new CanteenItem(new Item.Properties()
                    .setId(HOT_CANTEEN_KEY)
                    .stacksTo(1)
                    .component(DataComponents.CONSUMABLE, Consumables.DEFAULT_DRINK)
                    .component(ModDataComponents.GULPS_REMAINING, 0),
                    "hot", "item.dkt_vitals.hot_canteen.gulps"));

    public static final ResourceKey<Item> COLD_CANTEEN_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("cold_canteen"));
    /**
     * Built the same way as the hot canteen, differing only in its key, the "cold" string and its
     * translation key.
     */
    public static final Item COLD_CANTEEN = Registry.register(
            BuiltInRegistries.ITEM,
            COLD_CANTEEN_KEY,
            new CanteenItem(new Item.Properties()
                    .setId(COLD_CANTEEN_KEY)
                    .stacksTo(1)
                    .component(DataComponents.CONSUMABLE, Consumables.DEFAULT_DRINK)
                    .component(ModDataComponents.GULPS_REMAINING, 0),
                    "cold", "item.dkt_vitals.cold_canteen.gulps"));

    // --- The clay cups -------------------------------------------------------

    /** Freshly shaped clay, not yet fired. */
    public static final ResourceKey<Item> UNFIRED_CLAY_CUP_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("unfired_clay_cup"));
    /**
     * Stacks to 16, unlike the single-item cups that carry per-stack state.
     */
    public static final Item UNFIRED_CLAY_CUP = Registry.register(
            BuiltInRegistries.ITEM,
            UNFIRED_CLAY_CUP_KEY,
            new Item(new Item.Properties().setId(UNFIRED_CLAY_CUP_KEY).stacksTo(16)));

    /** Fired clay: a clean, empty cup. */
    public static final ResourceKey<Item> CLAY_CUP_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("clay_cup"));
    public static final Item CLAY_CUP = Registry.register(
            BuiltInRegistries.ITEM,
            CLAY_CUP_KEY,
            new Item(new Item.Properties().setId(CLAY_CUP_KEY).stacksTo(16)));

    /** A cup of filtered water. */
    public static final ResourceKey<Item> FILTERED_WATER_CUP_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("filtered_water_cup"));
    /**
     * Has no consumable or gulp component, so its behaviour comes from FilteredWaterCupItem
     * itself.
     */
    public static final Item FILTERED_WATER_CUP = Registry.register(
            BuiltInRegistries.ITEM,
            FILTERED_WATER_CUP_KEY,
            new FilteredWaterCupItem(new Item.Properties().setId(FILTERED_WATER_CUP_KEY).stacksTo(1)));

    /** A drinkable cup of clean water, starting with two gulps. */
    public static final ResourceKey<Item> CLEAN_WATER_CUP_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("clean_water_cup"));
    /**
     * Same consumable setup as the pouch, only the gulp count differs.
     */
    public static final Item CLEAN_WATER_CUP = Registry.register(
            BuiltInRegistries.ITEM,
            CLEAN_WATER_CUP_KEY,
            new CleanWaterCupItem(new Item.Properties()
                    .setId(CLEAN_WATER_CUP_KEY)
                    .stacksTo(1)
                    .component(DataComponents.CONSUMABLE, Consumables.DEFAULT_DRINK)
                    .component(ModDataComponents.GULPS_REMAINING, 2)));

    /** The item form of the wall calendar block. */
    public static final ResourceKey<Item> CALENDAR_KEY =
            ResourceKey.create(Registries.ITEM, DktVitals.id("calendar"));
    /**
     * Reading ModBlocks.CALENDAR initialises ModBlocks first, so the block is registered before
     * the item that places it.
     */
    public static final Item CALENDAR = Registry.register(
            BuiltInRegistries.ITEM,
            CALENDAR_KEY,
            new CalendarItem(ModBlocks.CALENDAR, new Item.Properties().setId(CALENDAR_KEY).stacksTo(1)));

    /**
     * No instances; the class only holds static registrations.
     */
    private ModItems() {}

    /** Force class-init so every item registers, then init the data components. */
    public static void init() {
        // Reading any field already forced class initialisation, so every registration above has
        // run by the time this logs.
        DktVitals.LOGGER.info(
            "[dkt_vitals] items registered: {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}",
            LEATHER_POUCH_KEY.identifier(),
            CLEAN_WATER_POUCH_KEY.identifier(),
            FILTER_MEDIUM_KEY.identifier(),
            DIRTY_FILTER_MEDIUM_KEY.identifier(),
            HOT_CANTEEN_KEY.identifier(),
            COLD_CANTEEN_KEY.identifier(),
            UNFIRED_CLAY_CUP_KEY.identifier(),
            CLAY_CUP_KEY.identifier(),
            FILTERED_WATER_CUP_KEY.identifier(),
            CLEAN_WATER_CUP_KEY.identifier(),
            CALENDAR_KEY.identifier());
        // Runs after all items are registered.
        ModDataComponents.init();
    }
}
