/*
 * Plays the mod's machines, rain barrel and calendar on a fresh world from TestGame, acting
 * through the player's game mode and container menus as a player would. Most tests set stone at
 * GROUND and place the block on its top so that it sits at GROUND.above(). They then move items
 * with menu clicks or sided-inventory calls, advance time with game.tick, and read slots,
 * block-state properties and data components. Several tests restart the server on the save
 * returned by game.stop() and must fetch the player, level and block entity again, because the old
 * references belong to the stopped server.
 */
package tv.cylavio.vitals.block;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.loader.impl.GameHost;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import tv.cylavio.vitals.TestGame;
import tv.cylavio.vitals.client.render.CalendarRenderState;
import tv.cylavio.vitals.client.screen.CalendarScreen;
import tv.cylavio.vitals.item.ModDataComponents;
import tv.cylavio.vitals.item.ModItems;
import tv.cylavio.vitals.item.WaterTemperature;
import tv.cylavio.vitals.menu.CalendarMenu;
import tv.cylavio.vitals.menu.ChillerMenu;
import tv.cylavio.vitals.menu.ModMenus;
import tv.cylavio.vitals.menu.Tier2FilterMenu;
import tv.cylavio.vitals.menu.WaterFilterMenu;
import tv.cylavio.vitals.season.net.CalendarPayload;

/** The machines, the rain barrel and the calendar as a player meets them (J24-J28, the calendar's book and renderer on the client too). */
class MachineJobsTest {
    /**
     * Stone is set here before each placement, so the machine always lands at GROUND.above()
     * whatever the generated terrain holds.
     */
    private static final BlockPos GROUND = new BlockPos(2, 63, 0);

