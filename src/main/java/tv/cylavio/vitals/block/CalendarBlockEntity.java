/*
 * Keeps a calendar block's copy of the current season and the day within it, taken from the
 * world's season state. The server tick checks once every 20 game ticks and, only when either
 * value has changed, marks the entity for saving and sends a block update. The update packet and
 * the initial chunk data both carry the same two ints written by saveAdditional, and clients read
 * them through the getters. Loading restores both values and falls back to the off-season defaults
 * when a tag is missing.
 */
package tv.cylavio.vitals.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * The current season and day-in-season shown by a calendar, refreshed once a second and
 * pushed to watching clients.
 */
public class CalendarBlockEntity extends BlockEntity {

    /**
     * Keys shared by save and load; changing a key makes existing calendars load the defaults.
     */
    private static final String SEASON_CODE_TAG = "season_code";
    private static final String DAY_OF_SEASON_TAG = "day_of_season";

    private int seasonCode = TemperatureTuning.SEASON_NONE;
    private int dayOfSeason = 0;

    public CalendarBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.CALENDAR, pos, state);
    }

    /** Season ordinal synced from the server, or 4 off-season. */
    public int getSeasonCode() {
        return this.seasonCode;
    }

    public int getDayOfSeason() {
        return this.dayOfSeason;
    }

    void serverTick(final ServerLevel level) {
        // Game time 40 passes this check, while 41 through 59 return early.
        if (level.getGameTime() % 20L != 0L) {
            return;
        }

        Optional<SeasonTuning.SeasonDay> today = SeasonState.currentSeasonDay(level);
        // An empty Optional, meaning no current season, gives SEASON_NONE and day 0.
        int freshSeasonCode = today.map(day -> day.season.ordinal()).orElse(TemperatureTuning.SEASON_NONE);
        int freshDayOfSeason = today.map(day -> day.dayWithinSeason).orElse(0);
        // Unchanged values skip both the save mark and the client packet.
        if (freshSeasonCode == this.seasonCode && freshDayOfSeason == this.dayOfSeason) {
            return;
        }
        this.seasonCode = freshSeasonCode;
        this.dayOfSeason = freshDayOfSeason;
        this.setChanged();
        // UPDATE_CLIENTS sends getUpdatePacket to clients watching this block.
        level.sendBlockUpdated(this.getBlockPos(), this.getBlockState(), this.getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        this.seasonCode = input.getIntOr(SEASON_CODE_TAG, TemperatureTuning.SEASON_NONE);
        this.dayOfSeason = input.getIntOr(DAY_OF_SEASON_TAG, 0);
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        output.putInt(SEASON_CODE_TAG, this.seasonCode);
        output.putInt(DAY_OF_SEASON_TAG, this.dayOfSeason);
    }

    @Override
    public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
        // saveWithoutMetadata calls saveAdditional, so the chunk data sent on load includes the
        // season and day.
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
