// Stand-in for Minecraft's Minecraft: the in-process client beside the server (as in single player): its player and level mirror the server's; the host ticks it and draws one frame a tick.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Minecraft {
    /** The GUI's size: an 854 x 480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager(options);
    private final MusicManager musicManager = new MusicManager(soundManager);
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private ClientPacketListener connection;
    private ServerPlayer mirrored;
    private GuiGraphicsExtractor lastFrame;

    /**
     * Built on the first call here. Minecraft sets its instance once, in its constructor at
     * startup.
     */
    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    /** The host's part: joins the server's end of a player's connection (leaving any other first). */
    public void connect(ServerGamePacketListenerImpl server) {
        disconnect();
        connection = new ClientPacketListener(this, server);
        gameMode = new MultiPlayerGameMode();
        mirrorServerPlayer();
        connection.connect();
    }

    /** Leaves the world: Fabric's disconnect event, then no player, level, screen or chat. */
    public void disconnect() {
        if (connection == null) return;
        connection.close();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        setScreen(null);
        gui.onDisconnected();
        connection = null;
        player = null;
        level = null;
        gameMode = null;
        mirrored = null;
    }

    /**
     * Keeps the client's player and level those of the server player: a new level after a change of dimension, a new
     * local player after a respawn; position, look, health and game mode copied.
     */
    public void mirrorServerPlayer() {
        ServerPlayer remote = connection.serverPlayer();
        if (level == null || level.serverLevel() != remote.level()) {
            if (player != null) level.removeEntity(player);
            level = new ClientLevel(remote.level());
            if (player != null) {
                player.setLevel(level);
                level.addEntity(player);
            }
        }
        if (remote != mirrored) {
            if (player != null) level.removeEntity(player);
            player = new LocalPlayer(this, level, remote.getScoreboardName(), connection);
            player.setUUID(remote.getUUID());
            level.addEntity(player);
            mirrored = remote;
        }
        player.setPos(remote.getX(), remote.getY(), remote.getZ());
        player.setRot(remote.getYRot(), remote.getXRot());
        player.setHealth(remote.getHealth());
        gameMode.setLocalMode(remote.gameMode());
        remote.gameMode().updatePlayerAbilities(player.getAbilities());
    }

    /**
     * Unlike Minecraft's, the old screen gets no removed() call, and null stays null even with no
     * level or a dead player.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** The open menu screen shows what the server's menu holds (slots and data), as the server's updates would. */
    public void copyServerMenu() {
        AbstractContainerMenu serverMenu = connection.serverPlayer().containerMenu;
        if (screen instanceof MenuAccess<?> access && serverMenu != null && serverMenu.containerId == access.getMenu().containerId) {
            serverMenu.copyTo(access.getMenu());
        }
    }

    /** One client tick: mirror, GUI ticks, the open screen, the level (block entity tickers, entities), sounds, then Fabric's end-of-tick event. */
    public void tick() {
        if (connection != null) {
            mirrorServerPlayer();
            gui.hud.tick();
            if (screen != null) {
                copyServerMenu();
                screen.tick();
            }
            level.tick();
        }
        soundManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the HUD, then the open screen; what it drew is kept as the last frame. */
    public GuiGraphicsExtractor renderFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        gui.hud.render(graphics, DeltaTracker.ONE);
        if (screen != null) {
            graphics.beginElement(null);
            screen.extractRenderState(graphics, 0, 0, 1.0F);
        }
        lastFrame = graphics;
        return graphics;
    }

    /** What the last frame drew, or null before the first. */
    public GuiGraphicsExtractor lastFrame() {
        return lastFrame;
    }
}
