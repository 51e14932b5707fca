package tv.cylavio.vitals.season;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import tv.cylavio.vitals.config.Tunables;

/**
 * Helpers for sheared-sheep (animal) regrowth under the season layer.
 *
 * <p>Only server levels consult {@link SeasonState}; other levels use the normal divisor.
 */
public final class WoolRegrowthHelper {
  private WoolRegrowthHelper() {}

  /**
   * Return the shorn-sheep regrowth-timer divisor; autumn uses its own value.
   *
   * <p>Tunables:
   *
   * <pre>
   * wool_regrow_ticks_normal  default 1000
   * wool_regrow_ticks_autumn  default 500
   * </pre>
   */
  public static int adultEatDivisor(Level level) {
    // Non-server levels have no season state, so they always get the normal divisor.
    if (!(level instanceof ServerLevel sl)) return normalDivisor();
    boolean isAutumn = SeasonState.currentSeasonDay(sl)
        .map(sd -> sd.season == SeasonTuning.Season.AUTUMN)
        .orElse(false);
    return isAutumn ? autumnDivisor() : normalDivisor();
  }

  private static int autumnDivisor() {
    return Tunables.i("wool_regrow_ticks_autumn", 500);
  }
  private static int normalDivisor() {
    return Tunables.i("wool_regrow_ticks_normal", 1000);
  }
}
