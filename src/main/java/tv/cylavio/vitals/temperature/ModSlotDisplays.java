/*
 * Registers the lined-result slot display type in the game's built-in slot display registry while
 * the class initializes; calling init only forces that initialization and logs the id.
 */
package tv.cylavio.vitals.temperature;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.display.SlotDisplay;

import tv.cylavio.vitals.DktVitals;

/**
 * Registers Vitals-introduced {@link SlotDisplay} types in the game's
 * {@code BuiltInRegistries.SLOT_DISPLAY} registry.
 */
public final class ModSlotDisplays {

    public static final SlotDisplay.Type<LinedResultSlotDisplay> LINED_RESULT =
            Registry.register(
                    BuiltInRegistries.SLOT_DISPLAY,
                    DktVitals.id("lined_result"),
                    LinedResultSlotDisplay.TYPE);

    private ModSlotDisplays() {}

    /**
     * Any call loads the class and so runs the LINED_RESULT registration; the log line itself
     * registers nothing.
     */
    public static void init() {
        DktVitals.LOGGER.info("[dkt_vitals] slot displays registered: {}",
                DktVitals.id("lined_result"));
    }
}
