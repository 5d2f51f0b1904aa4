// Stand-in for Minecraft's LightningBolt: strikes once, hurting and igniting the living entities around it, then vanishes.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Places no fire and, unlike vanilla, hurts and ignites only living entities directly, skipping
 * each entity's own lightning reaction such as creepers charging.
 */
public class LightningBolt extends Entity {
    private static final int LIFE_TICKS = 2;
    private boolean struck;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!struck && !level().isClientSide) {
            struck = true;
            AABB area = new AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 9, getZ() + 3);
            for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, area)) {
                living.igniteForSeconds(8.0F);
                living.hurt(damageSources().lightningBolt(), 5.0F);
            }
        }
        if (tickCount >= LIFE_TICKS) discard();
    }
}
