package com.renlalio.bomb;

import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModRegistries;
import com.renlalio.trait.InnateTraits;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.Trait;
import com.renlalio.trait.effect.BlastEffect;
import com.renlalio.trait.effect.TraitEffect;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * The flat bonus a bomb's blast is lifted by: its flat {@code ATTACK_DAMAGE} modifiers plus the
 * {@link BlastEffect}s of the bomb's own traits <em>and</em> its item's
 * {@linkplain InnateTraits innate} traits. Flat bonuses stack freely, so the gather is a simple sum.
 */
public record BlastBonus(float damage, float radius, float knockback) {

    public static final BlastBonus NONE = new BlastBonus(0f, 0f, 0f);

    /**
     * Sums {@code bomb}'s flat attack damage modifiers and the {@link BlastEffect}s across its own
     * traits and its item's innate ones. Returns {@link #NONE} when everything sums to zero.
     */
    public static BlastBonus of(ItemStack bomb, HolderLookup.Provider registries) {
        // The sum starts from the flat attack-damage modifiers, so they lift the blast exactly as
        // trait damage does.
        float damage = attackDamage(bomb);
        float radius = 0f;
        float knockback = 0f;
        // Because the ids are a set, a trait that is both on the stack and innate counts once.
        for (ResourceLocation id : traits(bomb)) {
            Optional<Trait> trait = ModRegistries.getTrait(registries, id);
            // A trait's effects only add up when the id resolves in these registries.
            if (trait.isEmpty()) continue; // unknown trait id: skipped
            for (TraitEffect effect : trait.get().effects()) {
                if (effect instanceof BlastEffect blast) {
                    damage += blast.damage();
                    radius += blast.radius();
                    knockback += blast.knockback();
                }
            }
        }
        // Any all-zero total returns the shared NONE, even one where a +2 and a -2 cancel out.
        if (damage == 0f && radius == 0f && knockback == 0f) return NONE;
        return new BlastBonus(damage, radius, knockback);
    }

    /** The bomb's own {@link ItemTraits} plus its item's {@link InnateTraits}, without duplicates. */
    private static Set<ResourceLocation> traits(ItemStack bomb) {
        // Insertion order keeps the stack's own traits first, in their stored order, with innate
        // ones after.
        Set<ResourceLocation> traits = new LinkedHashSet<>(
                bomb.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY).traits());
        // An item with no data-map entry gives null, and then only the stack's own traits count.
        InnateTraits innate = bomb.getItemHolder().getData(ModDataMaps.INNATE_TRAITS);
        if (innate != null) traits.addAll(innate.traits());
        return traits;
    }

    /** The sum of the stack's flat ({@code ADD_VALUE}) {@code ATTACK_DAMAGE} modifiers. */
    private static float attackDamage(ItemStack bomb) {
        ItemAttributeModifiers modifiers =
                bomb.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        float bonus = 0f;
        for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
            // Only flat amounts are summed; multiplying operations are ignored.
            if (entry.attribute().is(Attributes.ATTACK_DAMAGE)
                    && entry.modifier().operation() == AttributeModifier.Operation.ADD_VALUE) {
                // Modifier amounts are doubles, narrowed here to float.
                bonus += (float) entry.modifier().amount();
            }
        }
        return bonus;
    }
}
