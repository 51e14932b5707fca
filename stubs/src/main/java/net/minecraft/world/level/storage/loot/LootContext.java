// Stand-in for Minecraft's LootContext: the level and random a loot roll uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final ServerLevel level;

    public LootContext(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public RandomSource getRandom() {
        return level.getRandom();
    }
}
