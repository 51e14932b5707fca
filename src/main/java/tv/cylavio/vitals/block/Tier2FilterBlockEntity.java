package tv.cylavio.vitals.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import tv.cylavio.vitals.block.machine.FluidMachineBlockEntity;
import tv.cylavio.vitals.block.machine.MachineFuel;
import tv.cylavio.vitals.block.machine.MachineSlots;
import tv.cylavio.vitals.item.CanteenItem;
import tv.cylavio.vitals.item.ModItemTags;
import tv.cylavio.vitals.item.ModItems;
import tv.cylavio.vitals.item.WaterTemperature;
import tv.cylavio.vitals.menu.Tier2FilterMenu;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * Tier 2 water filter: a fuel-fed machine.
 *
 * Fluid input: water buckets, or ice and snow blocks which are melted
 * ({@link FilterTuning#requiredIceBlocksForMelt} / {@link FilterTuning
 * #requiredSnowBlocksForMelt} blocks per batch). Fuel input: an empty bucket
 * or anything on {@link MachineFuel#VANILLA_FURNACE}. Output: Hot water only.
 *
 * The cycle length follows the current season through
 * {@link FilterTuning#tier2CycleTicksFor}; melting uses its own cycle.
 */
public class Tier2FilterBlockEntity extends FluidMachineBlockEntity {

    private static final Component DEFAULT_NAME =
            Component.translatable("container.dkt_vitals.water_filter_tier2");

    public Tier2FilterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TIER2_FILTER, pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return DEFAULT_NAME;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory playerInventory) {
        return new Tier2FilterMenu(containerId, playerInventory, this, dataAccess);
    }

    // ---- Fluid slot: water bucket OR ice/snow ----

    @Override
    protected boolean mayInsertWater(ItemStack stack) {
        return FilterTuning.mayMeltOrFillWaterSlot(
                stack.is(Items.WATER_BUCKET), stack.is(Items.ICE), stack.is(Items.SNOW_BLOCK));
    }

    /** Ice and snow leave nothing behind; a water bucket leaves its empty bucket. */
    @Override
    protected ItemStack fluidInputResidue(ItemStack consumed) {
        // Only ice and snow are matched here, so any other consumed input, the water bucket
        // included, hands back an empty bucket.
        return (consumed.is(Items.ICE) || consumed.is(Items.SNOW_BLOCK))
                ? ItemStack.EMPTY : new ItemStack(Items.BUCKET);
    }

    /** Ice and snow are counted in blocks per batch. */
    @Override
    protected int requiredFluidInputCount() {
        // Slot 0 is the fluid slot; the count is read from whatever currently sits in it, so
        // swapping ice for snow changes the batch size.
        ItemStack waterSlot = getItems().get(MachineSlots.WATER_SLOT);
        if (waterSlot.is(Items.SNOW_BLOCK)) return FilterTuning.requiredSnowBlocksForMelt();
        if (waterSlot.is(Items.ICE)) return FilterTuning.requiredIceBlocksForMelt();
        return super.requiredFluidInputCount();
    }

    // ---- Machine hooks ----

    @Override
    protected MachineFuel fuelTable() {
        return MachineFuel.VANILLA_FURNACE;
    }

    /** Melting has its own cycle; otherwise the cycle follows the current season. */
    @Override
    protected int cycleTicks() {
        // Checked before the season lookup so that melting never depends on the level or season
        // data.
        ItemStack waterSlot = getItems().get(MachineSlots.WATER_SLOT);
        if (waterSlot.is(Items.ICE) || waterSlot.is(Items.SNOW_BLOCK)) {
            return FilterTuning.meltCycleTicksFor();
        }
        // 4 is the fallback code when no season data is available
        int seasonCode = TemperatureTuning.SEASON_NONE;
        if (getLevel() instanceof ServerLevel serverLevel) {
            // The season's ordinal is passed as the code, so the order of the season enum values
            // must match what tier2CycleTicksFor expects; 4 is used whenever no season day is
            // available.
            seasonCode = SeasonState.currentSeasonDay(serverLevel).map(day -> day.season.ordinal()).orElse(TemperatureTuning.SEASON_NONE);
        }
        // On the client, or with no level, the fallback code 4 is passed as well.
        return FilterTuning.tier2CycleTicksFor(seasonCode);
    }

    @Override
    protected int chargeCapacity() {
        // With a capacity of 1 the machine holds a single batch and processes no further input
        // until that batch is used up.
        return FilterTuning.TIER2_STORED_CHARGE_CAPACITY;
    }

    @Override
    protected BlockState withLit(BlockState state, boolean lit) {
        return state.setValue(Tier2FilterBlock.LIT, lit);
    }

    @Override
    protected boolean mayInsertFuel(ItemStack stack) {
        // An empty bucket is always accepted in the fuel slot, regardless of the fuel table.
        if (stack.is(Items.BUCKET)) return true;
        Level lvl = getLevel();
        // A null level rejects all fuel except the empty bucket, since the fuel table needs a
        // level to look up burn values.
        return lvl != null && fuelTable().isFuel(lvl, stack);
    }

    @Override
    protected boolean mayInsertContainer(ItemStack stack) {
        return stack.is(ModItemTags.FILLABLE_WATER_CONTAINERS);
    }

    @Override
    protected ItemStack fillContainer(ItemStack container) {
        // The pouch is swapped for a new clean-water item rather than modified; any data on the
        // original pouch is not carried over.
        if (container.is(ModItems.LEATHER_POUCH)) {
            return WaterTemperature.HOT.stampOn(new ItemStack(ModItems.CLEAN_WATER_POUCH));
        }
        if (container.is(Items.GLASS_BOTTLE)) {
            return WaterTemperature.HOT.stampOn(
                    PotionContents.createItemStack(Items.POTION, Potions.WATER));
        }
        // Canteens of either kind come out refilled and Hot.
        if (container.is(ModItems.HOT_CANTEEN) || container.is(ModItems.COLD_CANTEEN)) {
            // The canteen is copied so its other data is kept; 4 is the gulp count stamped on the
            // copy.
            return WaterTemperature.HOT.stampOn(
                    CanteenItem.withGulps(container.copy(), 4));
        }
        // An empty result means an item in the fillable tag that none of these branches handles
        // yields nothing.
        return ItemStack.EMPTY;
    }
}
