package tv.cylavio.vitals.season;

public final class WorldSweepTuning {
  private WorldSweepTuning() {}

  /** Ice is melted back by the sweep in summer and autumn. */
  public static boolean owesIceCatchupSweep(SeasonTuning.Season season) {
    // Winter and spring return false, so no ice is melted in those seasons.
    return season == SeasonTuning.Season.SUMMER || season == SeasonTuning.Season.AUTUMN;
  }
}
