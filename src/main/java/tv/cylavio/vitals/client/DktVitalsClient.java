/*
 * Sets up the client side of the mod in one entrypoint method. It registers the HUD elements,
 * overlays and particle emitters, then the season, snow, calendar and music handlers, two tooltip
 * decorators, screens for four menu types, a block-entity renderer and a block tint, and finally
 * logs what it attached. Order carries meaning in two places: the season icon anchors to the
 * thermometer's id, and both tooltip decorators insert at the same line index. A disconnect
 * handler clears per-world client state before the next session.
 */
package tv.cylavio.vitals.client;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.block.ModBlockEntities;
import tv.cylavio.vitals.block.ModBlocks;
import tv.cylavio.vitals.client.hud.SeasonHudElement;
import tv.cylavio.vitals.client.hud.ThermometerHudElement;
import tv.cylavio.vitals.client.hud.ThirstHudElement;
import tv.cylavio.vitals.client.render.AutumnFogOverlay;
import tv.cylavio.vitals.client.render.BreathFogEmitter;
import tv.cylavio.vitals.client.render.CalendarBlockEntityRenderer;
import tv.cylavio.vitals.client.render.ColdEdgeOverlay;
import tv.cylavio.vitals.client.render.ColdWashOverlay;
import tv.cylavio.vitals.client.render.HeatHazeOverlay;
import tv.cylavio.vitals.client.render.SweatEmitter;
import tv.cylavio.vitals.client.render.ThirstBlackoutOverlay;
import tv.cylavio.vitals.client.render.ThirstHazeOverlay;
import tv.cylavio.vitals.client.screen.CalendarScreen;
import tv.cylavio.vitals.client.screen.ChillerScreen;
import tv.cylavio.vitals.client.screen.Tier2FilterScreen;
import tv.cylavio.vitals.client.screen.WaterFilterScreen;
import tv.cylavio.vitals.client.season.ClientAutumnFog;
import tv.cylavio.vitals.client.season.ClientCalendar;
import tv.cylavio.vitals.client.season.ClientSeason;
import tv.cylavio.vitals.client.season.ClientWinterSnow;
import tv.cylavio.vitals.client.sound.BlizzardMusic;
import tv.cylavio.vitals.menu.ModMenus;
import tv.cylavio.vitals.season.WinterSnowClientBridge;

/** Client-only bootstrap: HUD elements, overlays, emitters, tooltips, screens and renderers. */
public class DktVitalsClient implements ClientModInitializer {

    /**
     * Fabric calls this once as the client entrypoint. Everything here is a one-time registration,
     * except the disconnect lambda, which runs on every disconnect.
     */
    @Override
    public void onInitializeClient() {
        ThirstHudElement.register();
        ThirstHazeOverlay.register();
        ThirstBlackoutOverlay.register();
        ColdEdgeOverlay.register();
        ColdWashOverlay.register();
        // Breath fog is a particle emitter, not a HUD element.
        BreathFogEmitter.register();
        HeatHazeOverlay.register();
        SweatEmitter.register();
        // The season icon anchors after the thermometer, so the thermometer registers first.
        ThermometerHudElement.register();
        ClientSeason.register();
        SeasonHudElement.register();
        AutumnFogOverlay.register();
        BlizzardMusic.register();
        ClientWinterSnow.register();
        ClientCalendar.register();
        // Client-side season, fog, snow and calendar state is dropped on every disconnect so it doesn't carry over to the next world.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientSeason.reset();
            ClientAutumnFog.reset();
            WinterSnowClientBridge.reset();
            ClientCalendar.reset();
            BlizzardMusic.stopNow();
        });
        // Order matters: both tooltips insert at the line under the item's name.
        WaterTemperatureTooltip.register();
        // Both decorators insert at index 1, and the event calls listeners in registration order.
        // The water line goes in first, giving name, temperature, and so on. The lining's two
        // lines then go in at 1 and 2, above it, giving name, lining, units, temperature.
        LiningTooltip.register();
        // Each screen constructor is bound to its menu type, so when one of these menus opens on
        // the client, the matching screen is built for it.
        MenuScreens.register(ModMenus.TIER2_FILTER, Tier2FilterScreen::new);
        MenuScreens.register(ModMenus.CHILLER, ChillerScreen::new);
        MenuScreens.register(ModMenus.WATER_FILTER, WaterFilterScreen::new);
        MenuScreens.register(ModMenus.CALENDAR, CalendarScreen::new);
        // The registry, not this class, creates the calendar renderer instances through this
        // constructor reference.
        BlockEntityRendererRegistry.register(ModBlockEntities.CALENDAR, CalendarBlockEntityRenderer::new);
        // The rain barrel is tinted with the water colour.
        BlockColorRegistry.register(List.of(BlockTintSources.water()), ModBlocks.RAIN_BARREL);

        // The message text is a literal and only the element ids are read at runtime. If a
        // register method in those classes changes its anchor, this text has to be updated by
        // hand.
        DktVitals.LOGGER.info("[dkt_vitals] client init - HUD elements {} and {} attached after VanillaHudElements.HEALTH_BAR, {} attached after that, {}, {}, {} and {} attached before VanillaHudElements.MISC_OVERLAYS, {} attached before VanillaHudElements.SLEEP (the F1-proof blackout copy), and a client-tick breath-fog particle emitter with no HUD anchor at all",
                ThirstHudElement.ELEMENT_ID, ThermometerHudElement.ELEMENT_ID, SeasonHudElement.ELEMENT_ID,
                ThirstHazeOverlay.ELEMENT_ID, ThirstBlackoutOverlay.VISIBLE_ELEMENT_ID,
                ColdEdgeOverlay.ELEMENT_ID, ColdWashOverlay.ELEMENT_ID,
                ThirstBlackoutOverlay.HIDDEN_ELEMENT_ID);
        // The ids are looked up in the built-in menu registry at log time, so they show the keys
        // under which each ModMenus type was registered.
        DktVitals.LOGGER.info("[dkt_vitals] client init - screens registered for menus {}, {}, {} and {}",
                BuiltInRegistries.MENU.getKey(ModMenus.TIER2_FILTER),
                BuiltInRegistries.MENU.getKey(ModMenus.CHILLER),
                BuiltInRegistries.MENU.getKey(ModMenus.WATER_FILTER),
                BuiltInRegistries.MENU.getKey(ModMenus.CALENDAR));
    }
}
