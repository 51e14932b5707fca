/*
 * Draws the chiller's container screen. The standard container background goes first, then
 * chiller.png centred on screen, then two overlays cut from the same texture: a fuel flame and a
 * progress arrow. Each overlay's size comes from the menu's burn or conversion progress through
 * MachineBurn.filledPixels, and it is skipped entirely when the result is zero or less. The flame
 * grows upward from its bottom edge, and the arrow grows rightward from its left edge.
 */
package tv.cylavio.vitals.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.block.ChillerSlots;
import tv.cylavio.vitals.block.machine.MachineBurn;
import tv.cylavio.vitals.menu.ChillerMenu;

/**
 * Chiller screen: the {@code chiller.png} background plus the fuel flame and the
 * conversion progress arrow.
 */
public class ChillerScreen extends AbstractContainerScreen<ChillerMenu> {
    private static final Identifier BACKGROUND =
            DktVitals.id("textures/gui/container/chiller.png");
    // Full texture file is 256².
    private static final int TEXTURE_FILE_SIZE = 256;

    public ChillerScreen(ChillerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, ChillerSlots.IMAGE_WIDTH, ChillerSlots.IMAGE_HEIGHT);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(extractor, mouseX, mouseY, partialTick);
        // Centres the image: a 176-pixel image on a 427-pixel screen gives (427 - 176) / 2 = 125.
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        // The 256 texture size lets blit map the pixel U/V offsets onto the full texture file.
        extractor.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND,
                left, top, 0, 0, this.imageWidth, this.imageHeight,
                TEXTURE_FILE_SIZE, TEXTURE_FILE_SIZE);
        extractFlame(extractor, left, top);
        extractArrow(extractor, left, top);
    }

    private void extractFlame(GuiGraphicsExtractor extractor, int left, int top) {
        int fillPixels = MachineBurn.filledPixels(this.menu.getBurnProgress(), ChillerSlots.FLAME_HEIGHT);
        if (fillPixels <= 0) return;
        // hidden rows are cut from the top. Shifting both the screen y and the texture V by the
        // same amount keeps the flame bottom-aligned and shows the lower part of the lit sprite.
        // For example, a 14-pixel flame with 5 filled pixels gives hidden 9.
        int hidden = ChillerSlots.FLAME_HEIGHT - fillPixels;
        extractor.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND,
                left + ChillerSlots.FLAME_X, top + ChillerSlots.FLAME_Y + hidden, ChillerSlots.LIT_FLAME_U, ChillerSlots.LIT_FLAME_V + hidden,
                ChillerSlots.FLAME_WIDTH, fillPixels,
                TEXTURE_FILE_SIZE, TEXTURE_FILE_SIZE);
    }

    private void extractArrow(GuiGraphicsExtractor extractor, int left, int top) {
        // Only the drawn width changes, so the arrow fills from its left edge to the right.
        int progressPixels = MachineBurn.filledPixels(this.menu.getConversionProgress(), ChillerSlots.ARROW_WIDTH);
        if (progressPixels <= 0) return;
        extractor.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND,
                left + ChillerSlots.ARROW_X, top + ChillerSlots.ARROW_Y, ChillerSlots.FULL_ARROW_U, ChillerSlots.FULL_ARROW_V,
                progressPixels, ChillerSlots.ARROW_HEIGHT,
                TEXTURE_FILE_SIZE, TEXTURE_FILE_SIZE);
    }
}
