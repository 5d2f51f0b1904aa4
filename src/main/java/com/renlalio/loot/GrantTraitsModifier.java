/*
 * Adds trait ids to dropped item stacks as a global loot modifier, with each rule decoded from
 * loot-modifier JSON through CODEC. For every loot stack that passes the optional item filter,
 * doApply calls roll, which starts with the guaranteed ids and adds up to `rolls` weighted draws
 * from the pool. The tool's tier bias from ToolBonus feeds both the chance of each draw
 * (chanceWith) and the draw weights (weights then pick). The granted ids are merged into the
 * stack's ITEM_TRAITS component without duplicates. everyTraitGranted is separate: it rereads the
 * raw JSON files to list every id any such rule names.
 */
package com.renlalio.loot;

import com.renlalio.RenlaLio;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModLootModifiers;
import com.renlalio.registry.ModRegistries;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.Trait;
import com.renlalio.trait.effect.ToolBonus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public class GrantTraitsModifier extends LootModifier {

    /**
     * One pool entry: a trait id and its draw weight, which the codec limits to 1..1000 and
     * defaults to 1.
     */
    public record Entry(ResourceLocation trait, int weight) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.fieldOf("trait").forGetter(Entry::trait),
                Codec.intRange(1, 1000).optionalFieldOf("weight", 1).forGetter(Entry::weight)
        ).apply(i, Entry::new));
    }

    /**
     * Every field after the conditions is optional. A missing items set lets every stack match,
     * chance defaults to 0 (which switches the pool off even when the pool is filled), and rolls
     * is limited to 0..8 and defaults to 1.
     */
    public static final MapCodec<GrantTraitsModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> LootModifier
            .codecStart(inst)
            .and(RegistryCodecs.homogeneousList(Registries.ITEM)
                    .optionalFieldOf("items")
                    .forGetter(m -> m.items))
            .and(ResourceLocation.CODEC.listOf().optionalFieldOf("guaranteed", List.of()).forGetter(m -> m.guaranteed))
            .and(Codec.floatRange(0.0f, 1.0f).optionalFieldOf("chance", 0.0f).forGetter(m -> m.chance))
            .and(Codec.intRange(0, 8).optionalFieldOf("rolls", 1).forGetter(m -> m.rolls))
            .and(Entry.CODEC.listOf().optionalFieldOf("pool", List.of()).forGetter(m -> m.pool))
            .apply(inst, GrantTraitsModifier::new));

    private final Optional<HolderSet<Item>> items;
    private final List<ResourceLocation> guaranteed;
    private final float chance;
    private final int rolls;
    private final List<Entry> pool;
    /**
     * Sum of the configured weights, computed once. For a decoded rule it is zero only when the
     * pool is empty, and a zero value skips both the pool rolls and the ToolBonus lookup.
     */
    private final int totalWeight;

    public GrantTraitsModifier(LootItemCondition[] conditions, Optional<HolderSet<Item>> items,
                               List<ResourceLocation> guaranteed, float chance, int rolls, List<Entry> pool) {
        super(conditions);
        this.items = items;
        this.guaranteed = guaranteed;
        this.chance = chance;
        this.rolls = rolls;
        this.pool = pool;
        this.totalWeight = pool.stream().mapToInt(Entry::weight).sum();
        RenlaLio.LOGGER.info("Trait source rule: filtered={} guaranteed={} chance={} pool={}",
                items.isPresent(), guaranteed, chance, pool.size());
    }

    /**
     * Every trait id that some {@code grant_traits} loot modifier can hand out —
     * the union of each rule's guaranteed list and pool.  This reads the
     * {@code loot_modifiers} JSON files directly from the resource manager.
     */
    public static Set<ResourceLocation> everyTraitGranted(ServerLevel level) {
        Set<ResourceLocation> granted = new HashSet<>();
        ResourceManager manager = level.getServer().getResourceManager();
        // Lists every namespace's loot_modifiers files, keeping only paths ending in .json.
        for (Map.Entry<ResourceLocation, Resource> e : manager.listResources(
                "loot_modifiers", id -> id.getPath().endsWith(".json")).entrySet()) {
            try (BufferedReader reader = e.getValue().openAsReader()) {
                JsonElement root = JsonParser.parseReader(reader);
                if (!root.isJsonObject()) continue;
                JsonObject obj = root.getAsJsonObject();
                JsonElement type = obj.get("type");
                // The type must equal this exact string. A non-primitive type throws inside
                // getAsString, and the catch below skips that file.
                if (type == null || !type.getAsString().equals("renlalio:grant_traits")) continue;
                // Ids are collected whatever the rule's chance or conditions, so pool traits with
                // chance 0 are still counted.
                if (obj.has("guaranteed")) obj.getAsJsonArray("guaranteed")
                        .forEach(j -> granted.add(ResourceLocation.parse(j.getAsString())));
                if (obj.has("pool")) obj.getAsJsonArray("pool")
                        .forEach(j -> granted.add(
                                ResourceLocation.parse(j.getAsJsonObject().get("trait").getAsString())));
            } catch (Exception ignored) {
                // Unreadable or malformed files are skipped.
            }
        }
        return granted;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        RandomSource random = context.getRandom();
        HolderLookup.Provider registries = context.getLevel().registryAccess();
        // The tool's bias weighs traits toward higher tiers and raises the chance (ToolBonus).
        float bias = totalWeight > 0 && chance > 0.0f
                ? ToolBonus.fromContext(context).traitTierBias() : 0.0f;
        // Each matching stack rolls on its own, so two stacks in the same drop can get different
        // traits.
        for (ItemStack stack : loot) {
            if (!matches(stack)) continue;
            List<ResourceLocation> granted = roll(random, registries, bias);
            // An empty roll leaves the stack as it is and adds no component.
            if (granted.isEmpty()) continue;
            // Existing traits keep their order, and new ids are appended unless already present;
            // existing [a, b] plus granted [b, c] gives [a, b, c].
            Set<ResourceLocation> merged = new LinkedHashSet<>(
                    stack.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY).traits());
            merged.addAll(granted);
            stack.set(ModComponents.ITEM_TRAITS.get(), new ItemTraits(List.copyOf(merged)));
        }
        return loot;
    }

    private boolean matches(ItemStack stack) {
        // A stack is checked against the holder set by its item holder, so stack size and
        // components don't matter.
        return items.isEmpty() || items.get().contains(stack.getItemHolder());
    }

    private List<ResourceLocation> roll(RandomSource random, HolderLookup.Provider registries, float bias) {
        // Guaranteed ids are always granted, even when chance is 0. Repeats within this list are
        // removed later by the merge in doApply.
        List<ResourceLocation> granted = new ArrayList<>(guaranteed);
        if (totalWeight > 0 && chance > 0.0f) {
            double[] weights = weights(registries, bias);
            // This local shadows the field and holds the bias-scaled sum that pick draws against.
            double totalWeight = 0;
            for (double w : weights) totalWeight += w;
            if (totalWeight <= 0) return granted;
            // Chance rises toward certainty as the bias grows.
            float adjustedChance = chanceWith(chance, bias);
            // Each roll succeeds independently, so with rolls 3 a drop gets 0 to 3 pool traits,
            // and the same trait can be drawn twice.
            for (int i = 0; i < rolls; i++) {
                if (random.nextFloat() < adjustedChance) {
                    granted.add(pool.get(pick(random, weights, totalWeight)).trait());
                }
            }
        }
        return granted;
    }

    /**
     * A drop's chance of granting a trait at all, raised by the bias:
     * {@code 1 - (1 - chance)^(1 + bias)}.  Unchanged when the bias or the chance
     * is not positive.
     */
    public static float chanceWith(float chance, float bias) {
        if (bias <= 0.0f || chance <= 0.0f) return chance;
        // With chance 0.25 and bias 1, this gives 1 - 0.75^2 = 0.4375.
        return (float) (1.0 - Math.pow(1.0 - chance, 1.0 + bias));
    }

    private static int pick(RandomSource random, double[] weights, double totalWeight) {
        // The target lies in [0, total). Weights are subtracted in order until it goes negative;
        // with weights [2, 6] and target 5, 5-2=3 stays positive and 3-6=-3 selects index 1.
        double target = random.nextDouble() * totalWeight;
        for (int i = 0; i < weights.length; i++) {
            target -= weights[i];
            if (target < 0) return i;
        }
        // Reached only when floating-point rounding keeps the target from going negative, and then
        // the last entry is picked.
        return weights.length - 1;
    }

    /**
     * Per-entry draw weight, scaled by (tier ^ bias) when the bias is positive.
     * A trait the registry can't resolve counts as tier 1.
     */
    private double[] weights(HolderLookup.Provider registries, float bias) {
        // Indices line up with pool, which lets pick's result index pool directly.
        double[] w = new double[pool.size()];
        for (int i = 0; i < pool.size(); i++) {
            Entry entry = pool.get(i);
            if (bias <= 0.0f) {
                w[i] = entry.weight();
            } else {
                int tier = ModRegistries.getTrait(registries, entry.trait()).map(Trait::tier).orElse(1);
                // A weight of 10 at tier 3 with bias 1 becomes 30, while a tier 1 trait stays at
                // 10 for any bias.
                w[i] = entry.weight() * Math.pow(tier, bias);
            }
        }
        return w;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        // Returns the registered codec, which must be the same one CODEC describes so the modifier
        // can be encoded and decoded.
        return ModLootModifiers.GRANT_TRAITS.get();
    }
}
