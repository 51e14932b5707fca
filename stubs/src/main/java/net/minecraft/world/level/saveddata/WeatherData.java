// Stand-in for Minecraft's WeatherData: rain and thunder with their timers, and vanilla's weather cycle.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.RandomSource;

public final class WeatherData extends SavedData {
    public static final Codec<WeatherData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("clear_weather_time").forGetter(WeatherData::getClearWeatherTime),
            Codec.BOOL.fieldOf("raining").forGetter(WeatherData::isRaining),
            Codec.INT.fieldOf("rain_time").forGetter(WeatherData::getRainTime),
            Codec.BOOL.fieldOf("thundering").forGetter(WeatherData::isThundering),
            Codec.INT.fieldOf("thunder_time").forGetter(WeatherData::getThunderTime)
    ).apply(i, WeatherData::new));

    private int clearWeatherTime;
    private boolean raining;
    private int rainTime;
    private boolean thundering;
    private int thunderTime;

    public WeatherData() {
        this(0, false, 0, false, 0);
    }

    private WeatherData(int clearWeatherTime, boolean raining, int rainTime, boolean thundering, int thunderTime) {
        this.clearWeatherTime = clearWeatherTime;
        this.raining = raining;
        this.rainTime = rainTime;
        this.thundering = thundering;
        this.thunderTime = thunderTime;
    }

    public int getClearWeatherTime() { return clearWeatherTime; }
    public void setClearWeatherTime(int ticks) { clearWeatherTime = ticks; }
    public boolean isRaining() { return raining; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public int getRainTime() { return rainTime; }
    public void setRainTime(int ticks) { rainTime = ticks; }
    public boolean isThundering() { return thundering; }
    public int getThunderTime() { return thunderTime; }

    /** One tick of the weather cycle: a forced clear spell counts down, else each timer counts down and flips its weather when it runs out. */
    public void tick(RandomSource random) {
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            rainTime = raining ? 0 : 1;
            thunderTime = thundering ? 0 : 1;
            raining = false;
            thundering = false;
            return;
        }
        if (thunderTime <= 0) {
            thunderTime = thundering ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
        } else if (--thunderTime == 0) {
            thundering = !thundering;
        }
        if (rainTime <= 0) {
            rainTime = raining ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
        } else if (--rainTime == 0) {
            raining = !raining;
        }
    }
}
