/*
 * Client-safe read of thirst that never creates the attachment, reporting 20 when none is
 * attached.
 */
package tv.cylavio.vitals.thirst;

import net.minecraft.world.entity.player.Player;

public final class ThirstAccess {

    private ThirstAccess() {
    }

    public static int peekThirst(Player player) {
        Integer units = player.getAttached(ModAttachments.THIRST);
        return units == null ? 20 : ThirstTuning.clamp(units);
    }
}
