// Stand-in for Minecraft's ContainerData: the ints a menu shows besides its slots.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
