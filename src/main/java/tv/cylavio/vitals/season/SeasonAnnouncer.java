package tv.cylavio.vitals.season;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import tv.cylavio.vitals.config.Tunables;
import tv.cylavio.vitals.season.SeasonTuning.Season;

/**
 * Sends season title and horn announcements: live season changes,
 * day-before warnings, and deferred season-return titles.
 */
public final class SeasonAnnouncer {

	/**
	 * Players seen at least once since the server started. Weak keys let a disconnected player
	 * object be collected without explicit removal. A player missing from this set on their next
	 * observe is treated as a first observation, so a season change then goes to the deferred
	 * return title, not the live horn.
	 */
	private static final Set<ServerPlayer> SESSION_TRACKED =
			Collections.newSetFromMap(new WeakHashMap<>());

	/**
	 * Per player, the last (year, upcoming season) key for which the day-before warning was sent.
	 * This keeps repeated observe calls on the same day from resending it.
	 */
	private static final WeakHashMap<ServerPlayer, Long>
			LAST_DAY_BEFORE_SHOWN = new WeakHashMap<>();

	/**
	 * Season-return title that is sent once the game time reaches
	 * {@code dueGameTime}.
	 */
	private record PendingReturn(
			ServerPlayer player,
			SeasonTuning.Season season,
			long dueGameTime) {}

	/**
	 * Entries stay here until their due time or until the player disconnects. The list is only
	 * touched from observe and the end-of-tick drain.
	 */
	private static final List<PendingReturn>
			PENDING_RETURNS = new ArrayList<>();

	private SeasonAnnouncer() {}

	/** Drains deferred returns once per server tick. */
	public static void register() {
		// Draining at the end of each tick means a return queued during a tick is checked the same
		// tick, and it fires as soon as its due time is reached.
		ServerTickEvents.END_SERVER_TICK.register(SeasonAnnouncer::drainPendingReturns);
	}

	private static void drainPendingReturns(MinecraftServer server) {
		if (PENDING_RETURNS.isEmpty()) {
			return;
		}
		// Due times come from the player's level game time, so the overworld clock is the
		// preferred comparison. The tick count is used only when there is no overworld.
		long now = server.overworld() != null ? server.overworld().getGameTime() : server.getTickCount();
		PENDING_RETURNS.removeIf(pending -> {
			// Disconnected players are dropped without a send, so a queued title never goes to a
			// closed connection.
			if (pending.player().hasDisconnected()) {
				return true;
			}
			if (now >= pending.dueGameTime()) {
				sendReturnTitle(pending.player(), pending.season());
				return true;
			}
			return false;
		});
	}

	/**
	 * Per-player entry point. Compares the player's last seen season
	 * attachment with the current season:
	 *
	 * <ul>
	 *   <li>attachment unset: queue the deferred season-return title and
	 *       write the current season as the baseline;</li>
	 *   <li>attachment ordinal matches current: run
	 *       {@link #maybeAnnounceDayBefore};</li>
	 *   <li>attachment ordinal differs: fire the season-change horn and
	 *       title immediately when the player was already observed this
	 *       session, it is day 1 of the new season and the last seen
	 *       season is the one directly before it; otherwise queue the
	 *       deferred season-return title.</li>
	 * </ul>
	 */
	public static void observe(ServerPlayer player) {
		ServerLevel level = player.level();
		Optional<SeasonTuning.SeasonDay> currentOpt =
				SeasonState.currentSeasonDay(level);
		if (currentOpt.isEmpty()) {
			return;
		}
		SeasonTuning.SeasonDay current = currentOpt.get();
		// add returns true only the first time per session, so it must run before any early
		// return. Otherwise a player who returned early would still count as new later.
		boolean firstObservationThisSession = SESSION_TRACKED.add(player);
		// NONE_SEEN means no season has been recorded for this player yet.
		int lastSeenOrdinal = ModSeasonAttachments.getLastSeasonSeen(player);
		// No season seen yet: queue the deferred season-return title and
		// write the current season as the baseline.
		if (lastSeenOrdinal == ModSeasonAttachments.NONE_SEEN) {
			// Queue before recording the baseline, so the return title names the season the player
			// is now in.
			queueReturn(player, current.season);
			ModSeasonAttachments.setLastSeasonSeen(player, current.season);
			return;
		}
		if (lastSeenOrdinal == current.season.ordinal()) {
			// Same season, no transition. Just do the day-before check.
			maybeAnnounceDayBefore(player, level, current);
			return;
		}
		// Season differs from the last seen one. Announce the change live
		// only for a player already observed this session who saw the
		// previous season and is now on day 1; otherwise queue a deferred
		// season-return title.
		long year = SeasonState.currentYear(level).orElse(0L);
		// All three conditions are needed. If the player skipped a season while offline, or logs
		// in mid-season, they get the plain return title, not the change-day horn line.
		boolean liveChangeDayTransition =
				!firstObservationThisSession
						&& current.dayWithinSeason == 1
						&& lastSeenOrdinal
								== previousSeason(current.season).ordinal();
		if (liveChangeDayTransition) {
			announceChangeDay(player, level.getSeed(), year, current.season);
		} else {
			queueReturn(player, current.season);
		}
		// Recorded on both branches, so the transition is announced at most once per season
		// change.
		ModSeasonAttachments.setLastSeasonSeen(player, current.season);
	}

