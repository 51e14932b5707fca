// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BUCKET_EMPTY = event("item.bucket.empty");
    public static final SoundEvent POINTED_DRIPSTONE_DRIP_WATER_INTO_CAULDRON = event("block.pointed_dripstone.drip_water_into_cauldron");
    public static final List<Holder<SoundEvent>> GOAT_HORN_SOUND_VARIANTS =
            IntStream.range(0, 8).mapToObj(i -> Holder.direct(event("item.goat_horn.sound." + i))).toList();

    private SoundEvents() {}

    private static SoundEvent event(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
