/*
 * Drives a whole in-process game through GameHost sessions from TestGame and checks what the
 * client side ends up holding or drawing. That covers mirrored season and calendar state, HUD
 * sprites and overlays, particles, music, tooltips and machine screens. Each test starts its own
 * session, issues chat commands and advances the game with tick calls. It then reads the client's
 * last or freshly rendered frame, its level's particle list or its sound manager. The Minecraft
 * instance lives on between tests, which is why the hidden-GUI option and the music volume are put
 * back after each one. The expected coordinates work on a 427 by 240 GUI.
 */
package tv.cylavio.vitals.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.GameHost;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Draw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.WorldSave;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import tv.cylavio.vitals.TestGame;
import tv.cylavio.vitals.block.ModBlocks;
import tv.cylavio.vitals.block.machine.FluidMachineMenu;
import tv.cylavio.vitals.block.machine.MachineBurn;
import tv.cylavio.vitals.client.hud.SeasonHudElement;
import tv.cylavio.vitals.client.hud.ThermometerHudElement;
import tv.cylavio.vitals.client.hud.ThirstHudElement;
import tv.cylavio.vitals.client.render.AutumnFogOverlay;
import tv.cylavio.vitals.client.render.ColdEdgeOverlay;
import tv.cylavio.vitals.client.render.ColdWashOverlay;
import tv.cylavio.vitals.client.render.HeatHazeOverlay;
import tv.cylavio.vitals.client.render.ThirstBlackoutOverlay;
import tv.cylavio.vitals.client.render.ThirstBlurEffect;
import tv.cylavio.vitals.client.render.ThirstHazeOverlay;
import tv.cylavio.vitals.client.screen.ChillerScreen;
import tv.cylavio.vitals.client.screen.Tier2FilterScreen;
import tv.cylavio.vitals.client.screen.WaterFilterScreen;
import tv.cylavio.vitals.client.season.ClientAutumnFog;
import tv.cylavio.vitals.client.season.ClientCalendar;
import tv.cylavio.vitals.client.season.ClientSeason;
import tv.cylavio.vitals.client.sound.BlizzardMusic;
import tv.cylavio.vitals.item.ModItems;
import tv.cylavio.vitals.item.WaterTemperature;
import tv.cylavio.vitals.menu.CalendarMenu;
import tv.cylavio.vitals.menu.WaterFilterMenu;
import tv.cylavio.vitals.season.WinterSnowClientBridge;
import tv.cylavio.vitals.temperature.ModTemperatureAttachments;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/** The client jobs J23, J30-J34 as the in-process client meets them: synced state, drawn frames, particles, sounds, tooltips, screens. */
class ClientJobsTest {
    /**
     * This is the single client instance, and it outlives each session, so anything a test changes
     * on it carries into later tests unless it is reset.
     */
    private final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void showHudAndMusic() {
        mc.options.hideGui = false;
        mc.options.setSoundSourceVolume(SoundSource.MUSIC, 1.0F);
    }

    private List<Draw> drawn(Identifier element) {
        // These are the draw calls that the named element made in the client's last completed
        // frame.
        return mc.lastFrame().draws(element);
    }

    private List<String> sprites(Identifier element) {
        return drawn(element).stream().map(Draw::what).toList();
    }

    private static int alpha(Draw draw) {
        // Takes the top byte of the ARGB colour; the unsigned shift keeps it positive, so
        // 0xFF000000 gives 255 rather than -1.
        return draw.colour() >>> 24;
    }

