/*
 * Draws the water filter's screen. The standard container background comes first, then
 * water_filter.png centred, then a water gauge that fills from the bottom and a progress arrow,
 * both sized by pixel values the menu already supplies. In the label phase, red warning text is
 * added for a frozen source and for a dirty or missing medium, each wrapped to a fixed width. The
 * frozen cue and the medium cue are decided independently, so both can appear at once.
 */
package tv.cylavio.vitals.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.block.FilterSlots;
import tv.cylavio.vitals.block.FilterTuning;
import tv.cylavio.vitals.menu.WaterFilterMenu;

/**
 * Water filter screen: the {@code water_filter.png} background with a bottom-anchored water
 * gauge, a progress arrow, and text cues for a frozen source and a dirty or missing medium.
 */
public class WaterFilterScreen extends AbstractContainerScreen<WaterFilterMenu> {
    private static final Identifier BACKGROUND =
            DktVitals.id("textures/gui/container/water_filter.png");
    // Full texture file is 256².
    private static final int TEXTURE_FILE_SIZE = 256;
    /**
     * Colour of every cue line, in ARGB with full alpha.
     */
    private static final int CUE_COLOR = 0xFF9B1C1C;

    public WaterFilterScreen(WaterFilterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, FilterSlots.IMAGE_WIDTH, FilterSlots.IMAGE_HEIGHT);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(extractor, mouseX, mouseY, partialTick);
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        extractor.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND,
                left, top, 0, 0, this.imageWidth, this.imageHeight,
                TEXTURE_FILE_SIZE, TEXTURE_FILE_SIZE);
        extractGauge(extractor, left, top);
        extractArrow(extractor, left, top);
    }

    /** Progress arrow, drawn at the menu's current filled width. */
    private void extractArrow(GuiGraphicsExtractor extractor, int left, int top) {
        // Unlike the machine screens, the menu already supplies the width in pixels, so no
        // progress scaling is done here.
        int filledWidth = this.menu.getArrowFilledWidth();
        if (filledWidth <= 0) return;
        extractor.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND,
                left + FilterSlots.ARROW_X, top + FilterSlots.ARROW_Y, FilterSlots.FULL_ARROW_U, FilterSlots.FULL_ARROW_V,
                filledWidth, FilterSlots.ARROW_HEIGHT,
                TEXTURE_FILE_SIZE, TEXTURE_FILE_SIZE);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor extractor, int mouseX, int mouseY) {
        // Cue positions from FilterSlots are relative to the panel, because container labels are
        // drawn in panel-relative coordinates.
        super.extractLabels(extractor, mouseX, mouseY);
        if (this.menu.isFrozen()) {
            extractCue(extractor, "screen.dkt_vitals.water_filter.frozen",
                    FilterSlots.FROZEN_CUE_X, FilterSlots.FROZEN_CUE_Y, FilterSlots.FROZEN_CUE_WIDTH);
        }
        // Medium state: 2 = dirty, 1 = missing.
        int medium = this.menu.getMediumState();
        // Any medium state other than these two shows no cue.
        if (medium == FilterTuning.MEDIUM_DIRTY) {
            extractCue(extractor, "screen.dkt_vitals.water_filter.medium_dirty",
                    FilterSlots.CUE_X, FilterSlots.MEDIUM_CUE_Y, FilterSlots.CUE_WIDTH);
        } else if (medium == FilterTuning.MEDIUM_MISSING) {
            extractCue(extractor, "screen.dkt_vitals.water_filter.medium_missing",
                    FilterSlots.CUE_X, FilterSlots.MEDIUM_CUE_Y, FilterSlots.CUE_WIDTH);
        }
    }

    private void extractCue(GuiGraphicsExtractor extractor, String langKey, int x, int y, int width) {
        int lineY = y;
        // font.split wraps the translated text to the given width. Each resulting line is drawn
        // lineHeight below the previous one, without a shadow.
        for (var line : this.font.split(Component.translatable(langKey), width)) {
            extractor.text(this.font, line, x, lineY, CUE_COLOR, false);
            lineY += this.font.lineHeight;
        }
    }

    private void extractGauge(GuiGraphicsExtractor extractor, int left, int top) {
        int filledHeight = this.menu.getGaugeFilledHeight();
        if (filledHeight <= 0) return;
        // Bottom-anchored: skip the empty top part of the 52px gauge.
        int hidden = FilterSlots.GAUGE_HEIGHT - filledHeight;
        int x = left + FilterSlots.GAUGE_X;
        // Screen y and texture V both move down by hidden: with 20 of 52 pixels filled, hidden is
        // 32, and only the bottom 20 rows of the full-gauge sprite are drawn.
        int y = top + FilterSlots.GAUGE_Y + hidden;
        extractor.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND,
                x, y, FilterSlots.GAUGE_FULL_U, FilterSlots.GAUGE_FULL_V + hidden, FilterSlots.GAUGE_WIDTH, filledHeight,
                TEXTURE_FILE_SIZE, TEXTURE_FILE_SIZE);
    }
}
