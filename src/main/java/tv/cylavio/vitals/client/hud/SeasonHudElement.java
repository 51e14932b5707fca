/*
 * Draws one season icon into the HUD each frame, but only when the client reports that seasons are
 * active. The sprite is picked from a four-entry table by the client season index. The icon is
 * anchored after the thermometer element and placed at a fixed GUI position beside it.
 */
package tv.cylavio.vitals.client.hud;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.client.season.ClientSeason;
import tv.cylavio.vitals.temperature.SeasonHudTuning;

/**
 * The season icon rendered to the right of the dkt_vitals thermometer.
 */
public final class SeasonHudElement implements HudElement {

    public static final Identifier ELEMENT_ID = DktVitals.id("season_icon");

    /**
     * Indexed by ClientSeason.seasonIndex(): 0 spring, 1 summer, 2 autumn, 3 winter. The array
     * order must match that index.
     */
    private static final Identifier[] SEASON_SPRITES = {
            DktVitals.id("hud/season_spring"),
            DktVitals.id("hud/season_summer"),
            DktVitals.id("hud/season_autumn"),
            DktVitals.id("hud/season_winter")
    };

    private SeasonHudElement() {
    }

    public static void register() {
        // Anchored after the thermometer so the icon draws beside it.
        HudElementRegistry.attachElementAfter(
                ThermometerHudElement.ELEMENT_ID,
                ELEMENT_ID,
                new SeasonHudElement());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!ClientSeason.hasSeasons()) {
            return;
        }

        int seasonIndex = ClientSeason.seasonIndex();
        // An index outside 0 to 3 draws nothing instead of throwing an out-of-bounds error.
        if (seasonIndex < 0 || seasonIndex >= SEASON_SPRITES.length) {
            return;
        }

        // The position is fixed rather than taken from ThermometerHudTuning. The icon therefore
        // doesn't follow the plaque's stage shake, and it must be moved by hand if the plaque
        // moves.
        int left = 82; // Thermometer occupies x=8 to x=78 inclusive. Start at 82.
        int top = 86;

        // Draw the 28x28 season icon.
        graphics.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                SEASON_SPRITES[seasonIndex],
                left,
                top,
                SeasonHudTuning.ICON_SIZE_PX,
                SeasonHudTuning.ICON_SIZE_PX);
    }
}
