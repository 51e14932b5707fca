// Stand-in for the game's launcher: boots the mod and a world, ticks 20 times a second, runs each line of standard input as the player's command, and prints what the player is sent.
package net.fabricmc.loader.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.WorldSave;

public final class Launcher {
    private static final String EOF = "\u0000eof";

    private Launcher() {}

    public static void main(String[] args) throws InterruptedException {
        GameHost.Session session = GameHost.start(new WorldSave(Long.getLong("host.seed", 20261212L)), "Player", true);
        session.player().connection.addReceiver(packet -> {
            switch (packet) {
                case ClientboundSystemChatPacket chat -> System.out.println((chat.overlay() ? "[actionbar] " : "[chat] ") + chat.content().getString());
                case ClientboundSetTitleTextPacket title -> System.out.println("[title] " + title.text().getString());
                case ClientboundSetSubtitleTextPacket subtitle -> System.out.println("[subtitle] " + subtitle.text().getString());
                case ClientboundSoundPacket sound -> System.out.println("[sound] " + sound.sound().value().location());
                default -> { }
            }
        });
        System.out.println("[host] world started; type commands (e.g. /thirst get), end with end of input");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (java.io.IOException e) {
                System.err.println("[host] input failed: " + e.getMessage());
            }
            lines.add(EOF);
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals(EOF)) {
                    session.stop();
                    System.out.println("[host] server stopped");
                    return;
                }
                if (!line.isBlank()) {
                    System.out.println("> " + line);
                    session.command(line.trim());
                }
            }
            session.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }
}
