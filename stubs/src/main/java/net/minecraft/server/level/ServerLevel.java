// Stand-in for Minecraft's ServerLevel: the server's level, ticking block entities and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this(server, Level.OVERWORLD);
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p && !p.isRemoved()) {
                out.add(p);
            }
        }
        return out;
    }

    /** One tick: random block ticks, block entity tickers, then every entity except players (the server ticks those). */
    public void tick() {
        gameTime++;
        // Each randomly ticking block has the vanilla chance of 3 in 4096 per tick.
        for (var e : new ArrayList<>(blocks.entrySet())) {
            if (e.getValue().isRandomlyTicking() && random.nextInt(4096) < 3 && getBlockState(e.getKey()) == e.getValue()) {
                e.getValue().randomTick(this, e.getKey(), random);
            }
        }
        for (BlockEntity be : blockEntities()) {
            if (!be.isRemoved() && getBlockEntity(be.getBlockPos()) == be) {
                tickBlockEntity(be);
            }
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved() && !(entity instanceof Player)) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = getBlockState(be.getBlockPos());
        if (state.getBlock() instanceof EntityBlock block) {
            BlockEntityTicker<T> ticker = block.getTicker(this, state,
                    (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
            if (ticker != null) {
                ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    /** Records the particles; returns how many were sent. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Nothing reaches any player here: the particles are only recorded, the spreads and speed
        // are dropped, and count is returned, while Minecraft sends them and returns how many
        // players got them.
        particles.add(new ParticleRecord(particle, x, y, z, count));
        return count;
    }
}