    @Test
    void j23PayloadsReachTheClientMirrorsAndADisconnectClearsThem() {
        GameHost.Session game = TestGame.start();
        // Autumn shows up as season index 2 and calendar code 2, and the first day of the season
        // reads as 1.
        game.command("/season set autumn");
        game.command("/season fog on");
        // The ClientCalendar checks below are taken while a CalendarMenu is open on the server
        // player.
        game.player().openMenu(new SimpleMenuProvider((id, inventory, p) -> new CalendarMenu(id, inventory), Component.empty()));
        game.tick(20);
        assertTrue(ClientSeason.hasSeasons());
        assertEquals(2, ClientSeason.seasonIndex());
        assertEquals(1, ClientSeason.dayWithinSeason());
        assertTrue(ClientAutumnFog.isFogActiveToday());
        assertFalse(WinterSnowClientBridge.isSnowActiveToday());
        assertTrue(ClientCalendar.hasReceivedFirstPush());
        assertEquals(2, ClientCalendar.seasonCode());
        assertEquals("minecraft:plains", ClientCalendar.biomeId());

        // Leaving the world clears what it pushed; back in it, winter brings the snow flag, which a disconnect clears too.
        WorldSave save = game.stop();
        assertFalse(ClientSeason.hasSeasons());
        assertEquals(0, ClientSeason.seasonIndex());
        assertFalse(ClientAutumnFog.isFogActiveToday());
        assertFalse(ClientCalendar.hasReceivedFirstPush());
        assertEquals("", ClientCalendar.biomeId());
        game = TestGame.start(save);
        game.command("/season set winter");
        game.tick(20);
        // Winter is season index 3.
        assertEquals(3, ClientSeason.seasonIndex());
        assertTrue(WinterSnowClientBridge.isSnowActiveToday());
        game.stop();
        assertFalse(WinterSnowClientBridge.isSnowActiveToday());
    }

    @Test
    void j30ThirstBarVignetteBlackoutAndBlurFollowTheSyncedThirst() {
        GameHost.Session game = TestGame.start();
        game.command("/thirst set 13");
        // A thirst of 13 points draws six full drops and one half drop over ten empty backgrounds.
        game.tick(10);
        List<String> drops = sprites(ThirstHudElement.ELEMENT_ID);
        assertEquals(10, drops.stream().filter("dkt_vitals:hud/thirst_empty"::equals).count());
        assertEquals(6, drops.stream().filter("dkt_vitals:hud/thirst_full"::equals).count());
        assertEquals(1, drops.stream().filter("dkt_vitals:hud/thirst_half"::equals).count());
        // The rightmost drop ends at the status bars' right edge, on the air-bubble row.
        Draw rightmost = drawn(ThirstHudElement.ELEMENT_ID).get(0);
        // With a 427-wide GUI the centre is 213, so the drop sits at x = 213 + 91 - 9 = 295 and y
        // = 240 - 49 = 191.
        assertEquals(427 / 2 + 91 - 9, rightmost.x());
        assertEquals(240 - 49, rightmost.y());
        Draw vignette = drawn(ThirstHazeOverlay.ELEMENT_ID).get(0);
        assertEquals("minecraft:textures/misc/vignette.png", vignette.what());
        // The vignette spans the whole GUI width of 427.
        assertEquals(427, vignette.width());
        // At 13 points the blur radius reads -1; the /thirst set 4 command alone moves it to 5,
        // before any tick runs.
        assertEquals(-1, ThirstBlurEffect.currentRadius());
        game.command("/thirst set 4");
        assertEquals(5, ThirstBlurEffect.currentRadius());

        // Empty: the vignette gives way to a blackout fading in one alpha step a GUI tick.
        game.command("/thirst set 0");
        game.tick(41);
        assertTrue(drawn(ThirstHazeOverlay.ELEMENT_ID).isEmpty());
        assertEquals(40, alpha(drawn(ThirstBlackoutOverlay.VISIBLE_ELEMENT_ID).get(0)));
        assertTrue(drawn(ThirstBlackoutOverlay.HIDDEN_ELEMENT_ID).isEmpty());
        // The blur shrinks as the blackout thickens: at alpha 40, integer arithmetic gives 9 * 215
        // / 255 = 7.
        assertEquals(9 * (255 - 40) / 255, ThirstBlurEffect.currentRadius());
        // F1 hides the HUD; the copy before the sleep fade draws the blackout instead.
        mc.options.hideGui = true;
        // After one more tick the alpha steps to 41 on the hidden copy, and neither the visible
        // copy nor the thirst bar draws anything.
        game.tick();
        assertFalse(mc.lastFrame().elements().contains(ThirstBlackoutOverlay.VISIBLE_ELEMENT_ID));
        assertTrue(drawn(ThirstHudElement.ELEMENT_ID).isEmpty());
        Draw blackout = drawn(ThirstBlackoutOverlay.HIDDEN_ELEMENT_ID).get(0);
        assertEquals(41, alpha(blackout));
        // The hidden copy covers the whole GUI height of 240.
        assertEquals(240, blackout.height());
    }