	private static SeasonTuning.Season previousSeason(SeasonTuning.Season season) {
		SeasonTuning.Season[] values = SeasonTuning.Season.values();
		// floorMod wraps the first season back to the last one. With four seasons, ordinal 0 gives
		// values[3].
		return values[Math.floorMod(season.ordinal() - 1, values.length)];
	}

	/**
	 * Emits the day-before title when tomorrow falls in a different
	 * season and this player has not yet been shown the warning for that
	 * (year, upcoming season).
	 */
	private static void maybeAnnounceDayBefore(ServerPlayer player,
			ServerLevel level,
			SeasonTuning.SeasonDay current) {
		long year = SeasonState.currentYear(level).orElse(0L);
		SeasonTuning.TomorrowSeasonDay tomorrow =
				SeasonTuning.tomorrowSeasonDay(level.getSeed(), year,
						current.season, current.dayWithinSeason);
		if (tomorrow.day.season == current.season) {
			return;
		}
		// Dedup key encoding (year, upcoming season). Compare against the
		// per-player map.
		long key = tomorrow.year * 4L + tomorrow.day.season.ordinal();
		Long lastShown = LAST_DAY_BEFORE_SHOWN.get(player);
		// Only the most recent key is stored, so each distinct upcoming season is warned at most
		// once in a row.
		if (lastShown != null && lastShown == key) {
			return;
		}
		LAST_DAY_BEFORE_SHOWN.put(player, key);
		announceDayBefore(player, level.getSeed(), year, tomorrow.day.season);
	}

	/**
	 * Sends the season-return title to every player in the level right
	 * away and records the current season as seen.
	 */
	public static void announceNow(ServerLevel overworld) {
		Optional<SeasonTuning.SeasonDay> currentOpt =
				SeasonState.currentSeasonDay(overworld);
		if (currentOpt.isEmpty()) {
			return;
		}
		Season season = currentOpt.get().season;
		for (ServerPlayer player : overworld.players()) {
			sendReturnTitle(player, season);
			ModSeasonAttachments.setLastSeasonSeen(player, season);
		}
	}

	private static void queueReturn(ServerPlayer player, Season season) {
		// Due 100 ticks after queueing, which is 5 seconds at 20 ticks per second.
		long dueGameTime = player.level().getGameTime() + AnnouncementTuning.RETURN_DELAY_TICKS;
		PENDING_RETURNS.add(new PendingReturn(player, season, dueGameTime));
	}

	/**
	 * Horn, title, subtitle and chat line for a season change observed
	 * live. Picks the line through {@link AnnouncementTuning#pickSetIndex}
	 * for the {@code change} occasion.
	 */
	private static void announceChangeDay(ServerPlayer player,
			long seed, long year, Season season) {
		// OCCASION_CHANGE_DAY is the change-day line. The day-before line uses OCCASION_DAY_BEFORE.
		int setIndex = AnnouncementTuning.pickSetIndex(seed, year, season, AnnouncementTuning.OCCASION_CHANGE_DAY);
		// Translation keys count from 1, while the set index counts from 0.
		int n = setIndex + 1;
		String seasonName = seasonKeyName(season);
		Component title = Component.translatable(
				"season.dkt_vitals.announce." + seasonName
						+ ".change." + n + ".title");
		Component subtitle = resolvedSubtitle(player.level(), season,
				seasonName, "change", n);
		sendTitleAndSubtitle(player, title, subtitle);
		player.sendSystemMessage(title.copy()
				.append(Component.literal(" -- "))
				.append(subtitle));
		playHorn(player, season);
	}

