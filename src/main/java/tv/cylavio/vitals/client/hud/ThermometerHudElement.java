/*
 * Draws the temperature as a layered thermometer plaque once per HUD frame for the local player,
 * reading the air temperature and temperature stage from the player's attachments. Each frame
 * first updates per-instance state: the last reading, an eased mercury value and a burst window
 * counted in GUI ticks. It then draws the layers in a fixed order from a top edge shifted by the
 * stage's shake, so the whole plaque moves together. Layout numbers, colours and rounding come
 * from ThermometerHudTuning and TemperatureTuning; this class places sprites and keeps the timing
 * state. That state lives in the single instance made by register and is cleared while there is no
 * player.
 */
package tv.cylavio.vitals.client.hud;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.temperature.ModTemperatureAttachments;
import tv.cylavio.vitals.temperature.TemperatureTuning;
import tv.cylavio.vitals.temperature.ThermometerHudTuning;

/**
 * The temperature as a clockwork thermometer plaque, drawn from {@code hud/...} sprites in GUI space: mercury column,
 * vials, flask, engraved reading, nixie digits and a burst when the reading changes. The whole plaque shakes by the
 * temperature stage.
 */
public final class ThermometerHudElement implements HudElement {

    /**
     * SeasonHudElement also uses this id as its anchor, so changing it changes where the season
     * icon attaches.
     */
    public static final Identifier ELEMENT_ID = DktVitals.id("thermometer");

    private static final Identifier PLAQUE_SPRITE = DktVitals.id("hud/thermometer_plaque");
    private static final Identifier MERCURY_SPRITE = DktVitals.id("hud/thermometer_mercury");
    private static final Identifier TICK_MARKS_SPRITE = DktVitals.id("hud/thermometer_ticks");
    private static final Identifier FAN_SPRITE = DktVitals.id("hud/thermometer_fan");
    private static final Identifier GEAR_ONE_SPRITE = DktVitals.id("hud/thermometer_gear_large");
    private static final Identifier GEAR_TWO_SPRITE = DktVitals.id("hud/thermometer_gear_small");
    private static final Identifier COIL_SPRITE = DktVitals.id("hud/thermometer_coil");
    private static final Identifier NEEDLE_ONE_SPRITE = DktVitals.id("hud/thermometer_needle_one");
    private static final Identifier NEEDLE_TWO_SPRITE = DktVitals.id("hud/thermometer_needle_two");
    private static final Identifier NEEDLE_THREE_SPRITE = DktVitals.id("hud/thermometer_needle_three");

    private static final Identifier FOREGROUND_SPRITE = DktVitals.id("hud/thermometer_foreground");
    private static final Identifier BURST_SPRITE = DktVitals.id("hud/thermometer_burst");
    private static final Identifier VIAL_COLD_SPRITE = DktVitals.id("hud/thermometer_vial_cold");
    private static final Identifier VIAL_HOT_SPRITE = DktVitals.id("hud/thermometer_vial_hot");
    private static final Identifier TUBE_SPRITE = DktVitals.id("hud/thermometer_tube");
    private static final Identifier FLASK_SPRITE = DktVitals.id("hud/thermometer_flask");
    private static final Identifier NIXIE_BLANK_SPRITE = DktVitals.id("hud/nixie_blank");
    private static final Identifier NIXIE_MINUS_SPRITE = DktVitals.id("hud/nixie_minus");
    /**
     * Indexed directly by digit value, so entry n must be the sprite for digit n.
     */
    private static final Identifier[] NIXIE_DIGIT_SPRITES = {
            DktVitals.id("hud/nixie_0"), DktVitals.id("hud/nixie_1"), DktVitals.id("hud/nixie_2"),
            DktVitals.id("hud/nixie_3"), DktVitals.id("hud/nixie_4"), DktVitals.id("hud/nixie_5"),
            DktVitals.id("hud/nixie_6"), DktVitals.id("hud/nixie_7"), DktVitals.id("hud/nixie_8"),
            DktVitals.id("hud/nixie_9")
    };
    /**
     * A fixed line height used for the engraved number's scale and vertical centring; it is not
     * read from the font.
     */
    private static final int FONT_LINE_HEIGHT = 9;
    private static final String DEGREES_SUFFIX = "\u00B0C";
    /**
     * Opaque white in ARGB.
     */
    private static final int TEXT_COLOUR = 0xFFFFFFFF;
    /**
     * Spreads consecutive GUI ticks over distinct seeds. Because this is a long, the product with
     * the int tick is computed in long arithmetic and does not overflow int.
     */
    private static final long SHAKE_SEED_MULTIPLIER = 312_871L;

