/*
 * Shows a read-only three-page book built from the synced ClientCalendar snapshot, with a
 * four-segment season bar and a caption drawn above it. init builds the live pages once the base
 * screen is set up, and tick rebuilds them on every tick so new syncs appear while the book is
 * open. extractBackground draws the vanilla book background first and then the year bar. Both the
 * pages and the bar check hasReceivedFirstPush: before the first sync the pages show a loading
 * line and the bar is skipped. Closing calls the local player's closeContainer so the server-side
 * menu session ends as well.
 */
package tv.cylavio.vitals.client.screen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;

import tv.cylavio.vitals.client.season.ClientCalendar;
import tv.cylavio.vitals.menu.CalendarMenu;
import tv.cylavio.vitals.season.CalendarScreenLayout;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * Read-only calendar book over the synced {@link ClientCalendar} snapshot:
 *   Page 1: today (date + year, air temperature, water line).
 *   Page 2: right here (biome, family modifier, harsh spell, blizzard eligibility).
 *   Page 3: next season and body-temperature records.
 * A season year bar with a "Now in X" caption is drawn above the book.
 */
public class CalendarScreen extends BookViewScreen implements MenuAccess<CalendarMenu> {
    // Year-bar geometry: four equal season segments.
    private static final int YEAR_BAR_HEIGHT = 8;
    /**
     * Kept a multiple of YEAR_BAR_SEGMENTS so the segments fill the bar exactly; 160 gives four
     * 40-pixel segments.
     */
    private static final int YEAR_BAR_WIDTH = 160;
    private static final int YEAR_BAR_SEGMENTS = 4;
    /**
     * Integer division, 160 / 4 = 40; a width that is not a multiple of four would leave uncovered
     * pixels at the right end.
     */
    private static final int YEAR_BAR_SEGMENT_WIDTH = YEAR_BAR_WIDTH / YEAR_BAR_SEGMENTS;
    private static final int SEGMENT_COLOR_INACTIVE = 0xFF5A5A5A;
    private static final int SEGMENT_COLOR_ACTIVE = 0xFFE0C15C;
    private static final int SEGMENT_BORDER_COLOR = 0xFF1A1208;
    private static final int LABEL_COLOR = 0xFFE0C15C;

    private final CalendarMenu menu;
    /**
     * The season code that the blizzard line and the water line compare against
     * ClientCalendar.seasonCode().
     */
    private static final int WINTER_WIRE_CODE = TemperatureTuning.SEASON_WINTER;

    public CalendarScreen(CalendarMenu menu, Inventory playerInventory, Component title) {
        // Placeholder pages; init() immediately swaps in live ClientCalendar snapshots.
        super(new BookViewScreen.BookAccess(List.of(Component.empty(), Component.empty())));
        this.menu = menu;
    }

