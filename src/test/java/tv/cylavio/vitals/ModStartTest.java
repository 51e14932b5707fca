/*
 * Starts a game the way the host does and checks, in one test, that booting loaded the config,
 * registered every server-side entry counted below and set up the client's parts. The server
 * checks come first: config state and file, per-registry counts in the mod's namespace, payload
 * codecs, attachments and commands. After one game tick, the client checks read the HUD element
 * order of the last recorded frame, open a screen for each menu and read the rain barrel's tint.
 */
package tv.cylavio.vitals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.impl.GameHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

import tv.cylavio.vitals.block.ModBlocks;
import tv.cylavio.vitals.client.hud.SeasonHudElement;
import tv.cylavio.vitals.client.hud.ThermometerHudElement;
import tv.cylavio.vitals.client.hud.ThirstHudElement;
import tv.cylavio.vitals.client.render.ColdEdgeOverlay;
import tv.cylavio.vitals.client.render.ColdWashOverlay;
import tv.cylavio.vitals.client.render.HeatHazeOverlay;
import tv.cylavio.vitals.client.render.ThirstBlackoutOverlay;
import tv.cylavio.vitals.client.render.ThirstHazeOverlay;
import tv.cylavio.vitals.client.screen.CalendarScreen;
import tv.cylavio.vitals.client.screen.ChillerScreen;
import tv.cylavio.vitals.client.screen.Tier2FilterScreen;
import tv.cylavio.vitals.client.screen.WaterFilterScreen;
import tv.cylavio.vitals.config.Tunables;
import tv.cylavio.vitals.menu.ModMenus;

/** J1: the host's start (fabric.mod.json entrypoints) leaves every server-side and client-side registration in place. */
class ModStartTest {

    @Test
    void bootLoadsConfigThenRegistersContentPayloadsCommandsAndTheClientsParts() {
        GameHost.Session game = TestGame.start();
        assertTrue(Tunables.isLoaded());
        // TestGame sets host.configDir only once per JVM, so the file may come from an earlier
        // boot in the same run; this check only proves that it exists under dkt_vitals.
        assertTrue(Files.isRegularFile(Path.of(System.getProperty("host.configDir"), "dkt_vitals", "room.json")));
        // These are exact counts per registry, such as 20 items and 10 blocks, so adding or
        // removing a single registration fails the test with the registry's key as the message.
        Map<Registry<?>, Long> expected = Map.of(BuiltInRegistries.ITEM, 20L, BuiltInRegistries.BLOCK, 10L,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, 6L, BuiltInRegistries.MENU, 4L, BuiltInRegistries.DATA_COMPONENT_TYPE, 4L,
                BuiltInRegistries.CREATIVE_MODE_TAB, 1L, BuiltInRegistries.RECIPE_SERIALIZER, 1L, BuiltInRegistries.SLOT_DISPLAY, 1L);
        // Only ids in the DktVitals.MOD_ID namespace are counted, so entries from the game itself
        // or from other namespaces never change the totals.
        expected.forEach((registry, count) -> assertEquals(count,
                registry.keySet().stream().filter(id -> id.getNamespace().equals(DktVitals.MOD_ID)).count(), registry.key().toString()));
        for (String payload : new String[] {"season_sync", "autumn_fog", "winter_snow", "calendar"}) {
            assertNotNull(PayloadTypeRegistry.clientboundPlay().codec(DktVitals.id(payload)), payload);
        }
        for (String attachment : new String[] {"thirst", "thirst_drain_progress", "temperature_body", "canteen_buff", "last_season_seen", "temperature_record"}) {
            assertNotNull(AttachmentRegistry.get(DktVitals.id(attachment)), attachment);
        }
        for (String command : new String[] {"/thirst get", "/temperature get", "/season"}) {
            // The test takes any result above zero as the command having run for the operator
            // player.
            assertTrue(game.command(command) > 0, command);
        }

        // The client's part: HUD elements in their anchors, a screen for each menu, the rain barrel's water tint
        // (the calendar's renderer: MachineJobsTest).
        game.tick();
        Minecraft mc = Minecraft.getInstance();
        // List equality checks order as well as membership, so each mod element must sit between
        // the vanilla anchors shown. The blackout overlay appears twice: its visible id near the
        // start and its hidden id after the air bar.
        assertEquals(List.of(ThirstHazeOverlay.ELEMENT_ID, ThirstBlackoutOverlay.VISIBLE_ELEMENT_ID, ColdEdgeOverlay.ELEMENT_ID,
                ColdWashOverlay.ELEMENT_ID, HeatHazeOverlay.ELEMENT_ID, VanillaHudElements.MISC_OVERLAYS, VanillaHudElements.HEALTH_BAR,
                ThirstHudElement.ELEMENT_ID, ThermometerHudElement.ELEMENT_ID, SeasonHudElement.ELEMENT_ID, VanillaHudElements.AIR_BAR,
                ThirstBlackoutOverlay.HIDDEN_ELEMENT_ID, VanillaHudElements.SLEEP), mc.lastFrame().elements());
        // Map.of has no fixed iteration order, so each entry is checked on its own: the create
        // call must succeed, and the screen it opens must have the expected class before the next
        // entry replaces it.
        Map.of(ModMenus.WATER_FILTER, WaterFilterScreen.class, ModMenus.TIER2_FILTER, Tier2FilterScreen.class,
                ModMenus.CHILLER, ChillerScreen.class, ModMenus.CALENDAR, CalendarScreen.class).forEach((type, screen) -> {
                    assertTrue(MenuScreens.create(type, mc, 100, Component.empty()));
                    assertEquals(screen, mc.screen.getClass());
                });
        // The tint list must hold exactly one source, the water tint.
        assertEquals(List.of(BlockTintSources.water()), BlockColorRegistry.get(ModBlocks.RAIN_BARREL));
    }
}
