// Stand-in for Minecraft's LootItemCondition: a test on a loot context, read by its "condition" type.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Supported types: random_chance, survives_explosion, match_tool (predicate.items), neoforge:loot_table_id. */
    Map<ResourceLocation, MapCodec<? extends LootItemCondition>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("random_chance"),
            Codec.floatRange(0.0f, 1.0f).fieldOf("chance").xmap(RandomChance::new, RandomChance::chance),
            ResourceLocation.withDefaultNamespace("survives_explosion"), MapCodec.unit(new SurvivesExplosion()),
            ResourceLocation.withDefaultNamespace("match_tool"),
            RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("items").codec().fieldOf("predicate")
                    .xmap(MatchTool::new, MatchTool::items),
            ResourceLocation.fromNamespaceAndPath("neoforge", "loot_table_id"),
            ResourceLocation.CODEC.fieldOf("loot_table_id").xmap(LootTableId::new, LootTableId::id));

    Codec<LootItemCondition> CODEC = ResourceLocation.CODEC
            .validate(id -> TYPES.containsKey(id) ? DataResult.success(id)
                    : DataResult.error(() -> "Unsupported loot condition " + id))
            .dispatch("condition", LootItemCondition::type, TYPES::get);

    ResourceLocation type();

    record RandomChance(float chance) implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            return context.getRandom().nextFloat() < chance;
        }

        @Override
        public ResourceLocation type() {
            return ResourceLocation.withDefaultNamespace("random_chance");
        }
    }

    /** No explosions are rolled here, so the block always survives. */
    record SurvivesExplosion() implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            return !context.hasParam(LootContextParams.EXPLOSION_RADIUS)
                    || context.getRandom().nextFloat() <= 1.0f / context.getParam(LootContextParams.EXPLOSION_RADIUS);
        }

        @Override
        public ResourceLocation type() {
            return ResourceLocation.withDefaultNamespace("survives_explosion");
        }
    }

    record MatchTool(HolderSet<Item> items) implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            ItemStack tool = context.getParamOrNull(LootContextParams.TOOL);
            return tool != null && !tool.isEmpty() && items.contains(tool.getItemHolder());
        }

        @Override
        public ResourceLocation type() {
            return ResourceLocation.withDefaultNamespace("match_tool");
        }
    }

    record LootTableId(ResourceLocation id) implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            return id.equals(context.getQueriedLootTableId());
        }

        @Override
        public ResourceLocation type() {
            return ResourceLocation.fromNamespaceAndPath("neoforge", "loot_table_id");
        }
    }
}
