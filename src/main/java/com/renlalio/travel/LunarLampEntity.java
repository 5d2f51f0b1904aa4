package com.renlalio.travel;

import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModEntityTypes;
import com.renlalio.registry.ModItems;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A thrown Lunar Lamp. On hitting a block it places a Lunar Lamp block in front of the hit face
 * and despawns; otherwise it drops as an item.
 *
 * <p>Quality passthrough: the thrown item's quality is read and converted to a glow level
 * via {@link LunarLampBlock#glowFor} when the lamp is placed.
 */
public class LunarLampEntity extends ThrowableItemProjectile {

    public LunarLampEntity(EntityType<? extends LunarLampEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Creates a thrown lamp seeded with {@code stack} — carrying its quality components.
     */
    public LunarLampEntity(Level level, LivingEntity thrower, ItemStack stack) {
        super(ModEntityTypes.LUNAR_LAMP.get(), thrower, level);
        // Quality is later read from this item when the lamp is placed.
        this.setItem(stack);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.LUNAR_LAMP.get();
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Placement, drops and discard run only on the server; the client copy returns before
        // discard, so its removal is left to the server.
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (result instanceof BlockHitResult hit) {
            place(serverLevel, hit);
        } else {
            // Hit empty space or an entity: the lamp drops where it stands.
            Block.popResource(serverLevel, this.blockPosition(), this.getItem().copyWithCount(1));
        }
        // Both branches end here, so one throw yields exactly one placed lamp or one dropped item.
        this.discard();
    }

    private void place(ServerLevel serverLevel, BlockHitResult hit) {
        // The lamp goes in the neighbour on the struck face; hitting the top of a block at y=64
        // places it at y=65.
        BlockPos placePos = hit.getBlockPos().relative(hit.getDirection());
        // An occupied spot keeps its block and the lamp drops there as one item instead.
        if (!serverLevel.getBlockState(placePos).canBeReplaced()) {
            Block.popResource(serverLevel, placePos, this.getItem().copyWithCount(1));
            return;
        }
        // Read this lamp's own quality and scale the light it casts.
        int glow = LunarLampBlock.glowFor(ItemQuality.effectScale(ItemQuality.of(this.getItem())));
        serverLevel.setBlockAndUpdate(
                placePos, ModBlocks.LUNAR_LAMP.get().defaultBlockState().setValue(LunarLampBlock.GLOW, glow));
        serverLevel.playSound(null, placePos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.7f, 1.5f);
        // Eight particles are centred in the placed block.
        serverLevel.sendParticles(
                ParticleTypes.END_ROD,
                placePos.getX() + 0.5,
                placePos.getY() + 0.5,
                placePos.getZ() + 0.5,
                8,
                0.2,
                0.2,
                0.2,
                0.01);
    }
}
