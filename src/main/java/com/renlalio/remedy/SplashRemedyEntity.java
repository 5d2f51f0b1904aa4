package com.renlalio.remedy;

import com.renlalio.registry.ModEntityTypes;
import com.renlalio.registry.ModItems;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A thrown splash remedy: bursts on impact and pours its stored effect onto everyone nearby. */
public class SplashRemedyEntity extends ThrowableItemProjectile {
    /** Reach of the burst around the point of impact. */
    public static final double RADIUS = 4.0D;

    /** Share of the dose that still reaches a target at the edge of the radius. */
    private static final float EDGE_SHARE = 0.25F;

    public SplashRemedyEntity(EntityType<? extends SplashRemedyEntity> type, Level level) {
        super(type, level);
    }

    public SplashRemedyEntity(Level level, LivingEntity thrower, ItemStack remedy) {
        super(ModEntityTypes.SPLASH_REMEDY.get(), thrower, level);
        setItem(remedy);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.SPLASH_NECTAR.get();
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        // Only the server applies effects and removes the entity. On the client the method ends
        // after super.onHit.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }

        ItemStack remedy = getItem();
        Vec3 at = position();

        // The query box is a cube of side 2 * RADIUS, so the distance check below drops targets in
        // its corners.
        for (LivingEntity target : level.getEntitiesOfClass(
                LivingEntity.class, new AABB(at, at).inflate(RADIUS))) {
            // This measures from the nearest point of the target's box. A target whose box
            // contains the impact point is at distance 0 and gets the full dose.
            double distance = Math.sqrt(target.getBoundingBox().distanceToSqr(at));
            if (distance > RADIUS) {
                continue;
            }
            // The whole dose lands at the centre and thins out towards the edge.
            float scale = (float) (1.0D - (1.0D - EDGE_SHARE) * (distance / RADIUS));
            // The dose falls linearly from 1.0 at contact to EDGE_SHARE at RADIUS. At 2 blocks: 1
            // - 0.75 * (2 / 4) = 0.625.
            RemedyItem.pour(remedy, target, level, scale);
        }

        // The horizontal spread of RADIUS / 3 keeps most particles inside the burst radius.
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                at.x, at.y + 0.2D, at.z, 60, RADIUS / 3.0D, 0.4D, RADIUS / 3.0D, 0.1D);
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.SPLASH_POTION_BREAK, SoundSource.NEUTRAL, 1.0F, 1.0F);

        // Reached only on the server, after every target in range has been dosed.
        discard();
    }
}
