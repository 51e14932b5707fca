/*
 * Drives a booted game session through the thirst features as a player meets them: drain from
 * activity and heat, penalties and dry-out damage at low thirst, refilling on respawn, food and
 * drink effects, and the /thirst command. Each test starts its own session with TestGame.start and
 * moves it on with game.tick and game.command. The helpers read thirst from ModAttachments, put an
 * item in slot 0 and use it, then read the result back from the main hand. Thirst runs from 0 to
 * 20 with 20 full, as the command replies show, and each test follows one session from start to
 * end.
 */
package tv.cylavio.vitals.thirst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.GameHost;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import tv.cylavio.vitals.TestGame;
import tv.cylavio.vitals.item.CanteenItem;
import tv.cylavio.vitals.item.CleanWaterCupItem;
import tv.cylavio.vitals.item.CleanWaterPouchItem;
import tv.cylavio.vitals.item.ModItems;
import tv.cylavio.vitals.item.WaterTemperature;
import tv.cylavio.vitals.temperature.ModTemperatureAttachments;

/** The thirst jobs J4-J7 as a player meets them in the booted mod. */
class ThirstJobsTest {

    private static int thirst(GameHost.Session game) {
        return ModAttachments.getThirst(game.player());
    }

    /** Holds the stack in the main hand and uses it; a started use is held until it finishes. */
    private static InteractionResult use(GameHost.Session game, ItemStack stack) {
        ServerPlayer player = game.player();
        // Relies on slot 0 being the selected hotbar slot, so the main hand holds the stack that
        // useItem is given and that held() later reads.
        player.getInventory().setItem(0, stack);
        InteractionResult result = player.gameMode.useItem(player, player.level(), stack, InteractionHand.MAIN_HAND);
        // Ticking one past the use duration lets a started use finish, so its effects (thirst
        // change, gulp count, returned vessel) have applied before the caller checks; a use that
        // never starts, such as a refused one, adds no ticks.
        if (player.isUsingItem()) game.tick(stack.getUseDuration(player) + 1);
        return result;
    }

    private static ItemStack held(GameHost.Session game) {
        return game.player().getMainHandItem();
    }

    /** How many of the mining, attack and walk attributes carry the penalty (the walk one ends in "_speed"). */
    private static int penalties(ServerPlayer player, String id) {
        int n = 0;
        for (var attribute : List.of(Attributes.BLOCK_BREAK_SPEED, Attributes.ATTACK_SPEED, Attributes.MOVEMENT_SPEED)) {
            String wanted = attribute == Attributes.MOVEMENT_SPEED ? id + "_speed" : id;
            // Each attribute counts at most once however many of its modifiers match, so the
            // result is 0 to 3.
            if (player.getAttribute(attribute).getModifiers().stream().anyMatch(m -> m.id().getPath().equals(wanted))) n++;
        }
        return n;
    }

    @Test
    void thirstDrainsWithActivityAndHeatPenalisesDamagesAndRefillsOnRespawn() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        // Idle ticks cost nothing, so thirst stays full at 20.
        game.tick(100);
        assertEquals(20, thirst(game));
        player.setSprinting(true);
        game.tick(200);
        // 200 ticks of sprinting cost exactly one point, the baseline for the heat check below.
        assertEquals(19, thirst(game));
        player.swinging = true;
        game.tick(1);
        // Swinging on top of sprinting for one tick must leave the drain progress at exactly 120.
        assertEquals(120, ModAttachments.getDrainProgress(player));

        // Body heat catches up with a 70 C air once the join's arrival buff (120 s) has run out.
        game.command("/temperature set 70");
        player.setSprinting(false);
        game.tick(2800);
        // Taken after the warm-up, so only the next 200 sprinting ticks are measured.
        int before = thirst(game);
        player.setSprinting(true);
        game.tick(200);
        // The same 200 sprinting ticks cost one point at normal heat, so three points here means
        // triple drain.
        assertEquals(3, before - thirst(game), "heat stage 2 drains three times as fast");
        player.setSprinting(false);
        // Returns the air to normal so heat does not speed the drain in the later steps.
        game.command("/temperature auto");

        game.command("/thirst set 6");
        game.tick();
        assertEquals(3, penalties(player, "thirst_parched"));
        // 6 is inside the parched band but above the weakened band, which starts at 4.
        assertEquals(0, penalties(player, "thirst_exhaustion"));
        game.command("/thirst set 4");
        game.tick();
        assertEquals(3, penalties(player, "thirst_exhaustion"));
        // Both bands stack as multiplicative -20% walk modifiers on the base 0.1: 0.1 x 0.8 x 0.8
        // = 0.064.
        assertEquals(0.1 * 0.8 * 0.8, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        player.setGameMode(GameType.CREATIVE);
        game.tick();
        // Creative mode removes every penalty even though thirst is still 4.
        assertEquals(0, penalties(player, "thirst_parched") + penalties(player, "thirst_exhaustion"));
        player.setGameMode(GameType.SURVIVAL);
        game.command("/thirst fill");
        game.tick();
        // Back in survival, a full refill leaves no penalty in place.
        assertEquals(0, penalties(player, "thirst_parched") + penalties(player, "thirst_exhaustion"));

        game.command("/thirst set 0");
        float health = player.getHealth();
        game.tick(60);
        // At thirst 0, 60 ticks deal exactly 1.0 health of dry-out damage.
        assertEquals(health - 1.0F, player.getHealth());
        assertTrue(player.getLastDamageSource().typeHolder().is(DamageSources.DRY_OUT));
        ServerPlayer respawned = game.server.getPlayerList().respawn(player, false);
        // The respawned player is a new object and starts with full thirst.
        assertEquals(20, respawned.getAttached(ModAttachments.THIRST));
    }

