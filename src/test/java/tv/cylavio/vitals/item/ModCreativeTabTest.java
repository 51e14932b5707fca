/*
 * Builds the Vitals creative tab's contents the way the game does and checks the exact list of mod
 * item ids, in order, as well as the tab's display name. The game is booted first, so the
 * registries and the tab exist.
 */
package tv.cylavio.vitals.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;

import tv.cylavio.vitals.TestGame;

class ModCreativeTabTest {
    @Test
    void vitalsTabListsEveryModItemInTabOrder() {
        TestGame.start();
        // Each stack is reduced to its registry id, so the comparison checks which items appear
        // and their order, not stack sizes.
        List<String> listed = ModCreativeTab.VITALS.buildContents(new CreativeModeTab.ItemDisplayParameters()).stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList();
        // TabOrder's chain first, then the items it does not name in registry order.
        assertEquals(List.of("water_filter", "filter_medium", "dirty_filter_medium", "unfired_clay_cup", "clay_cup",
                "filtered_water_cup", "clean_water_cup", "leather_pouch", "clean_water_pouch", "insulating_cold",
                "insulating_heat", "hot_canteen", "cold_canteen", "water_filter_tier2", "chiller", "hearth_tier1",
                "hearth_tier2", "hearth_tier3", "rain_barrel", "calendar").stream().map(p -> "dkt_vitals:" + p).toList(),
                listed);
        // The display name is compared after resolving it to a plain string.
        assertEquals("Vitals", ModCreativeTab.VITALS.getDisplayName().getString());
    }
}
