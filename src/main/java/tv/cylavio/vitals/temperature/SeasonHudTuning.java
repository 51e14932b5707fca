package tv.cylavio.vitals.temperature;

/** HUD placement tuning for the season icon strip. All values are game
 * pixels unless noted otherwise. */
public final class SeasonHudTuning {
    /** Authoring px per game px. */
    public static final int ICON_AUTHORING_SCALE = 4;
    /** Icon slot size. */
    public static final int ICON_SIZE_PX = 28;

    /** Game px between the icon and the strip. */
    public static final int ICON_GAP_PX = 3;

    /** Horizontal offset of the strip. */
    public static final int ICON_OFFSET_X_PX = 74;
    /** Vertical offset of the strip. */
    public static final int ICON_OFFSET_Y_PX = 78;

    /**
     * Constants only; never instantiated.
     */
    private SeasonHudTuning() {
    }
}
