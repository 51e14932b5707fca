package tv.cylavio.vitals.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.block.ModBlocks;

/**
 * The mod's single creative tab. Its contents are every enabled item in the
 * mod's namespace, ordered by {@link TabOrder}; ordering hints that name no
 * registered item are logged as stale.
 */
public final class ModCreativeTab {
    /** Translation key for the tab title. */
    public static final String TITLE_KEY = "itemGroup.dkt_vitals.vitals";

    public static final ResourceKey<CreativeModeTab> VITALS_KEY = ResourceKey.create(
            Registries.CREATIVE_MODE_TAB, DktVitals.id("vitals"));

    /**
     * Registered during static initialisation, so touching this class through init() is what
     * creates the tab.
     */
    public static final CreativeModeTab VITALS = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            VITALS_KEY,
            FabricCreativeModeTab.builder()
                    .title(Component.translatable(TITLE_KEY))
                    .icon(() -> new ItemStack(ModBlocks.WATER_FILTER))
                    .displayItems(ModCreativeTab::collect)
                    .build());

    private ModCreativeTab() {
    }

    /** Loads the class, registering the tab, and logs it. */
    public static void init() {
        DktVitals.LOGGER.info("[dkt_vitals] creative tab registered: {} (title key {})",
                VITALS_KEY.identifier(), TITLE_KEY);
    }

    /**
     * Runs each time the tab contents are rebuilt, so the log lines below repeat on every rebuild.
     */
    private static void collect(CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output) {
        // Gather out of the registry, then emit through TabOrder: the order is
        // named once, in one place, instead of being implied by the order of
        // these calls in here.
        Map<String, Item> ours = new LinkedHashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            // Only items in this mod's namespace that are enabled for the current feature set are
            // listed; disabled items drop out of the tab.
            if (id != null && DktVitals.MOD_ID.equals(id.getNamespace())
                    && item.isEnabled(parameters.enabledFeatures())) {
                // Keyed by path, which is unique within one namespace, so no item can overwrite
                // another.
                ours.put(id.getPath(), item);
            }
        }

        List<String> ordered = TabOrder.sort(ours.keySet());
        for (String path : ordered) {
            // Every path here came from the map's own keys, so the lookup finds an item provided
            // TabOrder.sort returns only paths it was given.
            output.accept(ours.get(path));
        }

        DktVitals.LOGGER.info("[dkt_vitals] creative tab built from the registry: {} item(s) -- {}", ordered.size(), ordered);

        // Passed a copy, so staleHints can't alter the map's key set.
        List<String> stale = TabOrder.staleHints(new ArrayList<>(ours.keySet()));
        if (!stale.isEmpty()) {
            DktVitals.LOGGER.warn("[dkt_vitals] TabOrder names {} item(s) that are not registered: {}. "
                    + "Ordering hint is stale -- fix the path or drop it from CHAIN_ORDER.", stale.size(), stale);
        }
    }
}
