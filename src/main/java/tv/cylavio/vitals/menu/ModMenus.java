/*
 * Registers the mod's four menu types when this class initialises, each under a mod path and built
 * from a client-side constructor reference. The shared register() helper builds the key and wraps
 * the factory in a MenuType. Calling init() loads the class, so every registration runs, then logs
 * each registered key with its slot layout.
 */
package tv.cylavio.vitals.menu;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import tv.cylavio.vitals.DktVitals;

/** Central registry for {@code dkt_vitals} menu types. */
public final class ModMenus {

    /** The tier-2 filter's GUI. */
    public static final MenuType<Tier2FilterMenu> TIER2_FILTER = register(
            "water_filter_tier2",
            Tier2FilterMenu::new);

    /** The chiller's GUI. */
    public static final MenuType<ChillerMenu> CHILLER = register(
            "chiller",
            ChillerMenu::new);

    /** The tier-1 filter's GUI: three slots. */
    public static final MenuType<WaterFilterMenu> WATER_FILTER = register(
            "water_filter",
            WaterFilterMenu::new);

    /** The wall calendar's GUI: no slots, no container data. */
    public static final MenuType<CalendarMenu> CALENDAR = register(
            "calendar",
            CalendarMenu::new);

    /**
     * No instances; only static registrations.
     */
    private ModMenus() {}

    /** Force class-init so every menu type registers. */
    public static void init() {
        DktVitals.LOGGER.info(
                "[dkt_vitals] menus registered: {} (HOT water, furnace fuel), {} (COLD water, snow and ice); "
                        + "both 7 slots: 1 water, 1 fuel, 5 containers; {} (tier-1 filter: bucket, medium and clay cup slots); "
                        + "{} (calendar, no slots)",
                BuiltInRegistries.MENU.getKey(TIER2_FILTER),
                BuiltInRegistries.MENU.getKey(CHILLER),
                BuiltInRegistries.MENU.getKey(WATER_FILTER),
                BuiltInRegistries.MENU.getKey(CALENDAR));
    }

    /**
     * The factory is the two-argument client constructor; the server side builds its menus with
     * the live machine directly.
     */
    private static <T extends AbstractContainerMenu> MenuType<T> register(String path, MenuType.MenuSupplier<T> factory) {
        ResourceKey<MenuType<?>> key = ResourceKey.create(Registries.MENU, DktVitals.id(path));
        // VANILLA_SET ties the menu type to the vanilla feature flags, not to any extra feature
        // flag.
        return Registry.register(BuiltInRegistries.MENU, key, new MenuType<>(factory, FeatureFlags.VANILLA_SET));
    }
}
