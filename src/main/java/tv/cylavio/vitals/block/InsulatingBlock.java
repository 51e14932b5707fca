package tv.cylavio.vitals.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The shared block class of both insulating blocks (cold, heat), whose presence in a
 * hearth room's walls feeds
 * {@link tv.cylavio.vitals.temperature.RoomTuning#coldProtectionHundredths(int[])}.
 */
public class InsulatingBlock extends Block {
    /**
     * No behaviour of its own; insulation comes only from being counted among a sealed room's wall
     * faces.
     */
    public InsulatingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
