/*
 * Places the calendar screen vertically, with the bar and its label at the top, the Done button at
 * the bottom and the book between them.
 */
package tv.cylavio.vitals.season;

public final class CalendarScreenLayout {
    public static final int VANILLA_BOOK_TOP = 2;
    public static final int BOOK_HEIGHT = 192;
    public static final int DONE_HEIGHT = 20;
    public static final int DONE_BOTTOM_MARGIN = 4;

    public static final int GAP = 2;
    public static final int BAR_TOP = 10;
    public static final int BAR_HEIGHT = 8;
    public static final int BAR_LABEL_TOP = 21;
    public static final int FONT_LINE_HEIGHT = 9;
    public static final int BAR_ZONE_BOTTOM = BAR_LABEL_TOP + FONT_LINE_HEIGHT;

    private CalendarScreenLayout() {}

    public static int doneTop(int screenHeight) {
        return screenHeight - DONE_HEIGHT - DONE_BOTTOM_MARGIN;
    }

    /**
     * Centres the book between the bar zone plus gap (32) and doneTop minus gap, but never lets it
     * overlap Done, and never lets it sit above 2. At height 240: lower is 214, centred is 27 and
     * clearOfDone is 22, so the result is 22.
     */
    public static int bookTop(int screenHeight) {
        int upper = BAR_ZONE_BOTTOM + GAP;
        int lower = doneTop(screenHeight) - GAP;
        int centred = upper + (lower - upper - BOOK_HEIGHT) / 2;
        int clearOfDone = lower - BOOK_HEIGHT;
        return Math.max(VANILLA_BOOK_TOP, Math.min(centred, clearOfDone));
    }
}
