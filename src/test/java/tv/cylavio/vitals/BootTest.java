package tv.cylavio.vitals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.GameHost;
import tv.cylavio.vitals.thirst.ModAttachments;

class BootTest {
    @Test
    void thirstCommandSetsAndRefusesOutOfRange() {
        GameHost.Session game = TestGame.start();
        game.command("/thirst set 5");
        assertEquals(5, game.command("/thirst get"));
        assertEquals(0, game.command("/thirst set 25"));
        assertEquals(5, ModAttachments.getThirst(game.player()));
    }
}