    /**
     * Session-local pulse generator for the tactile shake — gameplay-irrelevant, deliberately not the world-seeded
     * source.
     */
    private final RandomSource random = RandomSource.create();

    /**
     * The previous raw reading, meaningful only while hasLastReading is true. It isn't cleared
     * when the player is missing because the flag makes it ignored.
     */
    private int lastFeltTenths;
    /**
     * False until the first reading after startup or after the player goes away. That reading sets
     * the baseline without counting as a change or starting a burst.
     */
    private boolean hasLastReading;
    /**
     * The first GUI tick at which the burst is over; the burst is live while the tick is below it.
     */
    private int burstUntilGuiTick;
    /**
     * The GUI tick the current burst started on. Frame indices count from it, so extending a burst
     * doesn't restart its animation.
     */
    private int burstStartGuiTick;
    /**
     * The reading the mercury height follows, recomputed every frame by updateTransientState.
     */
    private int laggedFeltTenths;

    private ThermometerHudElement() {
    }

    /**
     * Creates the one instance whose fields carry the reading and burst state between frames, and
     * attaches it after the vanilla health bar.
     */
    public static void register() {
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.HEALTH_BAR, ELEMENT_ID, new ThermometerHudElement());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // With no player, the state is cleared and nothing is drawn, so the first reading after
        // joining becomes a fresh baseline.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            hasLastReading = false;
            burstUntilGuiTick = 0;
            burstStartGuiTick = 0;
            laggedFeltTenths = 0;
            return;
        }

        // The felt temperature is currently the air temperature.
        int feltTenths = player.getAttachedOrCreate(ModTemperatureAttachments.TEMPERATURE_AIR);
        // The stage only drives the shake amplitude here; colours and fills come from the
        // temperature reading itself.
        int stage = player.getAttachedOrCreate(ModTemperatureAttachments.TEMPERATURE_STAGE);
        // Runs before drawing because the mercury and burst draws read the state it sets for this
        // frame.
        updateTransientState(feltTenths);

        int left = ThermometerHudTuning.MARGIN_LEFT_PX;
        // The shake is added to top only. Every layer is positioned from top, so all layers move
        // by the same amount.
        int top = ThermometerHudTuning.MARGIN_TOP_PX + shakeOffset(stage);

        // Later draws land over earlier ones, so reordering these calls changes which layer covers
        // which. For example, the tick marks sit over the foreground and needles, and the burst
        // sits over everything.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PLAQUE_SPRITE, left, top,
                ThermometerHudTuning.PLAQUE_WIDTH_PX, ThermometerHudTuning.PLAQUE_HEIGHT_PX);
        drawProps(graphics, left, top, feltTenths);
        drawForeground(graphics, left, top);
        drawNeedles(graphics, left, top);
        drawTickMarks(graphics, left, top);
        drawVials(graphics, left, top, feltTenths);
        drawFlask(graphics, left, top, feltTenths);
        drawMercury(graphics, left, top, feltTenths, laggedFeltTenths);
        drawEngravedNumber(graphics, left, top, feltTenths);
        drawNixieRow(graphics, left, top, feltTenths);
        drawBurst(graphics, left, top, feltTenths);
    }

        /**
         * Worked example: at GUI tick 100 with no live burst, a change from 205 to 210 sets the
         * start to 100 and the end to 164. Another change at tick 130 keeps the start at 100 and
         * moves the end to 194, so the animation continues from elapsed time 30. The easing step
         * receives the current and previous raw readings and the change flag, not the previous
         * lagged value; on the first reading the mercury snaps straight to the reading.
         */
        private void updateTransientState(int feltTenths) {
            int guiTicks = Minecraft.getInstance().gui.hud.getGuiTicks();
            // Checked against the old end tick before it is extended below, so a change during a
            // burst is treated as continuing it.
            boolean burstAlreadyLive = guiTicks < burstUntilGuiTick;
            boolean transitioned = hasLastReading && feltTenths != lastFeltTenths;

            // The mercury eases toward the reading rather than jumping to it.
            laggedFeltTenths = hasLastReading
                    ? ThermometerHudTuning.nextMercuryLagTenths(transitioned, feltTenths, lastFeltTenths)
                    : feltTenths;
            if (transitioned) {
                // A change of reading extends the burst; a burst already running keeps its start tick.
                int burstDurationTicks = 64;
                if (!burstAlreadyLive) {
                    burstStartGuiTick = guiTicks;
                }
                burstUntilGuiTick = guiTicks + burstDurationTicks;
            }
            lastFeltTenths = feltTenths;
            hasLastReading = true;
        }

        /**
         * Only the tube is tinted with the temperature colour; the fan, gears and coil keep their
         * sprites' own colours. The tube draws after the gears and before the coil, so the coil
         * overlays it where they overlap.
         */
        private static void drawProps(GuiGraphicsExtractor graphics, int left, int top, int feltTenths) {
            blit(graphics, FAN_SPRITE, left, top,
                    ThermometerHudTuning.FAN_OFFSET_X_PX, ThermometerHudTuning.FAN_OFFSET_Y_PX,
                    ThermometerHudTuning.FAN_WIDTH_PX, ThermometerHudTuning.FAN_HEIGHT_PX);
            blit(graphics, GEAR_ONE_SPRITE, left, top,
                    ThermometerHudTuning.GEAR_ONE_OFFSET_X_PX, ThermometerHudTuning.GEAR_ONE_OFFSET_Y_PX,
                    ThermometerHudTuning.GEAR_ONE_WIDTH_PX, ThermometerHudTuning.GEAR_ONE_HEIGHT_PX);
            blit(graphics, GEAR_TWO_SPRITE, left, top,
                    ThermometerHudTuning.GEAR_TWO_OFFSET_X_PX, ThermometerHudTuning.GEAR_TWO_OFFSET_Y_PX,
                    ThermometerHudTuning.GEAR_TWO_WIDTH_PX, ThermometerHudTuning.GEAR_TWO_HEIGHT_PX);
            // Thermometer tube, tinted with the temperature colour.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, TUBE_SPRITE,
                    left + ThermometerHudTuning.TUBE_OFFSET_X_PX, top + ThermometerHudTuning.TUBE_OFFSET_Y_PX,
                    ThermometerHudTuning.TUBE_WIDTH_PX, ThermometerHudTuning.TUBE_HEIGHT_PX, TemperatureTuning.colourFor(feltTenths));
            blit(graphics, COIL_SPRITE, left, top,
                    ThermometerHudTuning.COIL_GAUGE_OFFSET_X_PX, ThermometerHudTuning.COIL_GAUGE_OFFSET_Y_PX,
                    ThermometerHudTuning.COIL_GAUGE_WIDTH_PX, ThermometerHudTuning.COIL_GAUGE_HEIGHT_PX);
        }

        // Cold and hot vials, each brightened when ThermometerHudTuning says the reading calls for it.
        private static void drawVials(GuiGraphicsExtractor graphics, int left, int top, int feltTenths) {
            // The two flags are computed independently. Each picks a brightness through
            // vialBrightness, which vialTint applies to that vial's fixed colour.
            boolean coldBright = ThermometerHudTuning.isColdVialBright(feltTenths);
            boolean hotBright = ThermometerHudTuning.isHotVialBright(feltTenths);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, VIAL_COLD_SPRITE,
                    left + ThermometerHudTuning.VIAL_COLD_OFFSET_X_PX, top + ThermometerHudTuning.VIAL_COLD_OFFSET_Y_PX,
                    ThermometerHudTuning.VIAL_WIDTH_PX, ThermometerHudTuning.VIAL_HEIGHT_PX,
                    ThermometerHudTuning.vialTint(ThermometerHudTuning.VIAL_COLD_COLOUR, ThermometerHudTuning.vialBrightness(coldBright)));
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, VIAL_HOT_SPRITE,
                    left + ThermometerHudTuning.VIAL_HOT_OFFSET_X_PX, top + ThermometerHudTuning.VIAL_HOT_OFFSET_Y_PX,
                    ThermometerHudTuning.VIAL_WIDTH_PX, ThermometerHudTuning.VIAL_HEIGHT_PX,
                    ThermometerHudTuning.vialTint(ThermometerHudTuning.VIAL_HOT_COLOUR, ThermometerHudTuning.vialBrightness(hotBright)));
        }

        /**
         * The flask below the tube, tinted with the current temperature colour.
         */
        private static void drawFlask(GuiGraphicsExtractor graphics, int left, int top, int feltTenths) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FLASK_SPRITE,
                    left + ThermometerHudTuning.FLASK_OFFSET_X_PX, top + ThermometerHudTuning.FLASK_OFFSET_Y_PX,
                    ThermometerHudTuning.FLASK_WIDTH_PX, ThermometerHudTuning.FLASK_HEIGHT_PX,
                    TemperatureTuning.colourFor(feltTenths));
        }

        /**
         * The comparison is strictly below the end tick. With an end of 164, the burst draws up to
         * tick 163 and stops at 164.
         */
        private boolean isBurstLive() {
            return Minecraft.getInstance().gui.hud.getGuiTicks() < burstUntilGuiTick;
        }

        private static void drawNeedles(GuiGraphicsExtractor graphics, int left, int top) {
            blit(graphics, NEEDLE_ONE_SPRITE, left, top,
                    ThermometerHudTuning.NEEDLE_ONE_OFFSET_X_PX, ThermometerHudTuning.NEEDLE_ONE_OFFSET_Y_PX,
                    ThermometerHudTuning.NEEDLE_ONE_WIDTH_PX, ThermometerHudTuning.NEEDLE_ONE_HEIGHT_PX);
            blit(graphics, NEEDLE_TWO_SPRITE, left, top,
                    ThermometerHudTuning.NEEDLE_TWO_OFFSET_X_PX, ThermometerHudTuning.NEEDLE_TWO_OFFSET_Y_PX,
                    ThermometerHudTuning.NEEDLE_TWO_WIDTH_PX, ThermometerHudTuning.NEEDLE_TWO_HEIGHT_PX);
            blit(graphics, NEEDLE_THREE_SPRITE, left, top,
                    ThermometerHudTuning.NEEDLE_THREE_OFFSET_X_PX, ThermometerHudTuning.NEEDLE_THREE_OFFSET_Y_PX,
                    ThermometerHudTuning.NEEDLE_THREE_WIDTH_PX, ThermometerHudTuning.NEEDLE_THREE_HEIGHT_PX);
        }

        private static void drawForeground(GuiGraphicsExtractor graphics, int left, int top) {
            blit(graphics, FOREGROUND_SPRITE, left, top,
                    ThermometerHudTuning.FOREGROUND_OFFSET_X_PX, ThermometerHudTuning.FOREGROUND_OFFSET_Y_PX,
                    ThermometerHudTuning.FOREGROUND_WIDTH_PX, ThermometerHudTuning.FOREGROUND_HEIGHT_PX);
        }

        private static void drawTickMarks(GuiGraphicsExtractor graphics, int left, int top) {
            blit(graphics, TICK_MARKS_SPRITE, left, top,
                    ThermometerHudTuning.TICK_MARKS_OFFSET_X_PX, ThermometerHudTuning.TICK_MARKS_OFFSET_Y_PX,
                    ThermometerHudTuning.TICK_MARKS_WIDTH_PX, ThermometerHudTuning.TICK_MARKS_HEIGHT_PX);
        }

        /**
         * The mercury column, rising from the bottom of the tube: its height follows the lagged reading, its colour
         * the current one.
         */
        private static void drawMercury(GuiGraphicsExtractor graphics, int left, int top, int feltTenths, int laggedFeltTenths) {
            // The height follows the eased reading, so after a change the column slides toward its
            // new height while its colour already shows the new reading. A zero or negative height
            // draws nothing.
            int fillHeight = ThermometerHudTuning.mercuryFillHeightPx(laggedFeltTenths);
            if (fillHeight <= 0) {
                return;
            }
            // The column is anchored at the tube's bottom and grows upward. With a tube offset of
            // 10, a height of 40 and a fill of 15, it covers top+35 to top+50.
            int tubeBottom = top + ThermometerHudTuning.MERCURY_TUBE_OFFSET_Y_PX + ThermometerHudTuning.MERCURY_TUBE_HEIGHT_PX;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, MERCURY_SPRITE,
                    left + ThermometerHudTuning.MERCURY_TUBE_OFFSET_X_PX, tubeBottom - fillHeight,
                    ThermometerHudTuning.MERCURY_TUBE_WIDTH_PX, fillHeight, TemperatureTuning.colourFor(feltTenths));
        }

        /**
         * The reading in whole degrees, scaled so the widest possible text fits the engraved box, and centred in it.
         */
        private static void drawEngravedNumber(GuiGraphicsExtractor graphics, int left, int top, int feltTenths) {
            Font font = Minecraft.getInstance().font;
            String text = engravedTextFor(feltTenths);
            // The scale comes from the widest possible text, not the current one, so the digits
            // keep the same size whether the reading is 5°C or -16°C.
            float scale = ThermometerHudTuning.engravedTextScale(
                    worstCaseEngravedWidthPx(font), FONT_LINE_HEIGHT,
                    ThermometerHudTuning.ENGRAVED_NUMBER_WIDTH_PX, ThermometerHudTuning.ENGRAVED_NUMBER_HEIGHT_PX);
            float centreX = left + ThermometerHudTuning.ENGRAVED_NUMBER_OFFSET_X_PX
                    + ThermometerHudTuning.ENGRAVED_NUMBER_WIDTH_PX / 2.0F;
            float centreY = top + ThermometerHudTuning.ENGRAVED_NUMBER_OFFSET_Y_PX
                    + ThermometerHudTuning.ENGRAVED_NUMBER_HEIGHT_PX / 2.0F;

            graphics.pose().pushMatrix();
            // Translating up by half the scaled line height centres the text vertically; at scale
            // 0.5 the 9-pixel line is 4.5 pixels tall and starts 2.25 above centre. The translate
            // comes before the scale, so this offset is in unscaled GUI pixels.
            graphics.pose().translate(centreX, centreY - FONT_LINE_HEIGHT * scale / 2.0F);
            graphics.pose().scale(scale, scale);
            // Drawn at the translated origin, centredText centres the text horizontally on
            // centreX.
            graphics.centeredText(font, text, 0, 0, TEXT_COLOUR);
            // Popping restores the pose so the nixie and burst draws that follow aren't moved or
            // scaled.
            graphics.pose().popMatrix();
        }

        /**
         * Whole degrees with a {@code °C} suffix, e.g. "0°C", "-16°C".
         */
        private static String engravedTextFor(int tenths) {
            // Rounding is left to ThermometerHudTuning. The nixie row uses the same function, so
            // the engraving and the nixies always show the same whole number.
            return ThermometerHudTuning.roundTenthsToWholeDegrees(tenths) + DEGREES_SUFFIX;
        }

        // The wider of the coldest and hottest readings' texts, so the scale doesn't change with the reading.
        private static int worstCaseEngravedWidthPx(Font font) {
            // Measured with the live font every frame from the mercury domain's two limits.
            int coldest = font.width(engravedTextFor(
                    ThermometerHudTuning.MERCURY_DOMAIN_MIN_TENTHS));
            int hottest = font.width(engravedTextFor(
                    ThermometerHudTuning.MERCURY_DOMAIN_MAX_TENTHS));
            return Math.max(coldest, hottest);
        }

        /**
         * Four nixie tubes showing the whole-degree reading, tinted with the temperature colour.
         */
        private static void drawNixieRow(GuiGraphicsExtractor graphics, int left, int top, int feltTenths) {
            int colour = TemperatureTuning.colourFor(feltTenths);
            int y = top + ThermometerHudTuning.NIXIE_DIGIT_ROW_OFFSET_Y_PX;
            // Rounded once and shared by all tubes. nixieGlyphAt picks each tube's glyph, and
            // nixieTubeOffsetXPx gives its x position.
            int wholeDegrees = ThermometerHudTuning.roundTenthsToWholeDegrees(feltTenths);
            for (int tube = 0; tube < ThermometerHudTuning.NIXIE_TUBE_COUNT; tube++) {
                int glyph = ThermometerHudTuning.nixieGlyphAt(wholeDegrees, tube);
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, nixieSpriteFor(glyph),
                        left + ThermometerHudTuning.nixieTubeOffsetXPx(tube), y,
                        ThermometerHudTuning.NIXIE_TUBE_WIDTH_PX, ThermometerHudTuning.NIXIE_TUBE_HEIGHT_PX,
                        colour);
            }
        }

        // -1 is the minus sign, 0-9 are digits, anything else is an unlit tube.
        private static Identifier nixieSpriteFor(int glyph) {
            // The minus glyph is tested before the digit range, so it takes priority whatever its
            // value.
            if (glyph == ThermometerHudTuning.NIXIE_GLYPH_MINUS) {
                return NIXIE_MINUS_SPRITE;
            }
            return glyph >= 0 && glyph < NIXIE_DIGIT_SPRITES.length ? NIXIE_DIGIT_SPRITES[glyph] : NIXIE_BLANK_SPRITE;
        }

        private static void blit(GuiGraphicsExtractor graphics, Identifier sprite, int left, int top, int offsetX, int offsetY, int width, int height) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, left + offsetX, top + offsetY, width, height);
        }

    /**
     * The burst animation played after the reading changes: one 64x64 frame of a vertical strip, drawn at quarter
     * size and tinted with the temperature colour.
     */
    private void drawBurst(GuiGraphicsExtractor graphics, int left, int top, int feltTenths) {
        int frame = burstFrameIndex();
        if (frame < 0) {
            return; // Nothing to draw outside a burst.
        }
        // At quarter scale, a 64-pixel source frame covers 16 GUI pixels each way.
        float shrink = 0.25f;
        graphics.pose().pushMatrix();
        // Translating before scaling keeps the burst offset in unscaled GUI pixels, while the
        // sprite is drawn at the scaled origin.
        graphics.pose().translate(left + ThermometerHudTuning.BURST_OFFSET_X_PX,
                top + ThermometerHudTuning.BURST_OFFSET_Y_PX);
        graphics.pose().scale(shrink, shrink);
        // The frame is selected by a vertical source offset of frame times BURST_SOURCE_FRAME_PX.
        // For example, frame 3 starts three frame heights down the strip.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BURST_SPRITE, ThermometerHudTuning.BURST_SOURCE_FRAME_PX, 1024,
                0, frame * ThermometerHudTuning.BURST_SOURCE_FRAME_PX,
                0, 0, ThermometerHudTuning.BURST_SOURCE_FRAME_PX, ThermometerHudTuning.BURST_SOURCE_FRAME_PX,
                TemperatureTuning.colourFor(feltTenths));
        graphics.pose().popMatrix();
    }

    private int burstFrameIndex() {
        // Read once here; isBurstLive reads the tick again within the same frame.
        int guiTicks = Minecraft.getInstance().gui.hud.getGuiTicks();
        if (!isBurstLive()) {
            return -1;
        }
        // Frame time counts from the burst's start tick. With a start of 100 at tick 130,
        // burstFrame receives 30 elapsed ticks plus the frame count to map them onto.
        return ThermometerHudTuning.burstFrame(guiTicks - burstStartGuiTick, ThermometerHudTuning.BURST_FRAME_COUNT);
    }

    /**
     * Vertical shake for the current stage: zero when the stage has no amplitude, otherwise -1, 0 or +1 times the
     * amplitude, reseeded from the GUI tick.
     */
    private int shakeOffset(int stage) {
        // The amplitude comes from the stage; zero or less means no shake.
        int amplitude = TemperatureTuning.shakeAmplitudeFor(stage);
        if (amplitude <= 0) {
            return 0;
        }
        int guiTicks = Minecraft.getInstance().gui.hud.getGuiTicks();
        // Seeding from the tick keeps the offset the same for every frame within one GUI tick, so
        // the shake steps once per tick instead of flickering every frame.
        random.setSeed(guiTicks * SHAKE_SEED_MULTIPLIER);
        // nextInt(3) gives 0, 1 or 2, shifted to -1, 0 or +1. With amplitude 2, the plaque moves
        // by -2, 0 or +2 pixels.
        return (random.nextInt(3) - 1) * amplitude;
    }
}
