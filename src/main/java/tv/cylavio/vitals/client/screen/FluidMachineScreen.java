/*
 * Base screen for fluid machines that share one layout from MachineSlots. The subclass passes in
 * its background texture, and that texture supplies both the panel and the lit-flame and
 * full-arrow sprites at the MachineSlots U/V positions. extractBackground centres the panel and
 * then overlays the flame and the arrow, each sized through MachineBurn.filledPixels from the
 * menu's burn and conversion progress. An overlay is skipped when its size is zero or less.
 */
package tv.cylavio.vitals.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import tv.cylavio.vitals.block.machine.FluidMachineMenu;
import tv.cylavio.vitals.block.machine.MachineBurn;
import tv.cylavio.vitals.block.machine.MachineSlots;

/**
 * Shared screen for fluid machines: the background texture passed in by the subclass plus
 * the fuel flame and the conversion progress arrow.
 */
public abstract class FluidMachineScreen<T extends FluidMachineMenu>
        extends AbstractContainerScreen<T> {
    /**
     * One texture serves the panel, the flame and the arrow, so each subclass's file must hold
     * those sprites at the MachineSlots coordinates.
     */
    private final Identifier background;
    // Full texture file is 256².
    private static final int TEXTURE_FILE_SIZE = 256;

    protected FluidMachineScreen(T menu, Inventory playerInventory, Component title, Identifier background) {
        super(menu, playerInventory, title, MachineSlots.IMAGE_WIDTH, MachineSlots.IMAGE_HEIGHT);
        this.background = background;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(extractor, mouseX, mouseY, partialTick);
        // Centres the panel: (screen size - image size) / 2 on each axis.
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        extractor.blit(RenderPipelines.GUI_TEXTURED, background,
                left, top, 0, 0, this.imageWidth, this.imageHeight,
                TEXTURE_FILE_SIZE, TEXTURE_FILE_SIZE);
        extractFlame(extractor, left, top);
        extractArrow(extractor, left, top);
    }

    private void extractFlame(GuiGraphicsExtractor extractor, int left, int top) {
        int fillPixels = MachineBurn.filledPixels(this.menu.getBurnProgress(), MachineSlots.FLAME_HEIGHT);
        if (fillPixels <= 0) return;
        // Drops the empty top rows. Screen y and texture V shift by the same amount, so the flame
        // stays anchored at its bottom.
        int hidden = MachineSlots.FLAME_HEIGHT - fillPixels;
        extractor.blit(RenderPipelines.GUI_TEXTURED, background,
                left + MachineSlots.FLAME_X, top + MachineSlots.FLAME_Y + hidden, MachineSlots.LIT_FLAME_U, MachineSlots.LIT_FLAME_V + hidden,
                MachineSlots.FLAME_WIDTH, fillPixels,
                TEXTURE_FILE_SIZE, TEXTURE_FILE_SIZE);
    }

    private void extractArrow(GuiGraphicsExtractor extractor, int left, int top) {
        // The arrow's drawn width tracks conversion progress, and its height stays fixed.
        int progressPixels = MachineBurn.filledPixels(this.menu.getConversionProgress(), MachineSlots.ARROW_WIDTH);
        if (progressPixels <= 0) return;
        extractor.blit(RenderPipelines.GUI_TEXTURED, background,
                left + MachineSlots.ARROW_X, top + MachineSlots.ARROW_Y, MachineSlots.FULL_ARROW_U, MachineSlots.FULL_ARROW_V,
                progressPixels, MachineSlots.ARROW_HEIGHT,
                TEXTURE_FILE_SIZE, TEXTURE_FILE_SIZE);
    }
}
