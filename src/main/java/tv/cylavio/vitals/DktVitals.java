/*
 * Runs the mod's common startup: logs one load line, then calls each feature's static init or
 * register method once, in a fixed sequence covering thirst, temperature, seasons and blizzards,
 * networking, recipes, items, blocks, menus and the creative tab. Within the thirst, temperature
 * and season groups, the attachment init runs before that group's ticker and command registration.
 * The class also holds the mod id, the shared logger and the identifier helper that the rest of
 * the mod uses.
 */
package tv.cylavio.vitals;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tv.cylavio.vitals.block.ModBlockEntities;
import tv.cylavio.vitals.block.ModBlocks;
import tv.cylavio.vitals.command.SeasonCommand;
import tv.cylavio.vitals.command.TemperatureCommand;
import tv.cylavio.vitals.command.ThirstCommand;
import tv.cylavio.vitals.event.FoodThirstHandler;
import tv.cylavio.vitals.item.ModCreativeTab;
import tv.cylavio.vitals.item.ModItems;
import tv.cylavio.vitals.menu.ModMenus;
import tv.cylavio.vitals.season.BlizzardAnnouncer;
import tv.cylavio.vitals.season.BlizzardTicker;
import tv.cylavio.vitals.season.DayLengthController;
import tv.cylavio.vitals.season.ModSeasonAttachments;
import tv.cylavio.vitals.season.PlayerRecord;
import tv.cylavio.vitals.season.RainRateTicker;
import tv.cylavio.vitals.season.SeasonAnnouncer;
import tv.cylavio.vitals.season.SeasonLootHandler;
import tv.cylavio.vitals.season.SeasonTicker;
import tv.cylavio.vitals.season.WorldSweep;
import tv.cylavio.vitals.season.net.AutumnFogNetworking;
import tv.cylavio.vitals.season.net.CalendarNetworking;
import tv.cylavio.vitals.season.net.SeasonNetworking;
import tv.cylavio.vitals.season.net.WinterSnowNetworking;
import tv.cylavio.vitals.temperature.ArrivalBuffHandler;
import tv.cylavio.vitals.temperature.ModRecipes;
import tv.cylavio.vitals.temperature.ModSlotDisplays;
import tv.cylavio.vitals.temperature.ModTemperatureAttachments;
import tv.cylavio.vitals.temperature.RoomScan;
import tv.cylavio.vitals.temperature.TemperatureTicker;
import tv.cylavio.vitals.thirst.ModAttachments;
import tv.cylavio.vitals.thirst.ThirstTicker;

/**
 * Common entry point. Holds shared constants.
 */
public class DktVitals implements ModInitializer {

    /**
     * Namespace for every identifier built by id(), and the name of the shared logger.
     */
    public static final String MOD_ID = "dkt_vitals";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Modded namespaced identifier helper. Use everywhere instead of hand-built strings. */
    public static Identifier id(String path) {
        // For example, id("chiller") yields the identifier dkt_vitals:chiller.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Logged once at startup before any feature is set up, so its presence shows the
        // initializer was reached.
        LOGGER.info("[dkt_vitals] SISA SURVIVAL OK - common init, mc 26.2 skeleton loaded");
        // Thirst: attachment setup first, then the per-tick handler and the command.
        ModAttachments.init();
        ThirstTicker.register();
        ThirstCommand.register();
        ModTemperatureAttachments.init();
        TemperatureTicker.register();
        TemperatureCommand.register();
        ArrivalBuffHandler.register();
        // Seasons: attachments and player records first, then announcers, tickers, the command,
        // blizzard handling, the world sweep, client sync channels, day length, rain rate and
        // loot.
        ModSeasonAttachments.init();
        PlayerRecord.init();
        SeasonAnnouncer.register();
        SeasonTicker.register();
        SeasonCommand.register();
        BlizzardTicker.register();
        BlizzardAnnouncer.register();
        WorldSweep.register();
        SeasonNetworking.register();
        AutumnFogNetworking.register();
        WinterSnowNetworking.register();
        DayLengthController.register();
        RainRateTicker.register();
        SeasonLootHandler.register();
        ModRecipes.init();
        ModSlotDisplays.init();
        CalendarNetworking.register();
        // Content registration: items, the food thirst hook, blocks and their block entities, room
        // scanning, menus and finally the creative tab.
        ModItems.init();
        FoodThirstHandler.register();
        ModBlocks.init();
        ModBlockEntities.init();
        RoomScan.register();
        ModMenus.init();
        ModCreativeTab.init();
    }
}
