package tv.cylavio.vitals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.impl.GameHost;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

import tv.cylavio.vitals.config.Tunables;

/** J1: the host's start (fabric.mod.json entrypoints) leaves every server-side registration in place. */
class ModStartTest {

    @Test
    void bootLoadsConfigThenRegistersContentPayloadsAndCommands() {
        GameHost.Session game = TestGame.start();
        assertTrue(Tunables.isLoaded());
        assertTrue(Files.isRegularFile(Path.of(System.getProperty("dkt.configDir"), "dkt_vitals", "room.json")));
        Map<Registry<?>, Long> expected = Map.of(BuiltInRegistries.ITEM, 20L, BuiltInRegistries.BLOCK, 10L,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, 6L, BuiltInRegistries.MENU, 4L, BuiltInRegistries.DATA_COMPONENT_TYPE, 4L,
                BuiltInRegistries.CREATIVE_MODE_TAB, 1L, BuiltInRegistries.RECIPE_SERIALIZER, 1L, BuiltInRegistries.SLOT_DISPLAY, 1L);
        expected.forEach((registry, count) -> assertEquals(count,
                registry.keySet().stream().filter(id -> id.getNamespace().equals(DktVitals.MOD_ID)).count(), registry.key().toString()));
        for (String payload : new String[] {"season_sync", "autumn_fog", "winter_snow", "calendar"}) {
            assertNotNull(PayloadTypeRegistry.clientboundPlay().codec(DktVitals.id(payload)), payload);
        }
        for (String attachment : new String[] {"thirst", "thirst_drain_progress", "temperature_body", "canteen_buff", "last_season_seen", "temperature_record"}) {
            assertNotNull(AttachmentRegistry.get(DktVitals.id(attachment)), attachment);
        }
        for (String command : new String[] {"/thirst get", "/temperature get", "/season"}) {
            assertTrue(game.command(command) > 0, command);
        }
    }
}
