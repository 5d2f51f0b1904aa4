package com.renlalio.bomb;

import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModEntityTypes;
import com.renlalio.registry.ModItems;
import com.renlalio.registry.ModRegistries;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.effect.OnHitEffect;
import com.renlalio.trait.effect.TraitEffect;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A thrown bomb and its detonation. On hitting anything it hurts, shoves and ignites the living
 * entities within its blast radius, fires its traits' on-hit effects, applies its flourish,
 * optionally shatters nearby terrain, and shows particles and sound shaped by its
 * {@link BombStats} from the {@link ModDataMaps#BOMB_STATS} data map: the ELEMENT shapes the
 * burst, the FLOURISH its extra effect, the TIER the size of the spectacle.
 */
public class BombEntity extends ThrowableItemProjectile {

    /** Stats for a bomb whose item has no BOMB_STATS entry. */
    private static final BombStats FALLBACK =
            new BombStats(3f, 5f, 0.4f, 0f, 0f, BombStats.Flourish.NONE, BombStats.Element.FIRE, 1);

    /** Entity event broadcast on detonation so clients draw the item burst. */
    private static final byte BURST_EVENT = 3;
    /** Spacing between the concentric rings a tier 3 blast is drawn with. */
    private static final float RING_SPACING = 1.5f;
    /** The bolt's colour. */
    private static final int BOLT_COLOUR = 0xBFE8FF;
    /** Dust size of a bolt's streak. */
    private static final float BOLT_SCALE = 0.5f;
    /** Dust size of the rim and pillar. */
    private static final float RIM_SCALE = 0.8f;
    /** Base height of a bolt's head above the ground, and its growth per tier. */
    private static final double BOLT_HEIGHT = 5D, BOLT_GROWTH = 0.5;
    /** The toughest a block may be before a blast leaves it standing. */
    private static final float MAX_SHATTERED_RESISTANCE = 9F;

    /**
     * The entity type's factory uses this form, with no thrower or stack set.
     */
    public BombEntity(EntityType<? extends BombEntity> type, Level level) {
        super(type, level);
    }

    /** Thrown by {@code thrower}, carrying {@code stack}. */
    public BombEntity(Level level, LivingEntity thrower, ItemStack stack) {
        super(ModEntityTypes.BOMB.get(), thrower, level);
        setItem(stack);
    }

    /**
     * getItem falls back to this when no stack was set.
     */
    protected Item getDefaultItem() {
        return ModItems.FLAM.get();
    }

    @Override
    protected void onHit(HitResult hitResult) {
        super.onHit(hitResult);
        // Detonation runs only on the server. Clients get just the burst event.
        if (!(level() instanceof ServerLevel level)) return;
        detonate(level);
        // Clients draw the item burst in handleEntityEvent.
        level.broadcastEntityEvent(this, BURST_EVENT);
        // Removing the bomb makes sure each bomb detonates exactly once.
        discard();
    }

    private void detonate(ServerLevel level) {
        ItemStack bomb = getItem();
        // The base stats drive element, tier, ignite, flourish and terrain. Only damage, radius
        // and knockback come from the trait-lifted Blast.
        BombStats stats = stats(bomb);
        Vec3 centre = position();
        // The stats with the bomb's traits and quality counted in.
        Blast blast = Blast.of(bomb, stats, level.registryAccess());
        float radius = blast.radius();
        // The visuals use the lifted radius, while the client burst in handleEntityEvent uses the
        // base radius.
        spectacle(level, stats, centre, radius);
        // This box is a cube, and the proximity check below trims its corners to a sphere.
        List<LivingEntity> caught =
                level.getEntitiesOfClass(LivingEntity.class, new AABB(centre, centre).inflate(radius));
        for (LivingEntity target : caught) {
            // Linear falloff -- full at the centre, vanishing at the rim -- measured to the
            // target's bounding box rather than its position.
            double proximity = 1D - Math.sqrt(target.getBoundingBox().distanceToSqr(centre)) / radius;
            // Entities in the cube's corners, beyond the radius, are left alone.
            if (proximity <= 0D) continue;
            float damage = (float) (blast.damage() * proximity);
            if (damage > 0F) target.hurt(damageSources().explosion(this, getOwner()), damage);
            // The shove applies even when the scaled damage rounds to nothing.
            push(target, centre, (float) (blast.knockback() * proximity));
            // Ignition ignores distance: every caught entity burns for the full time.
            if (stats.ignite() > 0F) target.igniteForSeconds(stats.ignite());
            // The damage passed on is the scaled damage, and trait effects fire only when it is
            // positive.
            applyTraits(level, bomb, target, damage);
            // Flourishes, unlike damage and knockback, do not fall off with distance.
            flourish(level, stats, target);
        }
        // This runs once per blast, even when no entity was caught.
        flourishAtCentre(level, stats, centre);
        // Last, so the entity passes above see the world as it was.
        if (stats.terrain() > 0F) shatter(level, centre, stats.terrain());
    }

    /**
     * Destroys, with drops, every non-air block whose centre lies within {@code terrainRadius} of
     * the blast centre and whose explosion resistance is at most {@link #MAX_SHATTERED_RESISTANCE}.
     */
    private void shatter(ServerLevel level, Vec3 centre, float terrainRadius) {
        // The loop covers the cube that encloses the sphere; the distance test then trims it.
        int reach = Mth.ceil(terrainRadius);
        BlockPos core = BlockPos.containing(centre);
        double sqr = (double) terrainRadius * terrainRadius;
        for (int x = -reach; x <= reach; x++)
            for (int y = -reach; y <= reach; y++)
                for (int z = -reach; z <= reach; z++) {
                    BlockPos pos = core.offset(x, y, z);
                    // Measured to each block's centre, so the crater is a sphere rather than a cube.
                    if (Vec3.atCenterOf(pos).distanceToSqr(centre) > sqr) continue;
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) continue;
                    // Blocks tougher than the limit survive.
                    if (state.getBlock().getExplosionResistance() > MAX_SHATTERED_RESISTANCE) continue;
                    // Drops are on, and this bomb is named as the breaker.
                    level.destroyBlock(pos, true, this);
                }
    }

    /**
     * The blast's sound and particles: explosion puffs, the element's burst, bolts for SPARK,
     * a rim from tier 2, and rings and a pillar from tier 3. Louder and deeper the larger the radius.
     */
    private void spectacle(ServerLevel level, BombStats stats, Vec3 centre, float radius) {
        // Radius 5 gives 1.5. The 1.6 cap is reached from about radius 5.6.
        float volume = Math.min(1.6F, 0.6F + radius * 0.18F);
        // Radius 5 gives pitch 1.0. It bottoms out at 0.6 from about radius 10.7.
        float pitch = Math.max(0.6F, 1.35F - radius * 0.07F);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.NEUTRAL, volume, pitch);

        if (stats.tier() >= 2) {
            // One large explosion emitter per tier above the first, scattered around the centre.
            for (int i = 0; i < stats.tier() - 1; i++) {
                // Offsets stay within ±0.2 of the radius on each horizontal axis.
                double jitter = radius * 0.4;
                level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                        centre.x + (random.nextDouble() - 0.5) * jitter,
                        centre.y + 0.5 + random.nextDouble() * 0.5,
                        centre.z + (random.nextDouble() - 0.5) * jitter, 1, 0, 0, 0, 0);
            }
        } else {
            // At least one puff is drawn, even for a tiny radius; radius 3 gives 3.
            level.sendParticles(ParticleTypes.EXPLOSION, centre.x, centre.y + 0.4, centre.z,
                    Math.max(1, Math.round(radius)), 0.3, 0.3, 0.3, 0);
        }

        // The element's own burst shape.
        burst(level, stats.element(), centre, radius);

        // Spark draws one bolt per tier, taller the higher the tier.
        if (stats.element() == BombStats.Element.SPARK) {
            // Base heights are 5 at tier 1, 7.5 at tier 2 and 10 at tier 3, and each bolt adds up
            // to half again at random.
            double strength = BOLT_HEIGHT * (1D + (stats.tier() - 1) * BOLT_GROWTH);
            for (int i = 0; i < stats.tier(); i++) drawBolt(level, centre, strength + random.nextDouble() * strength * 0.5);
        }

        // Tier 2 outlines the blast radius in the element's tint.
        if (stats.tier() >= 2) drawRim(level, stats.element(), centre, radius);

        // Tier 3 adds concentric rings inside the rim and a pillar at the centre.
        if (stats.tier() >= 3) {
            // Radius 5 gives rings at 3.5 and 2.0. A radius of 2.5 or less gives no rings.
            for (float ring = radius - RING_SPACING; ring > 1F; ring -= RING_SPACING) {
                // About nine points per block of ring radius, at least 10. Ring 3.5 gives 32.
                int points = Math.max(10, Math.round(ring * 9F));
                for (int i = 0; i < points; i++) {
                    double angle = Math.PI * 2 * i / points;
                    level.sendParticles(edge(stats.element()), centre.x + Math.cos(angle) * ring, centre.y + 0.2,
                            centre.z + Math.sin(angle) * ring, 1, 0, 0.03, 0, 0.02);
                }
            }
            pillar(level, stats.element(), centre, radius);
        }
    }

    /** A ring of tinted dust along the blast radius. */
    private void drawRim(ServerLevel level, BombStats.Element element, Vec3 centre, float radius) {
        DustParticleOptions dust = new DustParticleOptions(rgb(tint(element)), RIM_SCALE);
        // Point count grows with the radius so the ring stays dense.
        int points = Math.max(16, Math.round(radius * 16F));
        for (int i = 0; i < points; i++) {
            double angle = Math.PI * 2 * i / points;
            level.sendParticles(dust, centre.x + Math.cos(angle) * radius, centre.y + 0.2,
                    centre.z + Math.sin(angle) * radius, 1, 0, 0, 0, 0);
        }
    }

    /** A column of tinted dust rising from the centre, 1.6 times the radius tall. */
    private void pillar(ServerLevel level, BombStats.Element element, Vec3 centre, float radius) {
        DustParticleOptions dust = new DustParticleOptions(rgb(tint(element)), RIM_SCALE);
        double top = radius * 1.6;
        // One point every quarter block.
        int points = Mth.ceil(top / 0.25);
        for (int i = 0; i < points; i++) {
            double rise = (double) i / points * top;
            // The column widens as it rises.
            double jitter = 0.12 + rise * 0.04;
            level.sendParticles(dust, centre.x + (random.nextDouble() - 0.5) * jitter, centre.y + 0.2 + rise,
                    centre.z + (random.nextDouble() - 0.5) * jitter, 1, 0, 0, 0, 0);
        }
    }

    /** A jagged streak of dust from {@code height} above {@code ground} down to it. */
    private void drawBolt(ServerLevel level, Vec3 ground, double height) {
        DustParticleOptions dust = new DustParticleOptions(rgb(BOLT_COLOUR), BOLT_SCALE);
        // The head is offset sideways so the bolt comes down slanted.
        Vec3 head = ground.add((random.nextDouble() - 0.5) * 2, height, (random.nextDouble() - 0.5) * 2);
        // Nodes fall about 0.6 blocks apart, with at least 4. Height 5 gives 9 steps.
        int steps = Math.max(4, Mth.ceil(height / 0.6));
        Vec3 previous = head;
        for (int i = 1; i <= steps; i++) {
            double progress = (double) i / steps;
            // Wanders less the nearer it gets to the ground, landing on the point.
            double wander = (1D - progress) * 0.7;
            Vec3 node = head.lerp(ground, progress).add(
                    (random.nextDouble() - 0.5) * wander, 0D, (random.nextDouble() - 0.5) * wander);
            // Several marks between consecutive nodes so the streak reads as a line.
            for (double mark = 0; mark < 1D; mark += 0.34) {
                Vec3 seam = previous.lerp(node, mark);
                level.sendParticles(dust, seam.x, seam.y, seam.z, 1, 0, 0, 0, 0);
            }
            previous = node;
        }
    }

    /** Each element's burst shape, with a particle budget growing with the radius's square. */
    private void burst(ServerLevel level, BombStats.Element element, Vec3 centre, float radius) {
        ParticleOptions particle = heart(element);
        // Radius 5 gives 150 particles and radius 2 gives 24.
        int budget = Math.round(radius * radius * 6F);
        switch (element) {
            case FIRE -> dome(level, particle, centre, radius, budget);
            case FROST -> shards(level, particle, centre, radius, budget);
            case GALE -> helix(level, particle, centre, radius, budget);
            case BLUNT -> debris(level, particle, centre, radius, budget);
            // Spark spends half the budget in one batched send, spread around the centre.
            case SPARK -> level.sendParticles(particle, centre.x, centre.y + 0.5, centre.z, budget / 2,
                    radius * 0.2, radius * 0.3, radius * 0.2, 0.05);
        }
    }

    /** Fire: a soft dome swelling outward and a little upward. */
    private void dome(ServerLevel level, ParticleOptions particle, Vec3 centre, float radius, int budget) {
        for (int i = 0; i < budget; i++) {
            double around = random.nextDouble() * Math.PI * 2;
            // A lift of up to a quarter turn keeps the dome in the upper half. Its height is
            // squashed to 0.6 of the reach.
            double lift = random.nextDouble() * Math.PI * 0.5;
            // Reaches of 55–95% of the radius leave the middle thin, so it reads as a shell.
            double reach = radius * (0.55 + 0.4 * random.nextDouble());
            level.sendParticles(particle,
                    centre.x + Math.cos(around) * Math.cos(lift) * reach,
                    centre.y + 0.2 + Math.sin(lift) * reach * 0.6,
                    centre.z + Math.sin(around) * Math.cos(lift) * reach,
                    1, 0, 0.01, 0, 0.02);
        }
    }

    /** Frost: twelve shards radiating out to the radius, each slightly turned and tilted at random. */
    private void shards(ServerLevel level, ParticleOptions particle, Vec3 centre, float radius, int budget) {
        int spokes = 12;
        // A budget of 150 gives 12 points per spoke, with at least 2.
        int perSpoke = Math.max(2, budget / spokes);
        for (int s = 0; s < spokes; s++) {
            double angle = Math.PI * 2 * s / spokes + random.nextDouble() * 0.2;
            // Lean ranges from -0.18 to 0.42, so shards tilt upward more often than down.
            double lean = (random.nextDouble() - 0.3) * 0.6;
            for (int step = 1; step <= perSpoke; step++) {
                double reach = (double) step / perSpoke * radius;
                level.sendParticles(particle,
                        centre.x + Math.cos(angle) * reach,
                        centre.y + 0.3 + lean * reach * 0.4,
                        centre.z + Math.sin(angle) * reach,
                        1, 0, 0, 0, 0);
            }
        }
    }

    /** Gale: gusts spiralling outward and up. */
    private void helix(ServerLevel level, ParticleOptions particle, Vec3 centre, float radius, int budget) {
        int arms = 3;
        int perArm = Math.max(4, budget / arms);
        for (int a = 0; a < arms; a++) {
            double offset = Math.PI * 2 * a / arms;
            for (int i = 0; i < perArm; i++) {
                double step = (double) i / perArm;
                // Each arm turns one and a half times while reaching from 20% of the radius out
                // towards the full radius.
                double angle = offset + step * Math.PI * 3;
                double reach = radius * (0.2 + step * 0.8);
                level.sendParticles(particle,
                        centre.x + Math.cos(angle) * reach,
                        centre.y + 0.2 + step * radius * 0.8,
                        centre.z + Math.sin(angle) * reach,
                        1, 0, 0.04, 0, 0.01);
            }
        }
    }

    /** Blunt: debris scattered low and evenly across the blast's disc. */
    private void debris(ServerLevel level, ParticleOptions particle, Vec3 centre, float radius, int budget) {
        for (int i = 0; i < budget; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // The square root spreads points evenly over the disc area. Without it they bunch at
            // the centre.
            double reach = radius * Math.sqrt(random.nextDouble());
            level.sendParticles(particle,
                    centre.x + Math.cos(angle) * reach,
                    centre.y + 0.1 + random.nextDouble() * 0.4,
                    centre.z + Math.sin(angle) * reach,
                    1, 0, 0.01, 0, 0.02);
        }
    }

    /** The element's dust colour; SPARK shares {@link #BOLT_COLOUR}. */
    private static int tint(BombStats.Element element) {
        return switch (element) {
            case FIRE -> 0xFF7A1E;
            case FROST -> 0x9FE8FF;
            case GALE -> 0xCFF3D8;
            case BLUNT -> 0xB9A88C;
            case SPARK -> BOLT_COLOUR;
        };
    }

    /** The element's main burst particle. */
    private static ParticleOptions heart(BombStats.Element element) {
        return switch (element) {
            case FIRE -> ParticleTypes.FLAME;
            case FROST -> ParticleTypes.SNOWFLAKE;
            case GALE -> ParticleTypes.GUST;
            case BLUNT -> ParticleTypes.CRIT;
            case SPARK -> ParticleTypes.END_ROD;
        };
    }

    /** The element's secondary particle, used for the tier 3 rings. */
    private static ParticleOptions edge(BombStats.Element element) {
        return switch (element) {
            case FIRE -> ParticleTypes.LARGE_SMOKE;
            case FROST -> ParticleTypes.WHITE_SMOKE;
            case GALE -> ParticleTypes.SMALL_GUST;
            case BLUNT -> ParticleTypes.POOF;
            case SPARK -> ParticleTypes.ELECTRIC_SPARK;
        };
    }

    /**
     * Fires every {@link OnHitEffect} among the bomb's traits against {@code target}, on behalf of
     * a living thrower, when the target took damage.
     */
    private void applyTraits(ServerLevel level, ItemStack bomb, LivingEntity target, float damage) {
        // Without a living owner, or without damage, no on-hit effect fires.
        if (!(getOwner() instanceof LivingEntity thrower) || damage <= 0F) return;
        // Only the stack's own traits count here, not the item's innate ones that BlastBonus also
        // reads.
        ItemTraits traits = bomb.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY);
        for (ResourceLocation id : traits.traits()) {
            ModRegistries.getTrait(level.registryAccess(), id).ifPresent(trait -> {
                for (TraitEffect effect : trait.effects()) {
                    if (effect instanceof OnHitEffect onHit) onHit.onHit(level, thrower, target, damage, bomb);
                }
            });
        }
    }

    /**
     * Shoves a caught entity directly away from the blast centre, with a small extra upward kick.
     */
    private void push(LivingEntity target, Vec3 centre, float strength) {
        if (strength <= 0F) return;
        Vec3 direction = target.position().subtract(centre);
        // A target standing exactly on the centre is pushed straight up.
        if (direction.lengthSqr() < 1.0E-4) direction = new Vec3(0, 1, 0);
        direction = direction.normalize();
        // Direction is taken from the target's feet. The extra 0.1 lifts even a sideways shove.
        target.push(direction.x * strength, direction.y * strength + 0.1, direction.z * strength);
        // This flags the new velocity to be sent to clients, which players need in order to
        // actually move.
        target.hurtMarked = true;
    }

    /** What the flourish does to each caught entity; other flourishes leave them be. */
    private void flourish(ServerLevel level, BombStats stats, LivingEntity target) {
        switch (stats.flourish()) {
            case FREEZE -> {
                // Powder-snow style freezing plus slowness.
                target.setTicksFrozen(target.getTicksFrozen() + 140);
                // 100 ticks is five seconds, and amplifier 1 is Slowness II.
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1));
            }
            case LAUNCH -> {
                // The launch stacks on top of the blast's own shove.
                target.push(0, 1.2, 0);
                target.hurtMarked = true;
            }
            default -> { }
        }
    }

    /** What the flourish does once at the blast centre: THUNDERSTRIKE's lightning bolt. */
    private void flourishAtCentre(ServerLevel level, BombStats stats, Vec3 centre) {
        switch (stats.flourish()) {
            case THUNDERSTRIKE -> strike(level, centre);
            default -> { }
        }
    }

    private void strike(ServerLevel level, Vec3 where) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        // When the bolt cannot be created, nothing strikes.
        if (bolt == null) return;
        bolt.moveTo(where);
        level.addFreshEntity(bolt);
    }

    /** The bomb item's BOMB_STATS, or {@link #FALLBACK} when it has none. */
    private static BombStats stats(ItemStack bomb) {
        BombStats stats = bomb.getItemHolder().getData(ModDataMaps.BOMB_STATS);
        return stats != null ? stats : FALLBACK;
    }

    /**
     * On {@link #BURST_EVENT}, scatters item shards of the carried bomb (or poofs if it carries
     * none), more and wider the larger the bomb's base radius.
     */
    @Override
    public void handleEntityEvent(byte id) {
        if (id != BURST_EVENT) return;
        ItemStack bomb = getItem();
        ParticleOptions burst = bomb.isEmpty()
                ? ParticleTypes.POOF
                : new ItemParticleOption(ParticleTypes.ITEM, bomb);
        // This is the base radius. Radius 5 gives 28 shards with a spread of 0.42.
        float radius = stats(bomb).radius();
        int burstCount = Math.round(8F + radius * 4F);
        double spread = 0.12 + radius * 0.06;
        for (int i = 0; i < burstCount; i++) {
            level().addParticle(burst, getX(), getY(), getZ(),
                    (random.nextDouble() - 0.5) * spread, random.nextDouble() * spread, (random.nextDouble() - 0.5) * spread);
        }
    }

    /** A packed 0xRRGGBB colour as a vector of 0..1 components. */
    private static Vector3f rgb(int packed) {
        // For example, 0xFF7A1E gives about (1.0, 0.478, 0.118).
        return new Vector3f(
                ((packed >> 16) & 0xFF) / 255F,
                ((packed >> 8) & 0xFF) / 255F,
                (packed & 0xFF) / 255F);
    }
}