    /** Puts the item in hand and uses it on a face of the block at {@code against}. */
    private static InteractionResult useOn(ServerPlayer player, ItemStack inHand, BlockPos against, Direction face) {
        // Relies on the selected hotbar slot being 0, so that getMainHandItem on the next line
        // returns this stack; callers later read slot 0 or the main hand to see what the use left
        // behind.
        player.getInventory().setItem(0, inHand);
        // The hit point is the centre of the block on the given face; the final false marks the
        // hit as not inside the block.
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(against.getX() + 0.5, against.getY() + 0.5, against.getZ() + 0.5), face, against, false));
    }

    /** Places the block item on the top of a stone block at GROUND and opens the placed block with an empty hand. */
    private static AbstractContainerMenu placeAndOpen(ServerPlayer player, ItemLike block) {
        player.level().setBlockAndUpdate(GROUND, Blocks.STONE.defaultBlockState());
        useOn(player, new ItemStack(block), GROUND, Direction.UP);
        // A second use with an empty hand on the placed block opens it. Callers cast the returned
        // containerMenu, so a block that failed to open fails the test at that cast.
        useOn(player, ItemStack.EMPTY, GROUND.above(), Direction.UP);
        return player.containerMenu;
    }

    private static void put(ServerPlayer player, int slot, ItemStack carried) {
        // The stack goes on the cursor, and a left-click PICKUP drops it into the menu slot or
        // merges it with a matching stack already there, as the third snow block does in the
        // hot-water test.
        player.containerMenu.setCarried(carried);
        player.containerMenu.clicked(slot, 0, ClickType.PICKUP, player);
    }

    private static void shiftClick(ServerPlayer player, int slot) {
        // Where a shift-clicked stack goes is decided by the menu's quick-move rules, which
        // several tests assert, for example coal landing on the hotbar when the chiller will not
        // take it.
        player.containerMenu.clicked(slot, 0, ClickType.QUICK_MOVE, player);
    }

    private static ItemStack water() {
        // A water bottle is a potion item whose contents are Potions.WATER, built through
        // PotionContents.
        return PotionContents.createItemStack(Items.POTION, Potions.WATER);
    }

    @Test
    void waterFilterPoursDripsWearsItsMediumGrowsMossAndFreezesInWinter() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        Inventory inventory = player.getInventory();
        BlockPos pos = GROUND.above();
        WaterFilterMenu menu = (WaterFilterMenu) placeAndOpen(player, ModBlocks.WATER_FILTER);
        WaterFilterBlockEntity filter = (WaterFilterBlockEntity) player.level().getBlockEntity(pos);
        inventory.setItem(9, new ItemStack(ModItems.FILTER_MEDIUM));
        inventory.setItem(10, new ItemStack(ModItems.CLAY_CUP, 4));
        // Menu indices 3 and 4 are the player's inventory slots 9 and 10 filled just above, so
        // these clicks move the medium and the cups into the filter.
        shiftClick(player, 3);
        shiftClick(player, 4);
        put(player, 1, new ItemStack(Items.WATER_BUCKET));
        // The medium goes to its slot, one cup to the cup slot and the other three on to the hotbar.
        assertTrue(filter.getItem(0).is(ModItems.FILTER_MEDIUM));
        assertEquals(1, filter.getItem(2).getCount());
        assertEquals(3, inventory.getItem(0).getCount());

        // Spring's first days give 1 unit a bucket; that unit drips into the cup.
        game.tick(1);
        // One tick is enough for the pour: the charge is set, the empty bucket comes back in slot
        // 1, and the block state shows FILLED.
        assertEquals(1, filter.getChargeUnits());
        assertTrue(filter.getItem(1).is(Items.BUCKET));
        assertTrue(player.level().getBlockState(pos).getValue(WaterFilterBlock.FILLED));
        // After waiting 1200 ticks, the test expects the single unit to have dripped into the cup,
        // leaving no charge.
        game.tick(1200);
        assertTrue(filter.getItem(2).is(ModItems.FILTERED_WATER_CUP));
        assertEquals(0, filter.getChargeUnits());
        // Moving the full cup out lands it in hotbar slot 8, the far end of the hotbar, while slot
        // 0 keeps the spare clay cups.
        shiftClick(player, 2);
        assertTrue(inventory.getItem(8).is(ModItems.FILTERED_WATER_CUP));

        // Three more buckets and cups through hopper faces: top takes water, sides cups, bottom gives.
        assertArrayEquals(new int[] {1}, filter.getSlotsForFace(Direction.UP));
        assertArrayEquals(new int[] {2}, filter.getSlotsForFace(Direction.EAST));
        assertArrayEquals(new int[] {1, 2}, filter.getSlotsForFace(Direction.DOWN));
        // Buckets 2 to 4 pass through the hopper faces without the menu. Each round takes the
        // empty bucket out from below, checks that a full bucket is refused below but accepted
        // from the top, and adds a cup from the east. After 1201 ticks the filled cup may leave
        // through the bottom, while the clay cup before it could not.
        for (int bucket = 2; bucket <= 4; bucket++) {
            assertTrue(filter.canTakeItemThroughFace(1, filter.getItem(1), Direction.DOWN));
            filter.removeItem(1, 1);
            ItemStack waterBucket = new ItemStack(Items.WATER_BUCKET);
            assertFalse(filter.canPlaceItemThroughFace(1, waterBucket, Direction.DOWN));
            assertTrue(filter.canPlaceItemThroughFace(1, waterBucket, Direction.UP));
            filter.setItem(1, waterBucket);
            assertTrue(filter.canPlaceItemThroughFace(2, new ItemStack(ModItems.CLAY_CUP), Direction.EAST));
            filter.setItem(2, new ItemStack(ModItems.CLAY_CUP));
            assertFalse(filter.canTakeItemThroughFace(2, filter.getItem(2), Direction.DOWN));
            game.tick(1201);
            assertTrue(filter.canTakeItemThroughFace(2, filter.getItem(2), Direction.DOWN));
            filter.removeItem(2, 1);
        }
        // The medium's component counts every bucket poured through it: the first one through the
        // menu plus three in the loop makes 4.
        assertEquals(4, filter.getItem(0).get(ModDataComponents.MEDIUM_BUCKETS_USED));

        // The medium's wear survives a server stop and start.
        game = TestGame.start(game.stop());
        player = game.player();
        filter = (WaterFilterBlockEntity) player.level().getBlockEntity(pos);
        assertEquals(4, filter.getItem(0).get(ModDataComponents.MEDIUM_BUCKETS_USED));
        // The block entity keeps its own bucket count as well, and it survives the restart
        // alongside the medium's component.
        assertEquals(4, filter.getBucketsProcessed());

        // Summer pours a whole bucket; the fifth bucket spends the medium and grows the first moss.
        game.command("/season set summer");
        filter.setItem(1, new ItemStack(Items.WATER_BUCKET));
        game.tick(1);
        // A summer bucket leaves 3 units of charge, and the same tick turns the spent medium into
        // the dirty medium and sets MOSS to 1.
        assertEquals(3, filter.getChargeUnits());
        assertTrue(filter.getItem(0).is(ModItems.DIRTY_FILTER_MEDIUM));
        assertEquals(1, player.level().getBlockState(pos).getValue(WaterFilterBlock.MOSS));
        ItemStack shears = new ItemStack(Items.SHEARS);
        // Shearing a side clears the moss, costs the shears one point of damage and drops moss;
        // the sum adds the counts of every moss item entity in the level and must come to one.
        useOn(player, shears, pos, Direction.NORTH);
        assertEquals(0, player.level().getBlockState(pos).getValue(WaterFilterBlock.MOSS));
        assertEquals(1, shears.get(DataComponents.DAMAGE));
        assertEquals(1, player.level().getAllEntities().stream().filter(e -> e instanceof ItemEntity item
                && item.getItem().is(Items.MOSS_BLOCK)).mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum());

        // Winter freezes it: no drip, no hopper insertion, nothing taken out of the menu.
        filter.setItem(2, new ItemStack(ModItems.CLAY_CUP));
        game.command("/season set winter");
        // 1300 ticks is longer than the 1200-tick drip seen in spring, so an unchanged clay cup
        // and a charge still at 3 show that the freeze stopped the drip.
        game.tick(1300);
        assertTrue(filter.getItem(2).is(ModItems.CLAY_CUP));
        assertEquals(3, filter.getChargeUnits());
        assertFalse(filter.canPlaceItemThroughFace(1, new ItemStack(Items.WATER_BUCKET), Direction.UP));
        // With the moss already cleared, the test expects this shears use to open the menu, which
        // is read back from containerMenu on the next line.
        useOn(player, shears, pos, Direction.NORTH);
        menu = (WaterFilterMenu) player.containerMenu;
        assertTrue(menu.isFrozen());
        // Neither a plain click on the cup slot nor a shift-click on the medium may leave anything
        // on the cursor or move the dirty medium.
        menu.clicked(2, 0, ClickType.PICKUP, player);
        shiftClick(player, 0);
        assertTrue(menu.getCarried().isEmpty());
        assertTrue(filter.getItem(0).is(ModItems.DIRTY_FILTER_MEDIUM));
    }

    @Test
    void tier2FilterBurnsFuelAndFillsEveryContainerWithHotWater() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        Inventory inventory = player.getInventory();
        BlockPos pos = GROUND.above();
        Tier2FilterMenu menu = (Tier2FilterMenu) placeAndOpen(player, ModBlocks.TIER2_FILTER);
        Tier2FilterBlockEntity filter = (Tier2FilterBlockEntity) player.level().getBlockEntity(pos);
        // The water bucket goes into slot 0 by cursor. Coal, two bottles and the pouch follow by
        // shift-click from inventory slots 9 to 11, which are menu indices 7 to 9 here.
        put(player, 0, new ItemStack(Items.WATER_BUCKET));
        inventory.setItem(9, new ItemStack(Items.COAL, 4));
        inventory.setItem(10, new ItemStack(Items.GLASS_BOTTLE, 2));
        inventory.setItem(11, new ItemStack(ModItems.LEATHER_POUCH));
        shiftClick(player, 7);
        shiftClick(player, 8);
        shiftClick(player, 9);
        // Coal to the fuel slot, one bottle in each of two container slots, the pouch in the next.
        assertEquals(4, filter.getItem(1).getCount());
        assertTrue(filter.getItem(3).is(Items.GLASS_BOTTLE) && filter.getItem(4).is(ModItems.LEATHER_POUCH));

        game.tick(1);
        // One tick lights the machine: the block state's LIT property, the light the block emits
        // and the menu's isLit all agree.
        assertTrue(player.level().getBlockState(pos).getValue(Tier2FilterBlock.LIT));
        assertEquals(13, player.level().getBlockState(pos).getLightEmission());
        assertTrue(menu.isLit());
        // After 3600 ticks the bucket is spent, the coal stack is down from 4 to 1, and all three
        // containers hold hot water; the bottle has become a potion item and the pouch a clean
        // water pouch.
        game.tick(3600);
        assertTrue(filter.getItem(0).is(Items.BUCKET));
        assertEquals(1, filter.getItem(1).getCount());
        for (int slot = 2; slot <= 4; slot++) {
            assertEquals(WaterTemperature.HOT, WaterTemperature.of(filter.getItem(slot)));
        }
        assertTrue(filter.getItem(2).is(Items.POTION) && filter.getItem(4).is(ModItems.CLEAN_WATER_POUCH));

        // Snow melts in batches of three: two blocks wait, the third starts the cycle.
        shiftClick(player, 0);
        put(player, 0, new ItemStack(Items.SNOW_BLOCK, 2));
        game.tick(5);
        assertEquals(0f, menu.getConversionProgress());
        // This click merges a third block into the stack of two already in slot 0.
        put(player, 0, new ItemStack(Items.SNOW_BLOCK));
        game.tick(5);
        assertTrue(menu.getConversionProgress() > 0f);

        // Contents and progress survive a server stop and start.
        game = TestGame.start(game.stop());
        player = game.player();
        filter = (Tier2FilterBlockEntity) player.level().getBlockEntity(pos);
        // All three snow blocks are still counted in slot 0, and the pouch still reads hot.
        assertEquals(3, filter.getItem(0).getCount());
        assertEquals(WaterTemperature.HOT, WaterTemperature.of(filter.getItem(4)));
        // Reopening with an empty hand builds a fresh menu, and its progress above zero shows that
        // the conversion was saved.
        useOn(player, ItemStack.EMPTY, pos, Direction.NORTH);
        assertTrue(((Tier2FilterMenu) player.containerMenu).getConversionProgress() > 0f);
    }

    @Test
    void chillerMakesItsContainersColdAndRunsShorterCyclesInSummer() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        Inventory inventory = player.getInventory();
        ChillerMenu menu = (ChillerMenu) placeAndOpen(player, ModBlocks.CHILLER);
        ChillerBlockEntity chiller = (ChillerBlockEntity) player.level().getBlockEntity(GROUND.above());
        // Packed ice goes into slot 0 by cursor as the cold fuel.
        put(player, 0, new ItemStack(Items.PACKED_ICE));
        inventory.setItem(9, water());
        inventory.setItem(10, new ItemStack(ModItems.CLEAN_WATER_POUCH));
        inventory.setItem(11, new ItemStack(Items.COAL));
        // Menu indices 6 to 8 are inventory slots 9 to 11 here.
        shiftClick(player, 6);
        shiftClick(player, 7);
        shiftClick(player, 8);
        // The containers go in; coal is no cold fuel and moves on to the hotbar.
        assertTrue(chiller.getItem(1).is(Items.POTION) && chiller.getItem(2).is(ModItems.CLEAN_WATER_POUCH));
        assertTrue(inventory.getItem(0).is(Items.COAL));

        // A spring cycle takes 3600 ticks; one charge chills both.
        game.tick(2400);
        assertTrue(menu.isLit());
        assertEquals(WaterTemperature.NORMAL, WaterTemperature.of(chiller.getItem(1)));
        game.tick(1200);
        assertEquals(WaterTemperature.COLD, WaterTemperature.of(chiller.getItem(1)));
        assertEquals(WaterTemperature.COLD, WaterTemperature.of(chiller.getItem(2)));
        // Slot 3 refuses the bottle that is already cold.
        assertFalse(chiller.canPlaceItem(3, chiller.getItem(1)));

        // After a server stop and start the pack still burns; a summer cycle takes 2400.
        game = TestGame.start(game.stop());
        player = game.player();
        chiller = (ChillerBlockEntity) player.level().getBlockEntity(GROUND.above());
        assertEquals(WaterTemperature.COLD, WaterTemperature.of(chiller.getItem(2)));
        useOn(player, ItemStack.EMPTY, GROUND.above(), Direction.NORTH);
        // Shift-clicking the cold bottle out of slot 1 and a new water bottle in from inventory
        // slot 9 sets up a second cycle, which then runs under summer.
        shiftClick(player, 1);
        player.getInventory().setItem(9, water());
        shiftClick(player, 6);
        game.command("/season set summer");
        game.tick(2400);
        // 2400 ticks was not enough in spring, so a cold bottle here shows the shorter summer
        // cycle.
        assertEquals(WaterTemperature.COLD, WaterTemperature.of(chiller.getItem(1)));
    }

    @Test
    void rainBarrelCountsRainsOpenToTheSkyKeepsThemWhenMovedAndFillsABucket() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        ServerLevel level = player.level();
        BlockPos pos = GROUND.above();
        level.setBlockAndUpdate(GROUND, Blocks.STONE.defaultBlockState());
        // The barrel is only placed, not opened; its block entity is read straight from the level.
        useOn(player, new ItemStack(ModBlocks.RAIN_BARREL), GROUND, Direction.UP);
        RainBarrelBlockEntity barrel = (RainBarrelBlockEntity) level.getBlockEntity(pos);
        rains(game, 4);
        assertEquals(4, barrel.rainsCounted());
        assertEquals(1, level.getBlockState(pos).getValue(RainBarrelBlock.FILL));
        // A stone block two above the barrel cuts it off from the sky, so the next rain is not
        // counted; the roof is taken away again before the restart.
        level.setBlockAndUpdate(pos.above(2), Blocks.STONE.defaultBlockState());
        rains(game, 1);
        assertEquals(4, barrel.rainsCounted());
        level.removeBlock(pos.above(2), false);
        game = TestGame.start(game.stop());
        player = game.player();
        level = player.level();
        assertEquals(4, ((RainBarrelBlockEntity) level.getBlockEntity(pos)).rainsCounted());

        // Broken and placed again, it keeps its count.
        player.gameMode.destroyBlock(pos);
        ItemStack dropped = level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem()).filter(s -> s.is(ModBlocks.RAIN_BARREL.asItem())).findFirst().orElseThrow();
        useOn(player, dropped, GROUND, Direction.UP);
        barrel = (RainBarrelBlockEntity) level.getBlockEntity(pos);
        assertEquals(4, barrel.rainsCounted());
        assertEquals(1, level.getBlockState(pos).getValue(RainBarrelBlock.FILL));

        // Six more rains bring the count to 10, and the barrel then reports full with FILL 3.
        rains(game, 6);
        assertTrue(barrel.isFull());
        assertEquals(3, level.getBlockState(pos).getValue(RainBarrelBlock.FILL));
        // A bucket used on the top takes the water: the hand now holds a water bucket, and the
        // count and FILL both drop to 0.
        useOn(player, new ItemStack(Items.BUCKET), pos, Direction.UP);
        assertTrue(player.getMainHandItem().is(Items.WATER_BUCKET));
        assertEquals(0, barrel.rainsCounted());
        assertEquals(0, level.getBlockState(pos).getValue(RainBarrelBlock.FILL));
    }

    /** Places the block above GROUND, breaks it with the item in hand and returns what it dropped. */
    private static List<ItemStack> dropsBreaking(ServerPlayer player, Block block, ItemStack inHand) {
        ServerLevel level = player.level();
        // Earlier item entities are removed first so that the returned list holds only the drops
        // from this break.
        level.getAllEntities().removeIf(e -> e instanceof ItemEntity);
        level.setBlockAndUpdate(GROUND.above(), block.defaultBlockState());
        // The tool goes into slot 0, which these tests take as the main hand, before destroyBlock
        // breaks the block.
        player.getInventory().setItem(0, inHand);
        player.gameMode.destroyBlock(GROUND.above());
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    @Test
    void stoneMachinesDropOnlyToAPickaxeAndWoodenOnesByHand() {
        ServerPlayer player = TestGame.start().player();
        for (Block block : List.of(ModBlocks.HEARTH_TIER1, ModBlocks.CHILLER)) {
            // Broken by hand, the chiller and the first-tier hearth drop nothing; with an iron
            // pickaxe they drop their block item, and getFirst throws if nothing dropped.
            assertEquals(List.of(), dropsBreaking(player, block, ItemStack.EMPTY));
            assertTrue(dropsBreaking(player, block, new ItemStack(Items.IRON_PICKAXE)).getFirst().is(block.asItem()));
        }
        // The wooden water filter drops its item even when broken with an empty hand.
        assertTrue(dropsBreaking(player, ModBlocks.WATER_FILTER, ItemStack.EMPTY).getFirst().is(ModBlocks.WATER_FILTER.asItem()));
    }

    /** The texts the open screen draws, in order. */
    private static List<String> screenTexts(Minecraft mc) {
        // Renders a frame and keeps only text draws that belong to no HUD element, so the list
        // holds the open screen's texts in draw order.
        return mc.renderFrame().draws().stream().filter(d -> d.element() == null && d.kind().equals("text")).map(d -> d.what()).toList();
    }

    /** Rains that start and end, one after another. */
    private static void rains(GameHost.Session game, int count) {
        for (int i = 0; i < count; i++) {
            // Each round turns rain on with a rain time of 2 and then advances 4 ticks, so every
            // rain is expected to start and end within its own round.
            game.server.getWeatherData().setRaining(true);
            game.server.getWeatherData().setRainTime(2);
            game.tick(4);
        }
    }

    @Test
    void calendarHangsOnWallsShowsTheDayAndFeedsItsBookWhileOpen() {
        GameHost.Session game = TestGame.start();
        ServerPlayer player = game.player();
        ServerLevel level = player.level();
        BlockPos wall = new BlockPos(3, 64, 0);
        level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        // The calendar refuses the top face of the wall block, and the next use takes the stack
        // still in the main hand.
        assertEquals(InteractionResult.FAIL, useOn(player, new ItemStack(ModItems.CALENDAR), wall, Direction.UP));
        useOn(player, player.getMainHandItem(), wall, Direction.WEST);
        // Placed against the west face, the calendar sits at wall.west() and faces WEST.
        BlockPos pos = wall.west();
        assertEquals(Direction.WEST, level.getBlockState(pos).getValue(CalendarBlock.FACING));
        CalendarBlockEntity calendar = (CalendarBlockEntity) level.getBlockEntity(pos);

        game.command("/season set summer");
        game.tick(20);
        assertEquals(1, calendar.getSeasonCode());
        assertEquals(1, calendar.getDayOfSeason());
        // sentPackets is the player's packet log and keeps growing, so an index taken from it
        // marks what was sent after that point.
        List<?> sent = player.connection.sentPackets();
        ClientboundBlockEntityDataPacket update = (ClientboundBlockEntityDataPacket) sent.stream()
                .filter(p -> p instanceof ClientboundBlockEntityDataPacket).reduce((a, b) -> b).orElseThrow();
        // The latest block entity update carries the season in its tag; the -1 default turns a
        // missing key into a failure.
        assertEquals(1, update.tag().getIntOr("season_code", -1));

        useOn(player, ItemStack.EMPTY, pos, Direction.WEST);
        assertTrue(player.containerMenu instanceof CalendarMenu);
        // Opening the calendar sends an open-screen packet with the calendar menu type as the last
        // packet.
        assertEquals(ModMenus.CALENDAR, ((ClientboundOpenScreenPacket) sent.get(sent.size() - 1)).type());
        // The client opens the book; it shows a loading page until the first push.
        Minecraft mc = Minecraft.getInstance();
        CalendarScreen book = (CalendarScreen) mc.screen;
        assertEquals(List.of("Loading..."), screenTexts(mc));
        // Only payloads sent after this index count: 41 ticks with the menu open yield three
        // calendar pushes, and the test reads the last one.
        int before = sent.size();
        game.tick(41);
        List<CalendarPayload> pushes = sent.subList(before, sent.size()).stream()
                .filter(p -> p instanceof ClientboundCustomPayloadPacket c && c.payload() instanceof CalendarPayload)
                .map(p -> (CalendarPayload) ((ClientboundCustomPayloadPacket) p).payload()).toList();
        assertEquals(3, pushes.size());
        CalendarPayload page = pushes.get(2);
        assertEquals(1, page.seasonCode());
        assertEquals(1, page.dayWithinSeason());
        // Next season code 2 is the autumn that page 2 names below, and the yield of 3 units a
        // bucket matches the summer pour in the water filter test.
        assertEquals(2, page.nextSeasonCode());
        assertEquals(3, page.bucketYieldUnitsToday());
        assertEquals("minecraft:plains", page.biomeId());
        assertTrue(page.harshSpellStartDay() > 0 && page.harshSpellRelativeDays() < 0);
        // The pushes fill the book's three pages under the year bar; the block's renderer shows season and day.
        assertEquals(List.of("Now in Summer", "Day 1, year 0", "", "Air: 29.0 \u00B0C"), screenTexts(mc).subList(0, 4));
        // setPage changes what the next rendered frame draws, so each page is read by rendering
        // again.
        book.setPage(1);
        assertTrue(screenTexts(mc).contains("Temperate (x1.0)"));
        book.setPage(2);
        assertEquals("Next: Autumn", screenTexts(mc).get(1));
        // The renderer is checked through its extracted state and the texts it submits; season,
        // day and facing must match the block entity.
        CalendarRenderState state = BlockEntityRendererRegistry.extract(calendar);
        assertEquals(List.of(1, 1, Direction.WEST), List.of(state.seasonCode, state.dayOfSeason, state.facing));
        assertEquals(List.of("Summer", "Day 1"), BlockEntityRendererRegistry.submit(calendar).texts().stream().map(t -> t.text()).toList());

        // Escape closes the book and the server's menu.
        book.onClose();
        // Closing the screen also closes the server's menu, and a further 41 ticks send no
        // calendar payloads, so the pushes depend on the menu being open.
        assertTrue(mc.screen == null && player.containerMenu == null);
        before = sent.size();
        game.tick(41);
        assertTrue(sent.subList(before, sent.size()).stream().noneMatch(p -> p instanceof ClientboundCustomPayloadPacket c
                && c.payload() instanceof CalendarPayload));
    }
}