    @Test
    void j31ThermometerOverlaysAndParticlesFollowTheSyncedTemperature() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        // Past the arrival buff, which would hold the body at comfort.
        ModTemperatureAttachments.setArrivalBuffTriggeredAtTick(player, -1);
        game.command("/temperature set -30");
        // The body is also set directly to -300 tenths, which is the same -30.0 degrees as the
        // command.
        ModTemperatureAttachments.setBodyTenths(player, -300);
        game.tick(20);
        // A reading of -30 degrees lands on stage -3.
        assertEquals(-3, mc.player.getAttached(ModTemperatureAttachments.TEMPERATURE_STAGE));
        List<String> nixies = sprites(ThermometerHudElement.ELEMENT_ID).stream().filter(s -> s.contains("nixie")).toList();
        assertEquals(List.of("dkt_vitals:hud/nixie_minus", "dkt_vitals:hud/nixie_blank", "dkt_vitals:hud/nixie_3", "dkt_vitals:hud/nixie_0"), nixies);
        Draw mercury = drawn(ThermometerHudElement.ELEMENT_ID).stream().filter(d -> d.what().endsWith("thermometer_mercury")).findFirst().orElseThrow();
        // The mercury column fills 1200 of a 1950-tenth span over 51 pixels, and 1200 * 51 / 1950
        // truncates to 31 pixels.
        assertEquals(1200 * 51 / 1950, mercury.height());
        assertEquals(TemperatureTuning.colourFor(-300), mercury.colour());
        assertTrue(drawn(ThermometerHudElement.ELEMENT_ID).stream().anyMatch(d -> "-30\u00B0C".equals(d.what())));
        // Cold stage 3: edge band and wash, no heat haze.
        List<Draw> edge = drawn(ColdEdgeOverlay.ELEMENT_ID);
        assertEquals(List.of("gradient", "gradient", "fill", "fill"), edge.stream().map(Draw::kind).toList());
        // The fill's alpha of 75 equals edgeAlphaFor(-3), and its width is an eighth of the
        // 240-pixel height, which is 30.
        assertEquals(75, alpha(edge.get(2)));
        assertEquals(240 / 8, edge.get(2).width());
        // The wash colour's top byte, 0x46, is 70, which equals washAlphaFor(-3).
        assertEquals(0x46D8ECFF, drawn(ColdWashOverlay.ELEMENT_ID).get(0).colour());
        assertTrue(drawn(HeatHazeOverlay.ELEMENT_ID).isEmpty());
        ClientLevel level = mc.level;
        // Clearing first leaves only the particles spawned over the next 40 ticks, and two breath
        // clouds rising at 0.01 must be among them.
        level.particles().clear();
        game.tick(40);
        assertEquals(2, level.particles().stream().filter(p -> p.type() == ParticleTypes.CLOUD && p.ySpeed() == 0.01).count());

