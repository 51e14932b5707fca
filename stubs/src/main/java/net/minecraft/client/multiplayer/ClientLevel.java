// Stand-in for Minecraft's ClientLevel: the client's copy of the level its player is in; in single player it shares the server level's terrain, clock and weather. Records the particles added to it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.saveddata.WeatherData;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;
    private final List<Particle> particles = new ArrayList<>();

    /** A particle as it was added: its kind, where, and its speed. */
    public record Particle(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true, serverLevel.terrain(), ~serverLevel.getSeed());
        this.serverLevel = serverLevel;
    }

    /** The server level this one mirrors. */
    public ServerLevel serverLevel() {
        return serverLevel;
    }

    /** Every particle added, oldest first. */
    public List<Particle> particles() {
        return particles;
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, x, y, z, dx, dy, dz));
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** The client's own block entity tickers, then its entities. */
    public void tick() {
        tickBlockEntities();
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }

    /** A client has no server. */
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public ClockManager clockManager() {
        return serverLevel.clockManager();
    }

    @Override
    public WeatherData getWeatherData() {
        return serverLevel.getWeatherData();
    }

    @Override
    public boolean isRaining() {
        return serverLevel.isRaining();
    }

    @Override
    public boolean isThundering() {
        return serverLevel.isThundering();
    }

    @Override
    public GameRules getGameRules() {
        return serverLevel.getGameRules();
    }

    @Override
    public EnvironmentAttributeSystem environmentAttributes() {
        return serverLevel.environmentAttributes();
    }

    @Override
    public String toString() {
        return "ClientLevel[" + dimension().identifier() + "]";
    }
}
