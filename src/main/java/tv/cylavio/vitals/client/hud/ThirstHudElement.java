/*
 * Draws the player's thirst as ten drop icons, right-aligned to the status bars, on the row the
 * status-bar height registry gives for the air bar. Each frame, extractRenderState reads the
 * clamped thirst value from the player attachment and asks shakeOffsets for a vertical jitter for
 * each drop. It then draws every drop empty before overlaying half or full sprites. shakeOffsets
 * keeps lastUnits and burstUntilGuiTick between frames so that a short shake starts whenever
 * thirst falls.
 */
package tv.cylavio.vitals.client.hud;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudStatusBarHeightRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.thirst.ModAttachments;
import tv.cylavio.vitals.thirst.ThirstTuning;

public final class ThirstHudElement implements HudElement {
    public static final Identifier ELEMENT_ID = DktVitals.id("thirst_bar");

    // Empty, half and full drop sprites; each drop holds two thirst units and
    // ten drops are drawn right-to-left on the air-bubble row.
    private static final Identifier THIRST_EMPTY_SPRITE = DktVitals.id("hud/thirst_empty");
    private static final Identifier THIRST_HALF_SPRITE = DktVitals.id("hud/thirst_half");
    private static final Identifier THIRST_FULL_SPRITE = DktVitals.id("hud/thirst_full");

    private static final int ICON_SIZE = 9;
    /**
     * The pitch is one pixel less than the icon size, so neighbouring drops overlap by one pixel.
     */
    private static final int ICON_PITCH = 8;
    private static final int STATUS_BAR_HALF_WIDTH = 91;
    private static final int DROP_COUNT = 10;
    private static final long SHAKE_SEED_MULTIPLIER = 312871L;

    private final RandomSource random = RandomSource.create();
    /**
     * -1 means no value has been seen yet, so the first frame after the player appears never
     * counts as a fall in thirst.
     */
    private int lastUnits = -1;
    private int burstUntilGuiTick;

    private ThirstHudElement() {
    }

    public static void register() {
        HudElementRegistry.attachElementAfter(VanillaHudElements.HEALTH_BAR, ELEMENT_ID, new ThirstHudElement());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            // Resetting here keeps a value from an earlier player instance from starting a burst
            // when a player appears again.
            lastUnits = -1;
            burstUntilGuiTick = 0;
            return;
        }

        int units = ThirstTuning.clamp(player.getAttachedOrCreate(ModAttachments.THIRST));
        // Drop 0 sits at the far right. With a 400-wide GUI, right is 291, so drop 0 is drawn at x
        // 282 and drop 9 at x 210.
        int right = graphics.guiWidth() / 2 + STATUS_BAR_HALF_WIDTH;
        int y = airBubbleRowTop(graphics);
        int[] jitter = shakeOffsets(units);

        for (int i = 0; i < DROP_COUNT; i++) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, THIRST_EMPTY_SPRITE, right - i * ICON_PITCH - ICON_SIZE, y + jitter[i], ICON_SIZE, ICON_SIZE);
        }
        for (int i = 0; i < DROP_COUNT; i++) {
            int unitsInThisDrop = unitsInDrop(units, i);
            if (unitsInThisDrop == 0) {
                continue;
            }
            Identifier sprite = unitsInThisDrop == 2 ? THIRST_FULL_SPRITE : THIRST_HALF_SPRITE;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, right - i * ICON_PITCH - ICON_SIZE, y + jitter[i], ICON_SIZE, ICON_SIZE);
        }
    }

    private int[] shakeOffsets(int units) {
        int guiTicks = Minecraft.getInstance().gui.hud.getGuiTicks();
        // Seeding from the GUI tick gives the same offsets on every frame within one tick, so
        // drops jump once per tick rather than every frame.
        random.setSeed(guiTicks * SHAKE_SEED_MULTIPLIER);
        if (lastUnits >= 0 && units < lastUnits) {
            // Any fall from the last seen value shakes all drops for the next six GUI ticks, even
            // when thirst is not low.
            burstUntilGuiTick = guiTicks + 6;
        }
        lastUnits = units;

        boolean lowAndOnRampTick = ThirstTuning.shouldShake(units) && ThirstTuning.isRampTick(guiTicks, units);
        boolean bursting = guiTicks < burstUntilGuiTick;
        boolean shakeTick = lowAndOnRampTick || bursting;
        int[] offsets = new int[DROP_COUNT];
        if (!shakeTick) {
            return offsets;
        }
        for (int i = 0; i < DROP_COUNT; i++) {
            // Each drop moves by -1, 0 or +1 pixel.
            offsets[i] = random.nextInt(3) - 1;
        }
        return offsets;
    }

    private static int unitsInDrop(int units, int index) {
        // Drop i covers units 2i+1 and 2i+2. With 7 units, drop 3 gets 7-6=1 (half), and drop 4
        // gets -1, which is clamped to 0 (empty).
        int filled = units - index * 2;
        return Math.max(0, Math.min(2, filled));
    }

    private static int airBubbleRowTop(GuiGraphicsExtractor graphics) {
        return graphics.guiHeight() - HudStatusBarHeightRegistry.getHeight(VanillaHudElements.AIR_BAR);
    }
}
