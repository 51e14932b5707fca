/*
 * Runs the real preLaunch config load against temporary folders and checks its effect on a running
 * game. Each test writes chosen JSON files into a fresh folder, points the host.configDir system
 * property at it and loads again. Afterwards the loaded values are checked through Tunables, game
 * behaviour, the files left on disk, ConfigIssueLog and the chat sent to players. An @AfterEach
 * step puts the property back and reloads, so later tests see the boot configuration again.
 */
package tv.cylavio.vitals.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.GameHost;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.TestGame;
import tv.cylavio.vitals.block.FilterTuning;
import tv.cylavio.vitals.season.BlizzardState;

/** J2 and J3: the config files as the preLaunch entrypoint loads them, and the operator's report. */
class ConfigJobsTest {
    /**
     * Holds the host.configDir value from before the first override; null means no test has
     * reloaded yet.
     */
    private String bootDir;

    /** Boots the mod, then points the config at a fresh temporary folder holding these files and loads it again. */
    private Path reload(Map<String, String> files) throws IOException {
        TestGame.start();
        // Captured only once, so a second reload in the same test does not overwrite the boot
        // folder with a temporary one.
        if (bootDir == null) bootDir = System.getProperty("host.configDir");
        Path root = Files.createTempDirectory("dkt-config-test");
        // The loader is expected to read and write under a dkt_vitals subfolder of the config
        // root.
        Path dir = root.resolve("dkt_vitals");
        // An empty map writes nothing and leaves the folder absent, so the loader has to create it
        // along with every file.
        for (var file : files.entrySet()) Files.writeString(Files.createDirectories(dir).resolve(file.getKey()), file.getValue());
        System.setProperty("host.configDir", root.toString());
        // The loader reads the property when onPreLaunch runs, so the property must be set before
        // this call.
        new ConfigLoader().onPreLaunch();
        return dir;
    }

    @AfterEach
    void backToBootConfig() {
        // With no reload there is nothing to undo.
        if (bootDir == null) return;
        System.setProperty("host.configDir", bootDir);
        new ConfigLoader().onPreLaunch();
    }

    @Test
    void filesAreWrittenReadClampedRepairedAndGroupChecked() throws IOException {
        // With no files given, the loader writes each of the six files as a JSON object and logs
        // no issue.
        Path dir = reload(Map.of());
        for (String name : new String[] {"chiller", "season", "season_effects", "blizzard", "hearth", "room"}) {
            assertTrue(JsonParser.parseString(Files.readString(dir.resolve(name + ".json"))).isJsonObject(), name);
        }
        assertTrue(ConfigIssueLog.snapshot().isEmpty());

        // Four faults at once: a short warning and a wrongly typed field, a multiplier far above
        // range, a year split that breaks G1, and a file that is not JSON.
        dir = reload(Map.of("blizzard.json", "{\"blizzard_warning_seconds\": 1, \"blizzard_count_floor\": \"many\"}",
                "season_effects.json", "{\"tier2_winter_fuel_multiplier\": 3.0E7}",
                "season.json", "{\"season_year_length_days\": 50, \"season_winter_max_days\": 40}",
                "room.json", "{not json"));
        GameHost.Session game = TestGame.start();
        game.command("/season blizzard start");
        game.tick(20);
        // A 1-second warning is 20 ticks, so the phase has already moved past warning.
        assertEquals(2, BlizzardState.currentPhaseCode(game.server.overworld()), "a 1 s warning is over after 20 ticks");
        // The string "many" is read back as 1, and it does not show among the issues counted
        // below.
        assertEquals(1, Tunables.i("blizzard_count_floor", -1));
        assertEquals(3600 * 100, FilterTuning.tier2CycleTicksFor(3), "3.0E7 saturates to the 100.00x ceiling");
        // The G1 failure replaces both season fields, not just the one that broke the split: 50
        // and 40 read back as 144 and 48.
        assertEquals(144, Tunables.i("season_year_length_days", -1));
        assertEquals(48, Tunables.i("season_winter_max_days", -1));
        List<String> issues = ConfigIssueLog.snapshot();
        // Only the G1 failure and the clamped multiplier are reported; the broken room file and
        // the wrong type add no entry.
        assertEquals(2, issues.size());
        assertTrue(issues.get(0).startsWith("G1: "), issues.get(0));
        // 3.0E7 times 100 overflows int, so the hundredths value is reported as Integer.MAX_VALUE.
        assertTrue(issues.get(1).contains("tier2_winter_fuel_multiplier=3.0E7 (2147483647 hundredths)"), issues.get(1));
        // The unreadable file is kept beside the original with a .broken suffix, and room.json is
        // rewritten with RoomConfig defaults.
        assertEquals("{not json", Files.readString(dir.resolve("room.json.broken")));
        assertEquals(new RoomConfig().room_cold_cap_percent,
                JsonParser.parseString(Files.readString(dir.resolve("room.json"))).getAsJsonObject().get("room_cold_cap_percent").getAsInt());
    }

    @Test
    void operatorWhoJoinsAfterAnIssueGetsTheReportAndOthersNothing() throws IOException {
        // A budget of 0 sits below its range and is clamped to 1.
        reload(Map.of("hearth.json", "{\"hearth_tier1_budget_air_blocks\": 0}"));
        GameHost.Session game = TestGame.start();
        // The guest is added with false, unlike the default test player, who receives the report.
        ServerPlayer guest = game.server.addPlayer("Guest", false);
        List<String> seen = game.player().connection.sentPackets().stream().filter(p -> p instanceof ClientboundSystemChatPacket)
                .map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
        // The report is a count line, then one line per issue naming the file by its path under
        // config.
        assertEquals(List.of("Config issues: 1", "- config/dkt_vitals/hearth.json: hearth_tier1_budget_air_blocks=0"
                + " is out of range [1, 65536]; clamped to 1"), seen);
        // The guest receives no system chat at all, not even the count line.
        assertTrue(guest.connection.sentPackets().stream().noneMatch(p -> p instanceof ClientboundSystemChatPacket));
    }
}
