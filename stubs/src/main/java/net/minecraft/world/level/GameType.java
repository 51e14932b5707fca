// Stand-in for Minecraft's GameType: the game modes and the abilities each grants.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public boolean isSurvival() {
        return this == SURVIVAL || this == ADVENTURE;
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }

    public void updatePlayerAbilities(Abilities abilities) {
        // Sets only instabuild and invulnerable here; Minecraft also sets the flying and building
        // abilities.
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
    }
}
