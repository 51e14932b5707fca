// Stand-in for Minecraft's MultiPlayerGameMode: the local player's game mode, as the server set it.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private GameType localPlayerMode = GameType.SURVIVAL;

    public void setLocalMode(GameType mode) {
        localPlayerMode = mode;
    }

    /** Survival and adventure players can be hurt; creative and spectator ones can't. */
    public boolean canHurtPlayer() {
        return localPlayerMode.isSurvival();
    }
}
