/*
 * Adds an extra item stack to a loot roll through a NeoForge global loot modifier that is decoded
 * by CODEC. doApply checks three things in order: whether the roll holds a matching source item,
 * then the chance roll, then a count drawn between min and max. Only after all three does it
 * append one new stack to the loot list.
 */
package com.renlalio.loot;

import com.renlalio.registry.ModLootModifiers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Adds an extra {@linkplain #item item} to a loot roll, optionally gated on the dropped stacks.
 *
 * With {@code sources} the modifier is a no-op unless the roll already produced a non-empty
 * item from that set. With no {@code sources} the item is granted unconditionally. The chance
 * and count are rolled with the loot context's own RNG.
 */
public class DropItemModifier extends LootModifier {

    /**
     * Only item is required; chance defaults to 1 and min and max default to 1. Values outside 0–1
     * or 1–64 fail to decode.
     */
    public static final MapCodec<DropItemModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst)
                    .and(RegistryCodecs.homogeneousList(Registries.ITEM).optionalFieldOf("sources").forGetter(m -> m.sources))
                    .and(BuiltInRegistries.ITEM.holderByNameCodec().fieldOf("item").forGetter(m -> m.item))
                    .and(Codec.floatRange(0.0f, 1.0f).optionalFieldOf("chance", 1.0f).forGetter(m -> m.chance))
                    .and(Codec.intRange(1, 64).optionalFieldOf("min", 1).forGetter(m -> m.min))
                    .and(Codec.intRange(1, 64).optionalFieldOf("max", 1).forGetter(m -> m.max))
                    .apply(inst, DropItemModifier::new));

    private final Optional<HolderSet<Item>> sources;
    private final Holder<Item> item;
    private final float chance;
    private final int min;
    private final int max;

    public DropItemModifier(LootItemCondition[] conditions, Optional<HolderSet<Item>> sources,
                            Holder<Item> item, float chance, int min, int max) {
        super(conditions);
        this.sources = sources;
        this.item = item;
        this.chance = chance;
        this.min = min;
        // A max below min is raised to min, so min 4 with max 2 always yields 4.
        this.max = Math.max(min, max);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // The source check sees only the loot already rolled, before this modifier adds its own
        // stack.
        if (this.sources.isPresent() && !matchesAny(loot))
            return loot;

        RandomSource random = context.getRandom();
        // A chance of 1 skips the roll and draws no random value. Otherwise nextFloat is in [0,
        // 1), so a chance of 0.25 passes for rolls below 0.25, and a chance of 0 never passes.
        if (this.chance < 1.0f && random.nextFloat() >= this.chance)
            return loot;

        // nextInt(max − min + 1) is added to min; with min 2 and max 5, nextInt(4) gives 0–3, so
        // the count is 2–5.
        int count = this.min + (this.max > this.min ? random.nextInt(this.max - this.min + 1) : 0);
        loot.add(new ItemStack(this.item, count));
        return loot;
    }

    private boolean matchesAny(List<ItemStack> loot) {
        // Only reached after doApply has seen sources present, so orElseThrow never throws here.
        HolderSet<Item> wanted = this.sources.orElseThrow();
        for (ItemStack stack : loot) {
            if (!stack.isEmpty() && wanted.contains(stack.getItemHolder()))
                return true;
        }
        return false;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        // The codec comes from the mod's loot-modifier registry entry rather than the static CODEC
        // field.
        return ModLootModifiers.DROP_ITEM.get();
    }
}
