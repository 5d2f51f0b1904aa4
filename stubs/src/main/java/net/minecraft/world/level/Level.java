// Stand-in for Minecraft's Level: block states, block entities and entities of one dimension, plus recorded sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    /** Sky light is 15 minus this where nothing opaque is overhead. */
    public int skyDarken;
    public final List<ParticleRecord> particles = new ArrayList<>();
    public final List<SoundRecord> sounds = new ArrayList<>();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    private final ResourceKey<Level> dimension;
    private DamageSources damageSources;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public abstract RegistryAccess registryAccess();

    public abstract RecipeManager getRecipeManager();

    public MinecraftServer getServer() {
        return null;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess());
        }
        return damageSources;
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * Puts the state in place. When the block changes, the old block's onRemove runs first (its block
     * entity still present), then a new block entity is made for an EntityBlock, then the new block's onPlace.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored: unlike vanilla, no neighbour updates, shape updates or
        // client block updates follow, whatever flags are passed.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (!sameBlock) {
            old.onRemove(this, pos, state, false);
        }
        BlockEntity be = blockEntities.get(pos);
        if (be != null && sameBlock) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock && getBlockState(pos) == state) {
            if (be != null) {
                removeBlockEntity(pos);
            }
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) {
                setBlockEntity(created);
            }
        }
        if (!sameBlock && getBlockState(pos) == state) {
            state.onPlace(this, pos, old, false);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Vanilla puts the block's fluid back, so a waterlogged block leaves water; here the
        // result is always air, and isMoving is ignored.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        return destroyBlock(pos, drop, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        return destroyBlock(pos, drop, breaker, 512);
    }

    /**
     * Breaks the block: rolls its drops with the breaker's main-hand tool (none when the block needs the
     * correct tool and the tool is not), posts BlockDropsEvent, spawns what is left, then sets air.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (drop && this instanceof ServerLevel server) {
            BlockEntity be = getBlockEntity(pos);
            // Vanilla's destroyBlock passes an empty tool to the drop roll and makes no
            // correct-tool check; this stub uses the breaker's main-hand item for both, so drops
            // depend on what the breaker holds.
            ItemStack tool = breaker instanceof LivingEntity living ? living.getMainHandItem() : ItemStack.EMPTY;
            List<ItemEntity> items = new ArrayList<>();
            if (!state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state)) {
                for (ItemStack stack : Block.getDrops(state, server, pos, be, breaker, tool)) {
                    if (!stack.isEmpty()) {
                        items.add(new ItemEntity(this, pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.5,
                                pos.getY() + 0.5 + (random.nextDouble() - 0.5) * 0.5,
                                pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.5, stack));
                    }
                }
            }
            BlockDropsEvent event = new BlockDropsEvent(server, pos, state, be, items, breaker, tool);
            NeoForge.EVENT_BUS.post(event);
            if (!event.isCanceled()) {
                for (ItemEntity item : event.getDrops()) {
                    addFreshEntity(item);
                }
            }
        }
        // Vanilla leaves the block's fluid rather than plain air, plays the break particles and
        // sound, and passes recursionLeft on to neighbour updates; here none of that happens, and
        // no sound or particle is recorded.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) {
            old.setRemoved();
        }
        be.setLevel(this);
        be.clearRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
        }
    }

    /** Block entities in place, for ticking. */
    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** Tells clients the block changed; there are no clients to redraw here, so it only counts. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates++;
    }

    public int blockUpdates;

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, BlockState state, BlockEntity be,
            C context) {
        return capability.getCapability(this, pos, state, be, context);
    }

    // ---- light ----

    /** The brighter of sky light (blocked by any opaque block above) and the nearest light source's. */
    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) {
        int sky = Math.max(0, 15 - skyDarken);
        int block = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            // Vanilla sky light also spreads sideways under a roof, so a covered spot next to open
            // sky is not 0 there; here any opaque block anywhere above in the column sets it to 0.
            if (sky > 0 && p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY()
                    && e.getValue().canOcclude()) {
                sky = 0;
            }
            // Block light here falls by the Manhattan distance regardless of what lies between;
            // vanilla's light engine does not spread it through opaque blocks, so walls lower the
            // result there but not here.
            int emission = e.getValue().getLightEmission();
            if (emission > block) {
                block = Math.max(block, emission - p.distManhattan(pos));
            }
        }
        return Math.max(sky, block);
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        // A vanilla server level rejects a second entity with the same UUID, and NeoForge posts
        // EntityJoinLevelEvent, which can cancel the add; this stub only checks list membership
        // and posts nothing.
        if (entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p && !p.isRemoved()) {
                out.add(p);
            }
        }
        return out;
    }

    /** The entity event reaches the entity as a client would receive it. */
    public void broadcastEntityEvent(Entity entity, byte event) {
        entity.handleEntityEvent(event);
    }

    // ---- sounds and particles (recorded) ----

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        // Vanilla leaves the given player out of those who hear the sound; here the player and the
        // source are not recorded.
        sounds.add(new SoundRecord(sound, x, y, z, volume, pitch));
    }

    public void playSound(Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source,
            float volume, float pitch) {
        playSound(player, x, y, z, sound.value(), source, volume, pitch);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Vanilla's addParticle shows nothing on a server level; this stub records it on either
        // side with count 1 and drops dx, dy and dz.
        particles.add(new ParticleRecord(particle, x, y, z, 1));
    }

    public record ParticleRecord(ParticleOptions particle, double x, double y, double z, int count) {
    }

    public record SoundRecord(SoundEvent sound, double x, double y, double z, float volume, float pitch) {
    }
}
