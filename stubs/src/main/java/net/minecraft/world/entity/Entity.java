// Stand-in for Minecraft's Entity: a position in a level, an id, a tick counter and Fabric attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements AttachmentTarget {
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private UUID uuid = UUID.randomUUID();
    private boolean removed;
    private int ticksFrozen;
    public int tickCount;
    public boolean isInPowderSnow;
    protected final RandomSource random = RandomSource.create(System.nanoTime());
    protected final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public abstract Component getName();

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getEyeHeight() {
        // Always zero here, unlike Minecraft, where eye height comes from the entity's size and
        // pose, so eye position equals feet position.
        return 0.0F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    /** The unit vector the entity looks along, from its yaw and pitch in degrees. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction getDirection() {
        int quarter = Math.floorMod(Math.round(yRot / 90.0F), 4);
        return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[quarter];
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean isInWater() {
        // Checks only the fluid at the feet block now, unlike Minecraft, which tracks water
        // contact over the bounding box during ticks.
        return level.getFluidState(blockPosition()).is(Fluids.WATER);
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        ticksFrozen = ticks;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void tick() {
        // Only counts ticks; Minecraft's Entity.tick also runs baseTick for fire, fluids and
        // freezing.
        tickCount++;
    }

    // ---- Fabric attachments ----

    @Override
    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        return (A) attachments.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        A previous = (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
        if (!Objects.equals(previous, value)) onAttachmentSet(type, value);
        return previous;
    }

    /** Called after an attachment changed; the server player syncs it from here. */
    protected <A> void onAttachmentSet(AttachmentType<A> type, A value) {
    }

    public Map<AttachmentType<?>, Object> attachments() {
        return attachments;
    }
}
