/*
 * Runs the temperature features through a booted test game: air sampling and body drift, stage
 * effects and damage, the arrival buff and its cooldown, the temperature command, lining recipes
 * and the hearth room check. Each test starts its own session, changes the world or issues
 * commands, ticks forward, and reads results through TemperatureAccess or from packets sent to the
 * player's connection. The helpers read the newest matching sync or chat packet, so a value is
 * read only after the tick that sends it.
 */
package tv.cylavio.vitals.temperature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.loader.impl.GameHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.AttachmentSyncPayload;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import tv.cylavio.vitals.TestGame;
import tv.cylavio.vitals.block.HearthBlock;
import tv.cylavio.vitals.block.ModBlocks;
import tv.cylavio.vitals.item.ModDataComponents;
import tv.cylavio.vitals.item.ModDataComponents.Lining;
import tv.cylavio.vitals.item.ModDataComponents.LiningType;
import tv.cylavio.vitals.season.SeasonState;

/** The temperature jobs J8-J12, each driven through the booted mod the way a player meets it. */
class TemperatureJobsTest {
    /** Ticks until the arrival buff armed on joining has run out. */
    private static final int BUFF_TICKS = 2400;

    @Test
    void airFollowsTheWorldAndBodyStageAndDamageFollowAir() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        ServerLevel level = player.level();
        BlockPos feet = player.blockPosition();
        // Waiting out the arrival buff first keeps its protection floor from holding the body
        // while air is checked.
        game.tick(BUFF_TICKS);
        // Air is in tenths; the season offset is floored to whole degrees before it joins the
        // 28-degree plains day, so an offset of -35 tenths adds -40.
        int open = 280 + 10 * Math.floorDiv(SeasonState.currentSeasonOffsetTenths(level), 10);
        assertEquals(open, airAfterPass(game));                        // plains by day, with the season
        level.getWeatherData().setRaining(true);
        // Rain takes 10 degrees off open air.
        assertEquals(open - 100, airAfterPass(game));
        level.getWeatherData().setRaining(false);
        level.setBlockAndUpdate(feet.above(11), Blocks.STONE.defaultBlockState());
        assertEquals(280, airAfterPass(game));                         // 12 below the surface: no season
        // Setting the overworld clock to 18000 puts the world in night, which starts at 13000 per
        // the rules test.
        level.clockManager().setTotalTicks(BuiltInRegistries.WORLD_CLOCK.getOrThrow(WorldClocks.OVERWORLD), 18000);
        assertEquals(160, airAfterPass(game));                         // plains night: -12
        level.setBlockAndUpdate(feet.offset(2, 0, 0), Blocks.FURNACE.defaultBlockState().setValue(AbstractFurnaceBlock.LIT, true));
        level.setBlockAndUpdate(feet.offset(-3, 0, 0), Blocks.LAVA.defaultBlockState());
        // A lit furnace 2 blocks away adds 20 degrees and lava 3 away adds 38.
        assertEquals(160 + 200 + 380, airAfterPass(game));
        level.removeBlock(feet.offset(2, 0, 0), false);
        level.removeBlock(feet.offset(-3, 0, 0), false);
        level.setBlockAndUpdate(feet.north(), Blocks.ICE.defaultBlockState());
        // Ice beside the feet and a snowy plains biome at night push air well below zero.
        level.setBiome(feet, Biomes.SNOWY_PLAINS);
        int body = TemperatureAccess.getBodyTenths(player);
        assertEquals(-300 - 80 - 50, airAfterPass(game));
        // One pass moves body 30 tenths toward felt.
        assertEquals(body - 30, TemperatureAccess.getBodyTenths(player)); // 3 degrees a second toward felt

