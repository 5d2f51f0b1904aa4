package com.renlalio.remedy;

import com.renlalio.registry.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A drinkable remedy. Its strength comes from the remedy data map; its traits ride in the stack
 * as {@link com.renlalio.trait.ItemTraits}, alongside any innate traits of the item.
 */
public class RemedyItem extends Item {

    /**
     * Use time in ticks before finishUsingItem runs: 32 ticks is 1.6 s.
     */
    private static final int DRINK_TICKS = 32;

    public RemedyItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // The client leaves the stack alone; effects and spending happen on the server only.
        if (level.isClientSide()) return stack;

        // Drinking always gives the full dose.
        pour(stack, user, level, 1.0F);
        spend(stack, user);
        // The stack was shrunk or damaged in place, so the same stack is returned.
        return stack;
    }

    /** Applies the remedy's dose, at the given strength, to {@code target}. */
    public static void pour(ItemStack remedy, LivingEntity target, Level level, float strength) {
        // The level always has registry access, so traits count when a remedy is poured.
        Dose dose = Dose.of(remedy, level.registryAccess(), strength);
        if (dose.healed() > 0) target.heal(dose.healed());
        if (dose.regenTicks() > 0) target.addEffect(new MobEffectInstance(MobEffects.REGENERATION, dose.regenTicks(), 0));
        // Cleansing runs before blessing and boons are added, so a harmful boon from a trait still
        // lands, and regeneration, being beneficial, stays.
        if (dose.cleanses()) cleanse(target);
        if (dose.blessingTicks() > 0) target.addEffect(new MobEffectInstance(ModEffects.blessed(), dose.blessingTicks(), 0));
        for (MobEffectInstance boon : dose.boons()) target.addEffect(boon);
    }

    /**
     * Spends the dose: one item from the stack, or one point of durability for a damageable remedy,
     * charged to the hand it was used from.
     */
    private static void spend(ItemStack stack, LivingEntity user) {
        if (!stack.isDamageableItem()) {
            // consume does not shrink the stack for a creative-mode player.
            stack.consume(1, user);
            return;
        }
        InteractionHand hand = user.getUsedItemHand();
        // Damage is charged to the slot the remedy was used from, so breaking empties that hand.
        stack.hurtAndBreak(1, user, hand == InteractionHand.OFF_HAND
                ? EquipmentSlot.OFFHAND
                : EquipmentSlot.MAINHAND);
    }

    private static void cleanse(LivingEntity target) {
        // Collected first, because removing effects while iterating the active effects would
        // change that collection mid-loop.
        List<Holder<MobEffect>> harmful = new ArrayList<>();
        for (MobEffectInstance active : target.getActiveEffects()) {
            if (!active.getEffect().value().isBeneficial()) harmful.add(active.getEffect());
        }
        for (var effect : harmful) target.removeEffect(effect);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return DRINK_TICKS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Starts drinking; the dose is applied only when the use finishes.
        return ItemUtils.startUsingInstantly(level, player, hand);
    }
}
