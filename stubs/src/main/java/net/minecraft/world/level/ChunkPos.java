// Stand-in for Minecraft's ChunkPos: a 16x16 column of chunks by its chunk coordinates.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public static ChunkPos containing(int blockX, int blockZ) {
        return new ChunkPos(blockX >> 4, blockZ >> 4);
    }

    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }

    public long toLong() {
        return ((long) x & 0xFFFFFFFFL) | ((long) z & 0xFFFFFFFFL) << 32;
    }
}
