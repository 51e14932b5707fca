// Stand-in for Minecraft's LocalPlayer: the client's own player, mirroring its server player; closing a menu tells the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, String name, ClientPacketListener connection) {
        super(level, name);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** The server closes its menu, then the client closes the screen. */
    @Override
    public void closeContainer() {
        connection.serverPlayer().closeContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        containerMenu = null;
        minecraft.setScreen(null);
    }
}
