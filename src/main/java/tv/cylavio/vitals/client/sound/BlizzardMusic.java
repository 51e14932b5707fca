package tv.cylavio.vitals.client.sound;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.Level;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.client.season.ClientSeason;
import tv.cylavio.vitals.season.BlizzardWarningTuning;

/**
 * Owns the blizzard music's lifecycle: starts at most one {@link BlizzardMusicInstance}
 * while the player is in the overworld and the blizzard phase fraction from
 * {@link ClientSeason} says music is wanted, and lets it fade out otherwise.
 */
public final class BlizzardMusic {

    /**
     * Only touched on the client tick thread, so these fields are not volatile.
     */
    private static BlizzardMusicInstance instance;
    /**
     * Counts END_CLIENT_TICK calls; drives both the twenty-tick activity check and the retry
     * delay.
     */
    private static long clientTicks;
    /** Earliest client tick at which another play attempt is allowed. */
    private static long nextAttemptTick;
    /**
     * Stops the "could not start" message from being logged every second while the slider stays at
     * zero.
     */
    private static boolean loggedNotStarted;

    private BlizzardMusic() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(BlizzardMusic::tick);
    }

    /** Whether a blizzard music instance is currently held. */
    public static boolean isSilencingVanilla() {
        return instance != null;
    }

    /** Stops the music immediately and clears all retry state. */
    public static void stopNow() {
        // Clears the field before stopping, so tick never sees a reference to an instance that is
        // being torn down.
        BlizzardMusicInstance current = instance;
        instance = null;
        nextAttemptTick = 0;
        loggedNotStarted = false;

        if (current == null) return;
        // Read before markFinished so the log line only appears when the music was cut off rather
        // than already faded out.
        boolean wasFinished = current.isFinished();
        current.markFinished();
        Minecraft.getInstance().getSoundManager().stop(current);

        if (!wasFinished) {
            DktVitals.LOGGER.info("[dkt_vitals] blizzard music stopped at once (disconnect or no level)");
        }
    }

    private static void tick(Minecraft client) {
        clientTicks++;

        ClientLevel level = client.level;
        // No level means disconnect or a menu; the music stops at once instead of fading.
        if (level == null) {
            stopNow();
            return;
        }

        float fraction = ClientSeason.blizzardPhaseFraction();
        // Outside the overworld, wanted is false, so a playing instance fades out instead of
        // stopping abruptly.
        boolean wanted = level.dimension() == Level.OVERWORLD
                && BlizzardWarningTuning.blizzardMusicWanted(fraction);
        SoundManager soundManager = client.getSoundManager();

        if (instance != null) {
            if (instance.isFinished()) {
                DktVitals.LOGGER.info("[dkt_vitals] blizzard music stopped (faded out)");
                instance = null;
                // fall through: if still wanted, start fresh below.
            } else if (clientTicks % 20 == 0 && !soundManager.isActive(instance)) {
                // The sound engine no longer plays it (e.g. sound reload or device
                // change): drop the reference so a new one can start.
                DktVitals.LOGGER.info("[dkt_vitals] blizzard music instance is no longer active in the sound engine (sound reload or device change); dropping it");
                // Marked finished so its own tick no longer changes the volume if the engine still
                // ticks it.
                instance.markFinished();
                instance = null;
            }
        }

        if (instance != null) {
            // The instance fades in or out by itself; the owner only switches direction.
            instance.setWanted(wanted);
            return;
        }

        // nextAttemptTick is zero after stopNow or at startup, so the first wanted tick tries at
        // once.
        if (wanted && clientTicks >= nextAttemptTick) {
            start(client, soundManager, fraction);
        }
    }

    private static void start(Minecraft client, SoundManager soundManager, float fraction) {
        BlizzardMusicInstance fresh = new BlizzardMusicInstance();

        SoundEngine.PlayResult result = soundManager.play(fresh);
        if (result == SoundEngine.PlayResult.NOT_STARTED) {
            // Music slider at 0 or the sound is missing; retry once a second.
            nextAttemptTick = clientTicks + BlizzardWarningTuning.MUSIC_RETRY_TICKS;
            if (!loggedNotStarted) {
                loggedNotStarted = true;
                DktVitals.LOGGER.info("[dkt_vitals] blizzard music could not start (Music slider at 0, or the sound is missing?); retrying once a second");
            }
            return;
        }

        // Reset so that a later failure after a successful start is logged again.
        loggedNotStarted = false;
        instance = fresh;
        // Stop whatever vanilla music track is playing.
        client.getMusicManager().stopPlaying();
        DktVitals.LOGGER.info("[dkt_vitals] blizzard music started (Robin, looping): result={} payload fraction={}", result, fraction);
    }
}