        // Hot stage 3: the haze and sweat take over.
        game.command("/temperature set 80");
        ModTemperatureAttachments.setBodyTenths(player, 800);
        // These 20 ticks bring the hot stage to the client before the list is cleared, so the
        // count covers only stage-3 emission.
        game.tick(20);
        level.particles().clear();
        game.tick(40);
        // The top byte 0x64 is 100, which equals heatHazeAlphaFor(3).
        assertEquals(0x64FF7A1A, drawn(HeatHazeOverlay.ELEMENT_ID).get(0).colour());
        assertTrue(drawn(ColdEdgeOverlay.ELEMENT_ID).isEmpty() && drawn(ColdWashOverlay.ELEMENT_ID).isEmpty());
        assertEquals(List.of(ParticleTypes.DRIPPING_WATER, ParticleTypes.DRIPPING_WATER), level.particles().stream().map(ClientLevel.Particle::type).toList());
    }

    @Test
    void j32SeasonIconAutumnFogAndBlizzardMusic() {
        GameHost.Session game = TestGame.start();
        game.command("/season set autumn");
        game.command("/season fog on");
        game.tick(20);
        assertEquals(List.of("dkt_vitals:hud/season_autumn"), sprites(SeasonHudElement.ELEMENT_ID));
        Draw icon = drawn(SeasonHudElement.ELEMENT_ID).get(0);
        // The season icon sits at 82, 86 and is 28 pixels wide.
        assertEquals(List.of(82, 86, 28), List.of(icon.x(), icon.y(), icon.width()));
        var clock = BuiltInRegistries.WORLD_CLOCK.getOrThrow(WorldClocks.OVERWORLD);
        long total = game.server.overworld().clockManager().getTotalTicks(clock);
        // floorMod strips the time of day from the clock total, so day + 1000 falls 1000 ticks
        // into the same day.
        long day = total - Math.floorMod(total, 24000L);
        float[] strengths = new float[3];
        long[] times = {1000, 4000, 12000};
        for (int i = 0; i < 3; i++) {
            game.server.overworld().clockManager().setTotalTicks(clock, day + times[i]);
            // The readings follow AutumnFogCurve: full at 1000, halfway down at 4000 and gone by
            // 12000.
            strengths[i] = AutumnFogOverlay.fogAsRainStrength(mc.level);
        }
        assertEquals(List.of(1.0F, 0.5F, 0.0F), List.of(strengths[0], strengths[1], strengths[2]));
        // Back at a full-fog time, turning the fog off is enough on its own to bring the strength
        // to 0.
        game.server.overworld().clockManager().setTotalTicks(clock, day + 1000);
        game.command("/season fog off");
        game.tick(20);
        assertEquals(0.0F, AutumnFogOverlay.fogAsRainStrength(mc.level));

        // Blizzard music: wanted only at full force; a muted music slider keeps it retrying.
        game.command("/season set winter");
        game.command("/season blizzard start");
        mc.options.setSoundSourceVolume(SoundSource.MUSIC, 0.0F);
        // The loop ticks at most 3000 times, stopping once the blizzard phase reaches 1, and the
        // blizzard music must not silence vanilla music before then.
        for (int i = 0; i < 3000 && ClientSeason.blizzardPhaseFraction() < 1.0F; i++) {
            assertFalse(BlizzardMusic.isSilencingVanilla());
            game.tick();
        }
        // Even at full force, a muted music slider keeps the blizzard music from taking over.
        game.tick(20);
        assertFalse(BlizzardMusic.isSilencingVanilla());
        mc.options.setSoundSourceVolume(SoundSource.MUSIC, 1.0F);
        // With a vanilla track playing and the slider back at 1, twenty ticks are enough for the
        // blizzard music to stop that track and play in its place.
        mc.getMusicManager().startPlaying(SoundEvents.BUCKET_EMPTY);
        game.tick(20);
        assertTrue(BlizzardMusic.isSilencingVanilla());
        assertNull(mc.getMusicManager().getCurrentMusic());
        List<SoundInstance> played = mc.getSoundManager().played();
        // The newest sound played is the one checked as the blizzard music.
        SoundInstance music = played.get(played.size() - 1);
        assertEquals("dkt_vitals:blizzard_music", music.getIdentifier().toString());
        assertTrue(music.isLooping() && music.getSource() == SoundSource.MUSIC && music.getVolume() == 1.0F);

        game.command("/season blizzard stop");
        // Here 320 ticks into the fade-out, the track still plays at a partial volume; 600 ticks
        // later it has stopped and vanilla music is no longer silenced.
        game.tick(320);
        assertTrue(mc.getSoundManager().isActive(music));
        assertTrue(music.getVolume() > 0.0F && music.getVolume() < 1.0F);
        game.tick(600);
        assertFalse(mc.getSoundManager().isActive(music));
        assertFalse(BlizzardMusic.isSilencingVanilla());
    }

    private List<Component> tooltip(ItemStack stack) {
        // Returns the tooltip lines the local player sees with normal, not advanced, flags.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, mc.player, TooltipFlag.NORMAL);
    }

    @Test
    void j33WaterTemperatureAndLiningTooltips() {
        GameHost.Session game = TestGame.start();
        ItemStack water = PotionContents.createItemStack(Items.POTION, Potions.WATER);
        // stampOn is given a copy, so the plain water stack stays unstamped for the NORMAL
        // comparison below.
        List<Component> hot = tooltip(WaterTemperature.HOT.stampOn(water.copy()));
        assertEquals("Hot", hot.get(1).getString());
        // For hot water, both the name line and the temperature line turn red.
        assertEquals(ChatFormatting.RED, hot.get(0).getStyle().getColor());
        assertEquals(ChatFormatting.RED, hot.get(1).getStyle().getColor());
        List<Component> cold = tooltip(WaterTemperature.COLD.stampOn(new ItemStack(ModItems.CLEAN_WATER_POUCH)));
        assertEquals("Cold", cold.get(1).getString());
        assertEquals(ChatFormatting.AQUA, cold.get(1).getStyle().getColor());
        // NORMAL adds no tooltip line, so the stamped copy has as many lines as plain water.
        assertEquals(tooltip(water).size(), tooltip(WaterTemperature.NORMAL.stampOn(water.copy())).size());

        // The lining tooltip is read from the main hand, which holds hotbar slot 0 here.
        game.player().getInventory().setItem(0, new ItemStack(Items.IRON_CHESTPLATE));
        game.command("/temperature lining wool 1");
        List<Component> lined = tooltip(game.player().getMainHandItem());
        assertEquals(List.of("Wool lining", "Lining 1/2"), lined.subList(1, 3).stream().map(Component::getString).toList());
        assertEquals(ChatFormatting.GOLD, lined.get(1).getStyle().getColor());
        assertEquals(ChatFormatting.GRAY, lined.get(2).getStyle().getColor());
    }

    /** Puts the machine at x on the ground and opens it with an empty hand; returns the server's menu. */
    private static AbstractContainerMenu open(GameHost.Session game, Block block, int x) {
        ServerPlayer player = game.player();
        BlockPos pos = new BlockPos(x, 64, 0);
        player.level().setBlockAndUpdate(pos, block.defaultBlockState());
        // The click goes through the server game mode on the top face at the block centre, and the
        // menu it opens is read back from containerMenu afterwards.
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(x + 0.5, 64.5, 0.5), Direction.UP, pos, false));
        return player.containerMenu;
    }

    /** The screen's draw calls from the machine texture's sprite column (u 176): gauges, flames, arrows. */
    private List<Draw> gauges() {
        // Screen draws carry no HUD element, and a u of 176 picks the sprite column just right of
        // the 176-wide background.
        return mc.renderFrame().draws().stream().filter(d -> d.element() == null && d.u() == 176).toList();
    }

    private List<String> texts() {
        // Returns the strings of the text draws in the current frame.
        return mc.renderFrame().draws().stream().filter(d -> d.kind().equals("text")).map(Draw::what).toList();
    }

    @Test
    void j34MachineScreensOpenAndDrawTheirGaugesAndCuesFromTheMenu() {
        GameHost.Session game = TestGame.start();
        AbstractContainerMenu tier2 = open(game, ModBlocks.TIER2_FILTER, 4);
        assertTrue(mc.screen instanceof Tier2FilterScreen);
        // Slots 0 to 2 of the server menu get a water bucket, coal and a glass bottle, and 300
        // ticks give the synced progress a non-zero value.
        tier2.getSlot(0).set(new ItemStack(Items.WATER_BUCKET));
        tier2.getSlot(1).set(new ItemStack(Items.COAL));
        tier2.getSlot(2).set(new ItemStack(Items.GLASS_BOTTLE));
        game.tick(300);
        FluidMachineMenu shown = ((Tier2FilterScreen) mc.screen).getMenu();
        // The expected sizes come from the client screen's own menu, so the check is that the
        // drawing follows the synced values.
        assertFlameAndArrow(shown.getBurnProgress(), shown.getConversionProgress());

        AbstractContainerMenu chiller = open(game, ModBlocks.CHILLER, 6);
        assertTrue(mc.screen instanceof ChillerScreen);
        chiller.getSlot(0).set(new ItemStack(Items.PACKED_ICE));
        chiller.getSlot(1).set(PotionContents.createItemStack(Items.POTION, Potions.WATER));
        game.tick(300);
        ChillerScreen chillerScreen = (ChillerScreen) mc.screen;
        assertFlameAndArrow(chillerScreen.getMenu().getBurnProgress(), chillerScreen.getMenu().getConversionProgress());

        WaterFilterMenu filter = (WaterFilterMenu) open(game, ModBlocks.WATER_FILTER, 2);
        assertTrue(mc.screen instanceof WaterFilterScreen);
        // The screen holds a client-side menu, which is a separate object from the server menu
        // that open returns.
        assertNotSame(filter, ((WaterFilterScreen) mc.screen).getMenu());
        Draw background = mc.renderFrame().draws().stream().filter(d -> d.element() == null).findFirst().orElseThrow();
        assertEquals("dkt_vitals:textures/gui/container/water_filter.png", background.what());
        // The 176 by 166 background is centred at (427 - 176) / 2 = 125 and (240 - 166) / 2 = 37.
        assertEquals(List.of((427 - 176) / 2, (240 - 166) / 2), List.of(background.x(), background.y()));
        assertTrue(texts().contains("No medium"));
        // Changes made on the server menu reach the screen's status text after a tick.
        filter.getSlot(0).set(new ItemStack(ModItems.DIRTY_FILTER_MEDIUM));
        game.tick();
        assertTrue(texts().contains("Medium is dirty"));
        filter.getSlot(0).set(new ItemStack(ModItems.FILTER_MEDIUM));
        filter.getSlot(1).set(new ItemStack(Items.WATER_BUCKET));
        game.tick(2);
        // Two ticks later, the first sprite-column draw is the gauge, and its height matches the
        // client menu's filled height and is non-zero.
        Draw gauge = gauges().get(0);
        assertEquals(((WaterFilterScreen) mc.screen).getMenu().getGaugeFilledHeight(), gauge.height());
        assertTrue(gauge.height() > 0 && !texts().contains("No medium"));
        game.command("/season set winter");
        game.tick(20);
        // Once winter is set, the screen's status text includes "Frozen".
        assertTrue(texts().contains("Frozen"));

        // Closing the screen on the client also clears the server player's container menu.
        mc.screen.onClose();
        assertTrue(mc.screen == null && game.player().containerMenu == null);
    }

    /** The flame (bottom-anchored, 14 high) and the arrow (16 wide) at the menu's burn and conversion progress. */
    private void assertFlameAndArrow(float burn, float conversion) {
        List<Draw> parts = gauges();
        // There are exactly two sprite-column draws, the flame first and then the arrow.
        assertEquals(2, parts.size());
        int flame = MachineBurn.filledPixels(burn, 14);
        assertTrue(flame > 0);
        // The flame's v is 14 minus its height, so it grows upward from the bottom; for example, a
        // 5-pixel flame reads from v 9.
        assertEquals(List.of(flame, 14 - flame), List.of(parts.get(0).height(), (int) parts.get(0).v()));
        assertEquals(MachineBurn.filledPixels(conversion, 16), parts.get(1).width());
        assertTrue(parts.get(1).width() > 0);
    }
}
