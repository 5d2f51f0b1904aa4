// Stand-in for Minecraft's Ingredient: a recipe slot that accepts listed items or the items of a tag.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Has no equals, so two ingredients of the same items or tag are unequal here, unlike the game's,
 * which compares their entries.
 */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);

    /** {"item": id}, {"tag": id}, or a list of those. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Stream<T>> list = ops.getStream(input);
            List<T> values = list.isSuccess() ? list.getOrThrow().toList() : List.of(input);
            List<Ingredient> parts = new ArrayList<>();
            for (T value : values) {
                DataResult<Ingredient> part = decodeValue(ops, value);
                if (part.isError()) return DataResult.error(part.error().get().messageSupplier());
                parts.add(part.getOrThrow());
            }
            // A list is flattened into the items its parts hold at decode time, so a tag inside a
            // list stops tracking the tag and encodes back as item entries, whereas the game's
            // Ingredient keeps each tag entry as a tag.
            if (parts.size() == 1) return DataResult.success(Pair.of(parts.get(0), input));
            List<ItemStack> stacks = new ArrayList<>();
            parts.forEach(p -> stacks.addAll(List.of(p.getItems())));
            return DataResult.success(Pair.of(new Ingredient(stacks, null), input));
        }

        @Override
        public <T> DataResult<T> encode(Ingredient ingredient, DynamicOps<T> ops, T prefix) {
            if (ingredient.tag != null) {
                return DataResult.success(ops.createMap(Map.of(ops.createString("tag"), ops.createString(ingredient.tag.location().toString()))));
            }
            List<T> items = new ArrayList<>();
            for (ItemStack stack : ingredient.stacks) {
                Map<T, T> map = new LinkedHashMap<>();
                map.put(ops.createString("item"), ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
                items.add(ops.createMap(map));
            }
            return DataResult.success(items.size() == 1 ? items.get(0) : ops.createList(items.stream()));
        }
    };

    private final List<ItemStack> stacks;
    private final TagKey<Item> tag;

    private Ingredient(List<ItemStack> stacks, TagKey<Item> tag) {
        this.stacks = stacks;
        this.tag = tag;
    }

    private static <T> DataResult<Ingredient> decodeValue(DynamicOps<T> ops, T value) {
        return ops.getMap(value).flatMap(map -> {
            T item = map.get("item");
            T tag = map.get("tag");
            if ((item == null) == (tag == null)) return DataResult.error(() -> "An ingredient needs exactly one of \"item\" or \"tag\": " + value);
            return ops.getStringValue(item != null ? item : tag).flatMap(ResourceLocation::read).flatMap(id -> {
                if (tag != null) return DataResult.success(of(TagKey.create(Registries.ITEM, id)));
                Item found = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
                if (found == null || found == net.minecraft.world.item.Items.AIR) return DataResult.error(() -> "Unknown item '" + id + "'");
                return DataResult.success(of(found));
            });
        });
    }

    public static Ingredient of() {
        return EMPTY;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Stream.of(items).map(ItemStack::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return of(Stream.of(stacks));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        List<ItemStack> list = stacks.filter(s -> !s.isEmpty()).toList();
        return list.isEmpty() ? EMPTY : new Ingredient(list, null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    /** The accepted stacks; a tag is read each time, so it follows tag reloads. */
    public ItemStack[] getItems() {
        if (tag == null) return stacks.toArray(ItemStack[]::new);
        List<ItemStack> items = new ArrayList<>();
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) items.add(new ItemStack(holder));
        return items.toArray(ItemStack[]::new);
    }

    /** An empty ingredient accepts only the empty stack; otherwise the item decides. */
    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        if (tag != null) return stack.is(tag);
        for (ItemStack accepted : stacks) {
            if (accepted.is(stack.getItem())) return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return tag == null && stacks.isEmpty();
    }

    @Override
    public String toString() {
        return tag != null ? "#" + tag.location() : stacks.toString();
    }
}