        game.tick(1200);
        // A minute later the body has reached the air value, which is deep enough for stage -4.
        assertEquals(-430, TemperatureAccess.getBodyTenths(player));
        assertEquals(-4, TemperatureAccess.getStage(player));
        // Stage -4 slows movement to 0.06 and holds frost ticks at 140.
        assertEquals(0.06, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(140, player.getTicksFrozen());
        assertTrue(player.getHealth() < 20);
        assertEquals("dkt_vitals.hypothermia", player.getLastDamageSource().getMsgId());
        // Read back from the last sync packets, so the client receives the same values the server
        // holds.
        assertEquals(-430, synced(player, ModTemperatureAttachments.TEMPERATURE_AIR));
        assertEquals(-4, synced(player, ModTemperatureAttachments.TEMPERATURE_STAGE));

        // Pins air at -60; after respawn the body is back at 280, the pin is gone, and the syncs
        // report stage 0 and air 280.
        game.command("/temperature set -60");
        player = game.server.getPlayerList().respawn(player, false);
        assertEquals(280, TemperatureAccess.getBodyTenths(player));
        assertFalse(TemperatureAccess.isPinned(player));
        assertEquals(0, synced(player, ModTemperatureAttachments.TEMPERATURE_STAGE));
        assertEquals(280, synced(player, ModTemperatureAttachments.TEMPERATURE_AIR));

        // Air at 150 degrees brings stage 4 heat damage within 600 ticks.
        game.command("/temperature set 150");
        game.tick(600);
        assertEquals("dkt_vitals.heatstroke", player.getLastDamageSource().getMsgId());
        game.command("/thirst set 0");
        game.tick(240);
        assertEquals("dryout", player.getLastDamageSource().getMsgId()); // an empty meter spares heatstroke
    }

    @Test
    void joiningAndChangingDimensionArmTheArrivalBuffOncePerCooldown() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        // Pinning air at -60 makes any loss of protection show in the body value.
        game.command("/temperature set -60");
        game.tick(20);
        assertTrue(TemperatureAccess.arrivalBuffIsActive(player));
        assertEquals(280, TemperatureAccess.getBodyTenths(player));       // full protection holds comfort
        game.tick(BUFF_TICKS);
        assertFalse(TemperatureAccess.arrivalBuffIsActive(player));
        assertTrue(TemperatureAccess.getBodyTenths(player) < 280);

