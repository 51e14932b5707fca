// Stand-in for Minecraft's Mirror: reflections expressed as rotations of a facing.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Rotation getRotation(Direction facing) {
        boolean alongX = facing.getAxis() == Direction.Axis.X;
        return switch (this) {
            case NONE -> Rotation.NONE;
            case LEFT_RIGHT -> alongX ? Rotation.NONE : Rotation.CLOCKWISE_180;
            case FRONT_BACK -> alongX ? Rotation.CLOCKWISE_180 : Rotation.NONE;
        };
    }
}
