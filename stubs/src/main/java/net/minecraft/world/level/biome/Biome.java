// Stand-in for Minecraft's Biome: a base temperature and whether it rains or snows at all.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public final class Biome {
    private final float temperature;
    private final boolean hasPrecipitation;

    public Biome(float temperature, boolean hasPrecipitation) {
        this.temperature = temperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    /** Air cools with height above the sea level band, as in vanilla's 0.00125 per block above seaLevel + 17. */
    public float getTemperature(BlockPos pos, int seaLevel) {
        // No temperature noise is added here, unlike Minecraft.
        int above = pos.getY() - (seaLevel + 17);
        return above > 0 ? temperature - above * 0.00125F : temperature;
    }

    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
        return getTemperature(pos, seaLevel) < 0.15F;
    }

    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        if (!hasPrecipitation) return Precipitation.NONE;
        return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }
}