        // Neither the respawned player nor the Nether trip rearms the buff, because the 36000-tick
        // cooldown counted from joining is still running.
        player = game.server.getPlayerList().respawn(player, false);     // the cooldown outlives a death
        player.teleportTo(game.server.getLevel(Level.NETHER), 0.5, 64, 0.5);
        assertFalse(TemperatureAccess.arrivalBuffIsActive(player));
        // 20 + 2400 + (36000 - 2400 - 20) makes exactly 36000 ticks since joining, the first tick
        // at which the buff may arm again.
        game.tick(36000 - BUFF_TICKS - 20);
        player.teleportTo(game.server.overworld(), 0.5, 64, 0.5);
        assertTrue(TemperatureAccess.arrivalBuffIsActive(player));
    }

    @Test
    void temperatureCommandReadsSetsPinsLinesAndBuffs() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        // set returns 1 on success; get returns air in tenths.
        assertEquals(1, game.command("/temperature set -12"));
        game.tick(20);
        assertEquals(-120, game.command("/temperature get Tester"));
        // Felt and body still read 28 because the arrival buff armed on joining holds comfort.
        assertEquals("Air: -12.0 / Felt: 28.0 / Body: 28.0 [PINNED]", lastChat(player, false));
        game.command("/temperature auto");
        game.tick(20);
        // auto hands air back to the sampler; get then reads its whole degrees times ten.
        assertEquals(TemperatureSampler.sampleC(player) * 10, game.command("/temperature get"));

        player.getInventory().setItem(0, new ItemStack(Items.LEATHER_CHESTPLATE));
        // Leather holds one unit: wool 1 fits, ice over wool is refused, and 2 exceeds capacity.
        assertEquals(1, game.command("/temperature lining wool 1"));
        assertEquals("Lined: wool 1 / 1", lastChat(player, false));
        assertEquals(0, game.command("/temperature lining ice 1"));
        assertEquals("Refused: already lined with wool.", lastChat(player, false));
        assertEquals(0, game.command("/temperature lining wool 2"));
        assertEquals("Refused: this piece holds at most 1 unit(s).", lastChat(player, false));
        // The lined chestplate moves to the chest slot before status; one wool unit on leather
        // reads 7.50 % cold and nothing for heat.
        player.setItemSlot(EquipmentSlot.CHEST, player.getMainHandItem());
        game.command("/temperature lining status");
        assertEquals("Cold: 7.50% / Heat: 0.00%", lastChat(player, false));
        // Zero units clears the lining and counts as success.
        assertEquals(1, game.command("/temperature lining wool 0"));
        assertEquals("Cleared lining.", lastChat(player, false));
        player.getInventory().setItem(0, new ItemStack(Items.BREAD));
        assertEquals(0, game.command("/temperature lining wool 1"));
        assertEquals("Refused: this item cannot carry a lining.", lastChat(player, false));

        // A hot dose gives cold protection; two doses of the same sign add up to 60 s, 1200 ticks.
        game.command("/temperature buff hot");
        game.command("/temperature buff hot");
        assertEquals("Buff: cold-protection 60.0s", lastChat(player, false));
        // A cold dose has the other sign, so it replaces the stored cold protection with 30 s of
        // heat protection.
        game.command("/temperature buff cold");
        assertEquals("Buff: heat-protection 30.0s", lastChat(player, false));
        game.command("/temperature buff clear");
        game.command("/temperature buff status");
        assertEquals("Buff: none", lastChat(player, false));
    }

    @Test
    void liningRecipeAddsAUnitUpToCapacityAndPreviewsTheLinedResult() {
        ServerLevel level = TestGame.start().server.overworld();
        RecipeManager recipes = new RecipeManager();
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        for (int units = 1; units <= 2; units++) {
            // Each pass feeds the previous result back in, so units climb 1 then 2.
            chest = smith(recipes, level, chest, Items.WHITE_WOOL).orElseThrow();
            assertEquals(new Lining(LiningType.WOOL, units), chest.get(ModDataComponents.LINING));
        }
        assertTrue(smith(recipes, level, chest, Items.WHITE_WOOL).isEmpty()); // iron holds two
        // The grindstone mixin (not woven here) strips a lined input alone in its slots by these calls:
        assertEquals(TemperatureTuning.GRIND_SOURCE_INPUT, TemperatureTuning.grindSource(true, false, true));
        assertEquals(TemperatureTuning.GRIND_STRIPS, TemperatureTuning.grindDecision(InsulationAccess.armourTierOf(chest),
                InsulationAccess.liningTypeOf(chest).getSerializedName(), InsulationAccess.liningUnitsOf(chest)));
        ItemStack woolOnce = smith(recipes, level, new ItemStack(Items.LEATHER_CHESTPLATE), Items.WHITE_WOOL).orElseThrow();
        assertTrue(smith(recipes, level, woolOnce, Items.ICE).isEmpty());     // no ice over wool
        assertTrue(smith(recipes, level, new ItemStack(Items.BREAD), Items.ICE).isEmpty());

        // The ice lining recipe is found by testing its addition ingredient against ice; its first
        // display entry resolves with an empty context to the preview stacks.
        List<ItemStack> preview = recipes.getRecipes().values().stream()
                .filter(r -> r instanceof LiningSmithingRecipe).map(r -> (LiningSmithingRecipe) r)
                .filter(r -> r.additionIngredient().orElseThrow().test(new ItemStack(Items.ICE)))
                .findFirst().orElseThrow().display().getFirst().result().resolveForStacks(ContextMap.EMPTY);
        // The preview lists leather and iron chestplates, each shown carrying one ice unit.
        assertEquals(List.of(Items.LEATHER_CHESTPLATE, Items.IRON_CHESTPLATE), preview.stream().map(ItemStack::getItem).toList());
        preview.forEach(s -> assertEquals(new Lining(LiningType.ICE, 1), s.get(ModDataComponents.LINING)));
    }

    @Test
    void hearthLightsReportsItsRoomAndTheSealedRoomProtects() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        ServerLevel level = player.level();
        // A 3x3x3 stone room around the player's feet (0, 64, 0); the hearth takes a corner of it.
        for (int x = -2; x <= 2; x++) for (int y = 63; y <= 67; y++) for (int z = -2; z <= 2; z++) {
            // Walls at |x| or |z| = 2, floor 63 and ceiling 67 leave an interior of x and z in
            // -1..1 and y in 64..66.
            if (Math.abs(x) == 2 || Math.abs(z) == 2 || y == 63 || y == 67) place(level, x, y, z, Blocks.STONE);
        }
        BlockPos hearth = new BlockPos(1, 64, 1);
        level.setBlockAndUpdate(hearth, ModBlocks.HEARTH_TIER1.defaultBlockState());
        // A sneaking use toggles the hearth lit or doused; a plain use reports the room instead.
        player.setShiftKeyDown(true);
        assertEquals("The hearth is lit", use(game, hearth));
        assertTrue(level.getBlockState(hearth).getValue(HearthBlock.LIT));
        assertEquals("The hearth is doused", use(game, hearth));
        player.setShiftKeyDown(false);
        // 27 interior cells minus the one the hearth fills leaves 26.
        assertEquals("Room sealed: 26 blocks, cold protection 10 percent, heat protection 12 percent", use(game, hearth));
        // Insulating the nine floor blocks under the interior raises cold protection from 10 to 14
        // percent and leaves heat at 12.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) place(level, x, 63, z, ModBlocks.INSULATING_COLD);
        assertEquals("Room sealed: 26 blocks, cold protection 14 percent, heat protection 12 percent", use(game, hearth));
        game.tick(BUFF_TICKS);
        // Once the arrival buff is over, the room's share shows in the player's effective cold
        // protection.
        assertEquals(1444, TemperatureAccess.effectiveColdProtection(player));

        // Breaking one wall block opens the room; a tick later the protection is gone.
        player.gameMode.destroyBlock(new BlockPos(-2, 65, 0));
        game.tick(1);
        assertEquals(0, TemperatureAccess.effectiveColdProtection(player));
        assertEquals("The room leaks to the outside", use(game, hearth));
        place(level, -2, 65, 0, Blocks.STONE);
        // A use after the wall is rebuilt checks the room again; breaking the hearth then leaves 0
        // cold protection.
        use(game, hearth);
        player.gameMode.destroyBlock(hearth);
        assertEquals(0, TemperatureAccess.effectiveColdProtection(player));
    }

    private static int airAfterPass(GameHost.Session game) {
        // Ticks one second, long enough for one sampling pass, then reads the stored air.
        game.tick(20);
        return TemperatureAccess.getAirTenths(game.player());
    }

    /** The last value of the attachment sent to the player's client, decoded with its sync codec. */
    private static int synced(ServerPlayer player, AttachmentType<Integer> type) {
        // Searches newest first, so the most recent sync wins; the loop has no lower bound and
        // expects a match, and with none the list access below zero throws and fails the test.
        List<? extends Packet<?>> sent = player.connection.sentPackets();
        for (int i = sent.size() - 1; ; i--) {
            if (sent.get(i) instanceof ClientboundCustomPayloadPacket(AttachmentSyncPayload payload)
                    && payload.attachment().equals(type.identifier())) {
                // The payload bytes are wrapped and decoded with the attachment's own sync codec,
                // the same way the client reads them.
                return type.syncCodec().decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(payload.data())));
            }
        }
    }

    private static String lastChat(ServerPlayer player, boolean overlay) {
        List<? extends Packet<?>> sent = player.connection.sentPackets();
        // Same newest-first search; overlay true picks action-bar messages, false picks chat
        // lines.
        for (int i = sent.size() - 1; ; i--) {
            if (sent.get(i) instanceof ClientboundSystemChatPacket chat && chat.overlay() == overlay) return chat.content().getString();
        }
    }

    /** Uses the block with an empty hand; the overlay the player reads after the next tick. */
    private static String use(GameHost.Session game, BlockPos pos) {
        ServerPlayer player = game.player();
        // The hit sits at the centre of the block's top face, facing up, with an empty main hand.
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
        // The overlay reply arrives with the next tick, so one tick runs before reading.
        game.tick(1);
        return lastChat(player, true);
    }

    private static void place(ServerLevel level, int x, int y, int z, Block block) {
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    private static Optional<ItemStack> smith(RecipeManager recipes, ServerLevel level, ItemStack base, Item addition) {
        // String fills the template slot, base the armour piece and addition the lining item; the
        // first matching smithing recipe assembles the result, or empty when none matches.
        SmithingRecipeInput input = new SmithingRecipeInput(new ItemStack(Items.STRING), base, new ItemStack(addition));
        return recipes.getSmithingRecipeFor(input, level).map(r -> r.assemble(input));
    }
}