    @Override
    public CalendarMenu getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        super.init();
        // Replace the placeholder pages with the live calendar pages.
        setBookAccess(buildPages());
    }

    @Override
    protected int menuControlsTop() {
        // The Done button's top comes from CalendarScreenLayout at the current screen height; the
        // same class supplies BAR_TOP for the year bar.
        return CalendarScreenLayout.doneTop(this.height);
    }

    @Override
    public void tick() {
        // A fresh BookAccess is built from ClientCalendar on every tick, so values that change
        // through a sync show up without reopening the book.
        super.tick();
        // Keep pages live while the book is open.
        setBookAccess(buildPages());
    }

    @Override
    public void onClose() {
        // Close the server-side container session as well.
        if (this.minecraft != null && this.minecraft.player != null) {
            // Ends the container session before the screen itself closes.
            this.minecraft.player.closeContainer();
        }
        super.onClose();
    }

    @Override
    protected void closeContainerOnServer() {
        // Both guards skip the call when there is no client instance or no local player.
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.closeContainer();
        }
    }

    @Override
    public Component getNarrationMessage() {
        // Narration reads the calendar item's translated name, not the screen title.
        return Component.translatable("item.dkt_vitals.calendar");
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the book is open.
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        // The book background goes first so the year bar and its caption are drawn over it.
        super.extractBackground(extractor, mouseX, mouseY, partialTick);
        drawYearBar(extractor);
    }

    private void drawYearBar(GuiGraphicsExtractor extractor) {
        // Before the first sync the season code carries no data, so the bar and the caption are
        // both left out.
        if (!ClientCalendar.hasReceivedFirstPush()) {
            return;
        }
        // Centered bar near the top of the screen, with the caption just below it.
        int barLeft = (this.width - YEAR_BAR_WIDTH) / 2;
        int barTop = CalendarScreenLayout.BAR_TOP;
        int activeSegment = seasonCodeToSegment(ClientCalendar.seasonCode());

        // The border rectangle is one pixel larger than the bar on every side and is drawn first;
        // the segments cover it except at the outer edge and in the gaps between segments.
        extractor.fill(barLeft - 1, barTop - 1, barLeft + YEAR_BAR_WIDTH + 1, barTop + YEAR_BAR_HEIGHT + 1, SEGMENT_BORDER_COLOR);
        for (int segmentIndex = 0; segmentIndex < YEAR_BAR_SEGMENTS; segmentIndex++) {
            int x1 = barLeft + segmentIndex * YEAR_BAR_SEGMENT_WIDTH;
            // x2 stops one pixel short of the next segment's x1, so a border-coloured column
            // separates neighbours. With barLeft 133, segment 0 fills up to 172 (exclusive) and
            // segment 1 starts at 173.
            int x2 = x1 + YEAR_BAR_SEGMENT_WIDTH - 1;
            // An unknown season code maps to segment 0, so the spring segment lights up.
            int fill = (segmentIndex == activeSegment) ? SEGMENT_COLOR_ACTIVE : SEGMENT_COLOR_INACTIVE;
            extractor.fill(x1, barTop, x2, barTop + YEAR_BAR_HEIGHT, fill);
        }
        Component caption = Component.translatable(
                "screen.dkt_vitals.calendar.year_bar.now_in",
                Component.translatable(seasonNameKey(ClientCalendar.seasonCode())));
        // The caption is centred on the screen, 3 pixels below the bar's bottom edge (barTop +
        // 11).
        extractor.centeredText(this.font, caption, this.width / 2, barTop + YEAR_BAR_HEIGHT + 3, LABEL_COLOR);
    }

    // Summer→segment 1, Autumn→2, Winter→3, Spring (and any unknown code) →0.
    private static int seasonCodeToSegment(int seasonCode) {
        return switch (seasonCode) {
            case TemperatureTuning.SEASON_SUMMER -> 1;
            case TemperatureTuning.SEASON_AUTUMN -> 2;
            case TemperatureTuning.SEASON_WINTER -> 3;
            default -> 0; // SPRING + fallback
        };
    }

    /**
     * Uses the same fallback as seasonCodeToSegment, so an unknown code reads as spring in the
     * caption and on the pages, matching the highlighted segment.
     */
    private static String seasonNameKey(int seasonCode) {
        return switch (seasonCode) {
            case TemperatureTuning.SEASON_SUMMER -> "season.dkt_vitals.name.summer";
            case TemperatureTuning.SEASON_AUTUMN -> "season.dkt_vitals.name.autumn";
            case TemperatureTuning.SEASON_WINTER -> "season.dkt_vitals.name.winter";
            default -> "season.dkt_vitals.name.spring";  // SPRING + fallback
        };
    }

    /**
     * Three fixed pages over {@link ClientCalendar}: today / right here / the year view.
     * Until the first sync arrives every page shows a loading line.
     */
    private BookViewScreen.BookAccess buildPages() {
        // Until the first sync all three pages hold the same loading component, so the book has
        // three pages in both states.
        if (!ClientCalendar.hasReceivedFirstPush()) {
            Component wait = Component.translatable("screen.dkt_vitals.calendar.loading");
            return new BookViewScreen.BookAccess(List.of(wait, wait, wait));
        }
        return new BookViewScreen.BookAccess(List.of(buildPageOne(), buildPageTwo(), buildPageThree()));
    }

    // Page 1 — today: date + year, seasons note, air temperature, water line.
    private Component buildPageOne() {
        // Sections are joined with "\n\n" to leave a blank line between them.
        MutableComponent page = Component.empty();
        page.append(Component.translatable(
                        "screen.dkt_vitals.calendar.today.day_year",
                        ClientCalendar.dayWithinSeason(),
                        ClientCalendar.year()))
                .append(Component.literal("\n\n"));

        // The note is added only where the current location has no seasons; the temperature and
        // water lines still follow it.
        if (!ClientCalendar.hereHasSeasons()) {
            page.append(Component.translatable("screen.dkt_vitals.calendar.no_seasons_here"))
                    .append(Component.literal("\n\n"));
        }

        // Air temperature arrives in tenths of a degree, and tenthsToC turns it into text: 215
        // becomes "21.5".
        page.append(Component.translatable(
                        "screen.dkt_vitals.calendar.temperature_now",
                        tenthsToC(ClientCalendar.currentAirTenths())))
                .append(Component.literal("\n\n"))
                .append(waterLine());
        // A single "\n" keeps the freezing note directly under the water line, with no blank line
        // between them.
        if (ClientCalendar.surfaceWaterFreezesHere()) {
            page.append(Component.literal("\n"))
                    .append(Component.translatable("screen.dkt_vitals.calendar.water.freezes"));
        }
        return page;
    }

    // Page 2 — right here: biome, family modifier, harsh-spell line, blizzard eligibility line.
    private Component buildPageTwo() {
        MutableComponent page = Component.empty();
        // The family multiplier arrives in hundredths and is passed through
        // formatHundredthsMultiplier, so 125 is shown as "1.25".
        page.append(Component.translatable(
                        "screen.dkt_vitals.calendar.biome",
                        biomeNameComponent(ClientCalendar.biomeId())))
                .append(Component.literal("\n"))
                .append(Component.translatable(
                        "screen.dkt_vitals.calendar.family",
                        Component.translatable(familyNameKey(ClientCalendar.biomeFamily())),
                        formatHundredthsMultiplier(ClientCalendar.familyMultiplierHundredths())))
                .append(Component.literal("\n\n"))
                .append(buildHarshSpellLine())
                .append(Component.literal("\n\n"))
                .append(buildBlizzardEligibilityLine());
        return page;
    }

    /** The harsh spell's day range: none, active, upcoming or passed. */
    private Component buildHarshSpellLine() {
        int startDay = ClientCalendar.harshSpellStartDay();
        int endDay = ClientCalendar.harshSpellEndDay();
        // A start day of zero or below means there is no spell, and the relative-day value is then
        // never read.
        if (startDay <= 0) {
            return Component.translatable("screen.dkt_vitals.calendar.harsh_spell.none");
        }
        // The sign of relDays picks the key. Positive passes the value through as-is. Negative is
        // negated for the upcoming line (-3 gives 3). Zero selects the passed line, which has no
        // day count.
        int relDays = ClientCalendar.harshSpellRelativeDays();
        if (relDays > 0) {
            return Component.translatable(
                    "screen.dkt_vitals.calendar.harsh_spell.range_active",
                    startDay, endDay, relDays);
        }
        if (relDays < 0) {
            return Component.translatable(
                    "screen.dkt_vitals.calendar.harsh_spell.range_upcoming",
                    startDay, endDay, -relDays);
        }
        return Component.translatable(
                "screen.dkt_vitals.calendar.harsh_spell.range_passed",
                startDay, endDay);
    }

    /** Whether a blizzard can happen here, and if so whether it did this winter. */
    private Component buildBlizzardEligibilityLine() {
        // The checks run in order: eligibility, then season, then the winter flag. This means
        // "happened" or "not yet" can appear only in winter at an eligible location.
        if (!ClientCalendar.blizzardEligibleHere()) {
            return Component.translatable("screen.dkt_vitals.calendar.blizzard.never_here");
        }
        int season = ClientCalendar.seasonCode();
        if (season != WINTER_WIRE_CODE) {
            return Component.translatable("screen.dkt_vitals.calendar.blizzard.not_this_season");
        }
        if (ClientCalendar.blizzardHappenedThisWinter()) {
            return Component.translatable("screen.dkt_vitals.calendar.blizzard.happened");
        }
        return Component.translatable("screen.dkt_vitals.calendar.blizzard.not_yet");
    }

    /** "minecraft:desert" → the biome name via the vanilla biome translation key. */
    private static Component biomeNameComponent(String biomeId) {
        // Only the first colon splits the id, and an id with no colon gets the minecraft
        // namespace. For example, "desert" becomes "biome.minecraft.desert", and "a:b" becomes
        // "biome.a.b".
        int colon = biomeId.indexOf(':');
        String namespace = colon >= 0 ? biomeId.substring(0, colon) : "minecraft";
        String path = colon >= 0 ? biomeId.substring(colon + 1) : biomeId;
        return Component.translatable("biome." + namespace + "." + path);
    }

    /** Biome family code → display name key; any other code reads as temperate. */
    private static String familyNameKey(int familyOrdinalCode) {
        return switch (familyOrdinalCode) {
            case TemperatureTuning.FAMILY_CONTINENTAL -> "screen.dkt_vitals.calendar.family.continental";
            case TemperatureTuning.FAMILY_DESERT_BADLANDS -> "screen.dkt_vitals.calendar.family.desert_badlands";
            case TemperatureTuning.FAMILY_OCEAN_BEACH_RIVER -> "screen.dkt_vitals.calendar.family.ocean_beach_river";
            case TemperatureTuning.FAMILY_JUNGLE_SWAMP -> "screen.dkt_vitals.calendar.family.jungle_swamp";
            default -> "screen.dkt_vitals.calendar.family.temperate";
        };
    }

    /** 125 → "1.25". */
    private static String formatHundredthsMultiplier(int hundredths) {
        // The result is a plain double-to-string conversion, so 125 gives "1.25", 150 gives "1.5"
        // and 100 gives "1.0".
        return String.valueOf(hundredths / 100.0);
    }

    // Page 3 — the year view: next season + the coldest/hottest records.
    private Component buildPageThree() {
        MutableComponent page = Component.empty();
        page.append(Component.translatable(
                        "screen.dkt_vitals.calendar.next_season.header",
                        Component.translatable(seasonNameKey(ClientCalendar.nextSeasonCode()))))
                .append(Component.literal("\n\n"))
                .append(buildRecordLines());
        return page;
    }

    private Component buildRecordLines() {
        // A negative season code marks a record as absent, and each record is shown or left out
        // independently.
        boolean hasColdest = ClientCalendar.coldestSeasonCode() >= 0;
        boolean hasHottest = ClientCalendar.hottestSeasonCode() >= 0;
        if (!hasColdest && !hasHottest) {
            return Component.translatable("screen.dkt_vitals.calendar.record.none");
        }
        // One line per record.
        MutableComponent lines = Component.empty();
        if (hasColdest) {
            lines.append(Component.translatable(
                    "screen.dkt_vitals.calendar.record.coldest",
                    tenthsToC(ClientCalendar.coldestTenths()),
                    ClientCalendar.coldestYear(),
                    Component.translatable(seasonNameKey(ClientCalendar.coldestSeasonCode()))));
        }
        if (hasHottest) {
            // The newline goes in only when both records exist, so a single record leaves no
            // trailing blank line.
            if (hasColdest) {
                lines.append(Component.literal("\n"));
            }
            lines.append(Component.translatable(
                    "screen.dkt_vitals.calendar.record.hottest",
                    tenthsToC(ClientCalendar.hottestTenths()),
                    ClientCalendar.hottestYear(),
                    Component.translatable(seasonNameKey(ClientCalendar.hottestSeasonCode()))));
        }
        return lines;
    }

    /** Tenths of a degree → "9.0". */
    private static String tenthsToC(int tenths) {
        // Uses double division, so 90 gives "9.0", -55 gives "-5.5" and 5 gives "0.5".
        return String.valueOf(tenths / 10.0);
    }

    /** In winter the water is frozen; otherwise today's bucket yield. */
    private static MutableComponent waterLine() {
        // In winter the frozen line replaces the yield entirely, and bucketYieldUnitsToday is not
        // read.
        return ClientCalendar.seasonCode() == WINTER_WIRE_CODE
                ? Component.translatable("screen.dkt_vitals.calendar.water.frozen")
                : bucketYieldLine(ClientCalendar.bucketYieldUnitsToday());
    }

    /** Today's bucket yield; a single unit has its own key. */
    private static MutableComponent bucketYieldLine(int units) {
        // Only exactly 1 uses the singular key; 0 and every other count use the counted key.
        return units == 1
                ? Component.translatable("screen.dkt_vitals.calendar.water.yield.one")
                : Component.translatable("screen.dkt_vitals.calendar.water.yield", units);
    }
}
