package com.renlalio.mixin;

import com.renlalio.charm.MisfortuneTransfer;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands every item's durability damage to {@link MisfortuneTransfer} first. NeoForge has no event for
 * item damage, and an item's own damage hook reaches only that item's class, so vanilla's tools are
 * reached here.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    /** The damage is skipped when the bearer's worn misfortune charm took it. */
    @Inject(method = "hurtAndBreak(ILnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/LivingEntity;Ljava/util/function/Consumer;)V",
            at = @At("HEAD"), cancellable = true)
    private void renlalio$misfortune(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak,
                                     CallbackInfo ci) {
        if (MisfortuneTransfer.absorb((ItemStack) (Object) this, level, entity, amount)) ci.cancel();
    }
}
