// Stand-in for Minecraft's LootTable: pools of weighted item entries with set_count and copy_components.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import org.slf4j.Logger;

public class LootTable {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final LootTable EMPTY = new LootTable(List.of(), List.of());

    private final List<Pool> pools;
    private final List<JsonObject> functions;

    private LootTable(List<Pool> pools, List<JsonObject> functions) {
        this.pools = pools;
        this.functions = functions;
    }

    /** Rolls the pools, then the global loot modifiers. */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        for (Pool pool : pools) {
            if (!passes(pool.conditions, context)) {
                continue;
            }
            // The pool's bonus_rolls is never read, so luck adds no rolls here as it does in the
            // game.
            int rolls = intOf(pool.rolls, context.getRandom());
            for (int i = 0; i < rolls; i++) {
                Entry entry = pick(pool.entries, context);
                if (entry != null && entry.item != null) {
                    ItemStack stack = new ItemStack(entry.item);
                    stack = apply(entry.functions, stack, context);
                    stack = apply(pool.functions, stack, context);
                    stack = apply(functions, stack, context);
                    if (!stack.isEmpty()) {
                        out.add(stack);
                    }
                }
            }
        }
        return LootModifierManager.apply(out, context);
    }

    private static Entry pick(List<Entry> entries, LootContext context) {
        List<Entry> candidates = new ArrayList<>();
        int total = 0;
        for (Entry e : entries) {
            Entry chosen = e.resolve(context);
            if (chosen != null) {
                candidates.add(chosen);
                // Weight is used as it stands, whereas the game adds the entry's quality times the
                // context's luck.
                total += chosen.weight;
            }
        }
        if (total <= 0) {
            return null;
        }
        int r = context.getRandom().nextInt(total);
        for (Entry e : candidates) {
            r -= e.weight;
            if (r < 0) {
                return e;
            }
        }
        return null;
    }

    private static boolean passes(List<LootItemCondition> conditions, LootContext context) {
        for (LootItemCondition c : conditions) {
            if (!c.test(context)) {
                return false;
            }
        }
        return true;
    }

    private static ItemStack apply(List<JsonObject> functions, ItemStack stack, LootContext context) {
        for (JsonObject f : functions) {
            if (!passes(readConditions(f), context)) {
                continue;
            }
            String type = ResourceLocation.parse(f.get("function").getAsString()).getPath();
            if (type.equals("set_count")) {
                int n = intOf(f.get("count"), context.getRandom());
                boolean add = f.has("add") && f.get("add").getAsBoolean();
                // Counts over the max stack size are cut to it here, whereas the game splits such
                // a stack into several.
                stack.setCount(Math.min(add ? stack.getCount() + n : n, stack.getMaxStackSize()));
            } else if (type.equals("copy_components")) {
                BlockEntity be = context.getParamOrNull(LootContextParams.BLOCK_ENTITY);
                // The source and exclude fields are not read, so components always come from the
                // block entity and every listed type is copied.
                if (be != null && f.has("include")) {
                    DataComponentMap map = be.collectComponents();
                    for (JsonElement id : f.getAsJsonArray("include")) {
                        DataComponentType<?> t = BuiltInRegistries.DATA_COMPONENT_TYPE.get(
                                ResourceLocation.parse(id.getAsString()));
                        if (t != null) {
                            copy(map, t, stack);
                        }
                    }
                }
            }
        }
        return stack;
    }

    private static <T> void copy(DataComponentMap map, DataComponentType<T> type, ItemStack stack) {
        T value = map.get(type);
        if (value != null) {
            stack.set(type, value);
        }
    }

    /** A number provider: a constant, {"min","max"} uniform, or {"value"} constant. */
    private static int intOf(JsonElement e, RandomSource random) {
        if (e == null) {
            return 1;
        }
        if (!e.isJsonObject()) {
            return Mth.floor(e.getAsFloat());
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has("value")) {
            return Mth.floor(o.get("value").getAsFloat());
        }
        // Any object without value is read as a uniform min and max, whereas the game also has
        // binomial and other number providers.
        return Mth.nextInt(random, Mth.floor(o.get("min").getAsFloat()), Mth.floor(o.get("max").getAsFloat()));
    }

    /** Conditions this stand-in does not know are logged and count as passing. */
    private static List<LootItemCondition> readConditions(JsonObject owner) {
        List<LootItemCondition> out = new ArrayList<>();
        if (owner.has("conditions")) {
            for (JsonElement c : owner.getAsJsonArray("conditions")) {
                LootItemCondition.CODEC.parse(JsonOps.INSTANCE, c)
                        .resultOrPartial(m -> LOGGER.debug("Loot condition ignored: {}", m)).ifPresent(out::add);
            }
        }
        return out;
    }

    private static List<JsonObject> readFunctions(JsonObject owner) {
        List<JsonObject> out = new ArrayList<>();
        if (owner.has("functions")) {
            owner.getAsJsonArray("functions").forEach(f -> out.add(f.getAsJsonObject()));
        }
        return out;
    }

    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) {
            for (JsonElement p : json.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                List<Entry> entries = new ArrayList<>();
                pool.getAsJsonArray("entries").forEach(e -> entries.add(Entry.fromJson(e.getAsJsonObject())));
                pools.add(new Pool(pool.get("rolls"), entries, readConditions(pool), readFunctions(pool)));
            }
        }
        return new LootTable(pools, readFunctions(json));
    }

    private record Pool(JsonElement rolls, List<Entry> entries, List<LootItemCondition> conditions,
            List<JsonObject> functions) {
    }

    /** An item entry, an empty entry (item null), or alternatives (the first child that passes). */
    private record Entry(Item item, int weight, List<Entry> children, List<LootItemCondition> conditions,
            List<JsonObject> functions) {
        static Entry fromJson(JsonObject json) {
            // Only item entries yield items: tag and loot_table entries become empty entries, and
            // every entry with children picks its first passing child, whereas the game's group
            // and sequence entries expand differently.
            String type = ResourceLocation.parse(json.get("type").getAsString()).getPath();
            int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
            List<Entry> children = new ArrayList<>();
            Item item = null;
            if (type.equals("item")) {
                ResourceLocation id = ResourceLocation.parse(json.get("name").getAsString());
                if (!BuiltInRegistries.ITEM.containsKey(id)) {
                    throw new IllegalArgumentException("Unknown item " + id);
                }
                item = BuiltInRegistries.ITEM.get(id);
            } else if (json.has("children")) {
                JsonArray list = json.getAsJsonArray("children");
                list.forEach(c -> children.add(fromJson(c.getAsJsonObject())));
            }
            return new Entry(item, weight, children, readConditions(json), readFunctions(json));
        }

        Entry resolve(LootContext context) {
            if (!passes(conditions, context)) {
                return null;
            }
            if (children.isEmpty()) {
                return this;
            }
            for (Entry child : children) {
                Entry chosen = child.resolve(context);
                if (chosen != null) {
                    return chosen;
                }
            }
            return null;
        }
    }
}
