package tv.cylavio.vitals.client.render;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class CalendarRenderState extends BlockEntityRenderState {
	// 0=spring, 1=summer, 2=autumn, 3=winter; anything else draws nothing.
	public int seasonCode;
	/**
	 * Passed as a translation argument with no range check, so any value the block entity holds is
	 * shown.
	 */
	public int dayOfSeason;
	// The calendar's facing in world space, so the renderer can rotate
	// the text onto the block's front face.
	public Direction facing = Direction.NORTH;
}
