/*
 * Registers a per-player persistent integer holding the ordinal of the last season the player saw,
 * with −1 meaning none. It is kept across death and read and written by season.
 */
package tv.cylavio.vitals.season;

import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.DktVitals;

public final class ModSeasonAttachments {
    public static final int NONE_SEEN = -1;

    /**
     * The codec accepts only −1 up to the last Season ordinal, so the allowed range follows the
     * number of Season constants.
     */
    public static final AttachmentType<Integer> LAST_SEASON_SEEN = AttachmentRegistry.create(
            DktVitals.id("last_season_seen"),
            builder -> builder
                    .initializer(() -> NONE_SEEN)
                    .persistent(Codec.intRange(NONE_SEEN, SeasonTuning.Season.values().length - 1))
                    .copyOnDeath()
    );

    private ModSeasonAttachments() {}

    public static void init() {
        DktVitals.LOGGER.info("[dkt_vitals] season attachments registered: {} (persistent, copies on death, not synced)", LAST_SEASON_SEEN.identifier());
    }

    /**
     * A player with no stored value gets the initializer's −1.
     */
    public static int getLastSeasonSeen(ServerPlayer player) {
        return player.getAttachedOrCreate(LAST_SEASON_SEEN);
    }

    /**
     * Stores the enum ordinal, so reordering Season constants changes what saved values mean.
     */
    public static void setLastSeasonSeen(ServerPlayer player, SeasonTuning.Season season) {
        player.setAttached(LAST_SEASON_SEEN, season.ordinal());
    }
}
