package tv.cylavio.vitals.client.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.menu.Tier2FilterMenu;

/**
 * Tier-2 filter screen: the {@code water_filter_tier2.png} texture with the shared
 * flame/arrow drawing from {@link FluidMachineScreen}.
 */
public class Tier2FilterScreen extends FluidMachineScreen<Tier2FilterMenu> {
    /**
     * Texture must follow the sprite layout that FluidMachineScreen expects.
     */
    private static final Identifier BACKGROUND =
            DktVitals.id("textures/gui/container/water_filter_tier2.png");

    public Tier2FilterScreen(Tier2FilterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, BACKGROUND);
    }
}
