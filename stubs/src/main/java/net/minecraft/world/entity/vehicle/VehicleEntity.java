// Stand-in for Minecraft's VehicleEntity: a rideable entity that breaks into its item after enough damage.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class VehicleEntity extends Entity {
    private float damage;

    public VehicleEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Each hit adds ten times its amount; past 40, or at once for a creative player, the vehicle breaks. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved()) return true;
        damage += amount * 10.0F;
        boolean instant = source.getEntity() instanceof Player player && player.isCreative();
        if (instant || damage > 40.0F) destroy(getDropItem());
        return true;
    }

    public void destroy(Item dropItem) {
        kill();
        spawnAtLocation(new ItemStack(dropItem));
    }

    protected abstract Item getDropItem();
}
