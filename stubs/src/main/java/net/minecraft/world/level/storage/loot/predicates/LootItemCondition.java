// Stand-in for Minecraft's LootItemCondition: a test on a loot context, read by its "condition" type.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Supported types: random_chance, survives_explosion, match_tool (predicate.items), block_state_property, neoforge:loot_table_id. */
    Map<ResourceLocation, MapCodec<? extends LootItemCondition>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("random_chance"),
            Codec.floatRange(0.0f, 1.0f).fieldOf("chance").xmap(RandomChance::new, RandomChance::chance),
            ResourceLocation.withDefaultNamespace("survives_explosion"), MapCodec.unit(new SurvivesExplosion()),
            ResourceLocation.withDefaultNamespace("match_tool"),
            RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("items").codec().fieldOf("predicate")
                    .xmap(MatchTool::new, MatchTool::items),
            ResourceLocation.withDefaultNamespace("block_state_property"), RecordCodecBuilder.<BlockStateProperty>mapCodec(i -> i.group(
                    ResourceLocation.CODEC.fieldOf("block").forGetter(BlockStateProperty::block),
                    Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("properties", Map.of())
                            .forGetter(BlockStateProperty::properties)).apply(i, BlockStateProperty::new)),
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

    /**
     * Only predicate.items is read, so other predicate fields such as enchantments are ignored,
     * and a predicate without items fails to parse, so readConditions drops it; the game's item
     * predicate checks those fields too.
     */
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

    /** The broken block is the named one, each named property at the value given by its name. */
    record BlockStateProperty(ResourceLocation block, Map<String, String> properties) implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            // Only exact string values are matched: a min and max range fails to parse and the
            // condition is dropped, whereas the game's block state predicate accepts ranges.
            BlockState state = context.getParamOrNull(LootContextParams.BLOCK_STATE);
            if (state == null || !block.equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) {
                return false;
            }
            for (Property<?> property : state.getProperties()) {
                String wanted = properties.get(property.getName());
                if (wanted != null && !wanted.equals(nameOf(state, property))) {
                    return false;
                }
            }
            return true;
        }

        private static <T extends Comparable<T>> String nameOf(BlockState state, Property<T> property) {
            return property.getName(state.getValue(property));
        }

        @Override
        public ResourceLocation type() {
            return ResourceLocation.withDefaultNamespace("block_state_property");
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
