// Stand-in for Minecraft's Gui: the in-game HUD (its layers in draw order, GUI ticks) and the chat the player was sent.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Gui {
    /** The vanilla layers the stand-in knows, in draw order. */
    public static final List<Identifier> VANILLA_LAYERS = List.of(
            VanillaHudElements.MISC_OVERLAYS, VanillaHudElements.HEALTH_BAR, VanillaHudElements.AIR_BAR, VanillaHudElements.SLEEP);

    private static final Predicate<Minecraft> SHOWN = mc -> !mc.options.hideGui;
    private static final Predicate<Minecraft> STATUS_BAR = mc -> SHOWN.test(mc) && mc.gameMode != null && mc.gameMode.canHurtPlayer();
    /** When each layer (and what is attached to it) shows: F1 hides all but the sleep fade; status bars only for a player who can be hurt. */
    private static final Map<Identifier, Predicate<Minecraft>> SHOWS = Map.of(
            VanillaHudElements.MISC_OVERLAYS, SHOWN,
            VanillaHudElements.HEALTH_BAR, STATUS_BAR,
            VanillaHudElements.AIR_BAR, STATUS_BAR,
            VanillaHudElements.SLEEP, mc -> true);

    public final Hud hud;
    /** Chat lines and system messages, oldest first. */
    public final List<Component> chat = new ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.hud = new Hud(minecraft);
    }

    /** Leaving a world clears its chat. */
    public void onDisconnected() {
        chat.clear();
    }

    public static final class Hud {
        private final Minecraft minecraft;
        private int guiTicks;

        Hud(Minecraft minecraft) {
            this.minecraft = minecraft;
        }

        public int getGuiTicks() {
            return guiTicks;
        }

        public boolean isHidden() {
            return minecraft.options.hideGui;
        }

        public void tick() {
            guiTicks++;
        }

        /** Each shown layer with what is attached to it, in order. */
        public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
            for (Identifier layer : VANILLA_LAYERS) {
                if (SHOWS.get(layer).test(minecraft)) HudElementRegistry.extract(layer, null, graphics, deltaTracker);
            }
        }
    }
}