    @Test
    void finishedDryFoodCostsThirstJuicyGivesAndAnUnfinishedMealCostsNothing() {
        GameHost.Session game = TestGame.start();
        use(game, new ItemStack(Items.BREAD));
        // Bread's cost of 3 matches foodThirstDelta(5, false) in the tuning test: 20 to 17.
        assertEquals(17, thirst(game));
        use(game, new ItemStack(Items.APPLE));
        // A juicy apple gives one point back: 17 to 18.
        assertEquals(18, thirst(game));
        use(game, new ItemStack(Items.POTION));
        // A potion is not food, so thirst is unchanged.
        assertEquals(18, thirst(game));
        ServerPlayer player = game.player();
        player.getInventory().setItem(0, new ItemStack(Items.BREAD));
        player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
        game.tick(20);
        // Releasing after 20 ticks stops the meal before bread's eating time ends, so no cost is
        // taken.
        player.releaseUsingItem();
        game.tick(20);
        assertEquals(18, thirst(game));
    }

    @Test
    void drinkingAddsGulpsReturnsTheVesselRefusesAtFullAndCanteensBuff() {
        GameHost.Session game = TestGame.start();
        game.command("/thirst set 0");
        ItemStack pouch = new ItemStack(ModItems.CLEAN_WATER_POUCH);
        use(game, pouch);
        // One pouch gulp gives 4: 0 to 4, leaving 3 gulps.
        assertEquals(4, thirst(game));
        assertEquals(3, CleanWaterPouchItem.gulpsRemaining(held(game)));
        for (int gulp = 0; gulp < 3; gulp++) use(game, held(game));
        // Three more gulps give 4 + 12 = 16, and the last one leaves an empty leather pouch in the
        // hand.
        assertEquals(16, thirst(game));
        assertEquals(ModItems.LEATHER_POUCH, held(game).getItem());

        use(game, new ItemStack(ModItems.CLEAN_WATER_CUP));
        // 16 + 4 reaches the cap of 20.
        assertEquals(20, thirst(game));
        ItemStack cup = held(game);
        assertEquals(InteractionResult.FAIL, use(game, cup));
        // At full thirst the cup is refused and keeps its remaining gulp.
        assertEquals(1, CleanWaterCupItem.gulpsRemaining(held(game)));
        game.command("/thirst set 10");
        use(game, cup);
        // Drinking the cup's last gulp at thirst 10 turns it into an empty clay cup.
        assertEquals(ModItems.CLAY_CUP, held(game).getItem());

        // A canteen built without withGulps is refused even though thirst is 14, below full.
        assertEquals(InteractionResult.FAIL, use(game, new ItemStack(ModItems.HOT_CANTEEN)));
        assertCanteenBuff(game, ModItems.HOT_CANTEEN, WaterTemperature.HOT, -1);
        assertCanteenBuff(game, ModItems.COLD_CANTEEN, WaterTemperature.COLD, 1);
    }

    /**
     * Drinks one gulp from a canteen filled with 4 gulps and stamped with the water temperature,
     * then checks thirst 10 to 14, three gulps left, the stamp kept, and the sign of the canteen
     * buff the gulp sets.
     */
    private static void assertCanteenBuff(GameHost.Session game, Item canteen, WaterTemperature water, int sign) {
        game.command("/thirst set 10");
        use(game, water.stampOn(CanteenItem.withGulps(new ItemStack(canteen), 4)));
        assertEquals(14, thirst(game));
        assertEquals(3, CanteenItem.gulpsRemaining(held(game)));
        assertEquals(water, WaterTemperature.of(held(game)));
        assertEquals(sign, Integer.signum(ModTemperatureAttachments.getCanteenBuff(game.player())));
    }

    @Test
    void thirstCommandRepliesRefusesOutOfBoundsAndThirstSurvivesARestart() {
        GameHost.Session game = TestGame.start();
        // A second player, added with false (not set up as an operator here), whose own command is
        // expected to return 0.
        ServerPlayer guest = game.server.addPlayer("Guest", false);
        // get returns the thirst value, set and fill return 1, and a bound failure returns 0.
        assertEquals(20, game.command("/thirst get"));
        assertEquals(1, game.command("/thirst set 7"));
        assertEquals(1, game.command("/thirst set 3 Guest"));
        assertEquals(3, game.command("/thirst get Guest"));
        assertEquals(1, game.command("/thirst fill Guest"));
        assertEquals(0, game.command("/thirst set 25"));
        // Run from the guest's own source, so its reply does not reach the first player's packets.
        assertEquals(0, game.server.runCommand(guest.createCommandSourceStack(), "thirst get"));
        assertEquals(List.of("Thirst: 20/20 (10 drops)", "Set Thirst: 7/20 (3.5 drops)",
                "Set Guest Thirst: 3/20 (1.5 drops)", "Guest Thirst: 3/20 (1.5 drops)",
                "Filled Guest Thirst: 20/20 (10 drops)"), replies(game.player()).subList(0, 5));
        // The sixth reply is IntegerArgumentType's bound error for 25 against the maximum of 20.
        assertTrue(replies(game.player()).get(5).startsWith("Integer must not be more than 20, found 25"));
        // Restarting from the stopped session must reload the player's thirst of 7 set earlier.
        assertEquals(7, thirst(TestGame.start(game.stop())));
    }

    /**
     * Collects the text of each system chat packet sent to the player, in send order.
     */
    private static List<String> replies(ServerPlayer player) {
        return player.connection.sentPackets().stream().filter(p -> p instanceof ClientboundSystemChatPacket)
                .map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
    }
}
