package com.renlalio.travel;

import com.renlalio.registry.ModComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The flügel: sneak-use binds it where the player stands; use carries its holder back to that
 * anchor, in any dimension, for one of its charges. An unbound flügel binds on any use.
 */
public class FlugelItem extends Item {

    public FlugelItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack flugel = player.getItemInHand(hand);
        if (!(player instanceof ServerPlayer holder)) {
            return InteractionResultHolder.success(flugel);
        }
        GlobalPos anchor = flugel.get(ModComponents.FLUGEL_ANCHOR.get());
        if (anchor == null || holder.isSecondaryUseActive()) {
            flugel.set(ModComponents.FLUGEL_ANCHOR.get(), GlobalPos.of(level.dimension(), holder.blockPosition()));
            return InteractionResultHolder.success(flugel);
        }
        ServerLevel target = holder.server.getLevel(anchor.dimension());
        // An anchor in a dimension that no longer exists cannot be reached; the charge is kept.
        if (target == null) {
            return InteractionResultHolder.fail(flugel);
        }
        BlockPos pos = anchor.pos();
        holder.teleportTo(target, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, holder.getYRot(), holder.getXRot());
        flugel.hurtAndBreak(1, holder, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return InteractionResultHolder.success(flugel);
    }
}