	/**
	 * Title and subtitle warning that {@code upcomingSeason} starts
	 * tomorrow. Dedup is done by the caller via
	 * {@link #LAST_DAY_BEFORE_SHOWN}; this just picks the line and sends it.
	 */
	private static void announceDayBefore(ServerPlayer player,
			long seed, long year, Season upcomingSeason) {
		int setIndex = AnnouncementTuning.pickSetIndex(seed, year,
				upcomingSeason,
				AnnouncementTuning.OCCASION_DAY_BEFORE);
		int n = setIndex + 1;
		String seasonName = seasonKeyName(upcomingSeason);
		Component title = Component.translatable(
				"season.dkt_vitals.announce." + seasonName
						+ ".before." + n + ".title");
		Component subtitle = resolvedSubtitle(player.level(), upcomingSeason,
				seasonName, "before", n);
		sendTitleAndSubtitle(player, title, subtitle);
	}

	/** Season-return title naming the current season, plus the horn. */
	private static void sendReturnTitle(ServerPlayer player, Season season) {
		Component seasonName = Component.translatable(
				"season.dkt_vitals.name."
						+ seasonKeyName(season));
		Component title = Component.translatable(
				"season.dkt_vitals.announce.return", seasonName);
		sendTitleOnly(player, title);
		playHorn(player, season);
	}

	/**
	 * Resolves the subtitle key. Autumn's subtitle gets the full-bucket
	 * day count from {@link AnnouncementTuning#autumnFullBucketDays} as
	 * its argument; other seasons are translatable without parameters.
	 */
	private static Component resolvedSubtitle(
			ServerLevel level, Season season, String seasonName,
			String occasion, int n) {
		String key = "season.dkt_vitals.announce." + seasonName
				+ "." + occasion + "." + n + ".subtitle";
		// Only autumn subtitles take an argument, so other seasons' keys must not expect one.
		if (season != Season.AUTUMN) {
			return Component.translatable(key);
		}
		int autumnLengthDays = SeasonState.autumnLengthDaysThisYear(
				level, Season.AUTUMN);
		int fullBucketDays =
				AnnouncementTuning.autumnFullBucketDays(autumnLengthDays);
		return Component.translatable(key, fullBucketDays);
	}

	/** Season key matching the {@code season.dkt_vitals.announce.<season>.*} entries. */
	private static String seasonKeyName(Season season) {
		// Locale.ROOT keeps keys stable under locales with unusual case rules.
		return season.name().toLowerCase(Locale.ROOT);
	}

	/**
	 * Title animation, title and subtitle packets. Used by the
	 * change-day and day-before announcements.
	 */
	private static void sendTitleAndSubtitle(ServerPlayer player,
			Component title,
			Component subtitle) {
		int stayTicks = Tunables.i("announcement_title_duration_seconds", 80);
		// Fade-in 10, stay, and fade-out 20 are all in ticks. The tunable is named in seconds but
		// is passed straight through as the stay.
		player.connection.send(new ClientboundSetTitlesAnimationPacket(AnnouncementTuning.FADE_IN_TICKS, stayTicks, AnnouncementTuning.FADE_OUT_TICKS));
		player.connection.send(new ClientboundSetTitleTextPacket(title));
		player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
	}

	/**
	 * Title animation and title packets without a subtitle. Used by the
	 * season-return title.
	 */
	private static void sendTitleOnly(ServerPlayer player, Component title) {
		int stayTicks = Tunables.i("announcement_title_duration_seconds", 80);
		player.connection.send(new ClientboundSetTitlesAnimationPacket(AnnouncementTuning.FADE_IN_TICKS, stayTicks, AnnouncementTuning.FADE_OUT_TICKS));
		player.connection.send(new ClientboundSetTitleTextPacket(title));
	}

	private static void playHorn(ServerPlayer player, Season season) {
		// The variant must be a valid index into the goat horn variant list.
		int variant = AnnouncementTuning.hornVariantIndex(season);
		player.connection.send(new ClientboundSoundPacket(
				SoundEvents.GOAT_HORN_SOUND_VARIANTS.get(variant),
				SoundSource.RECORDS,
				player.getX(),
				player.getY(),
				player.getZ(),
				1.0F,
				1.0F,
				player.getRandom().nextLong()));
	}
}
