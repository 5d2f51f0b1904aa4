// Stand-in for Minecraft's ItemEnchantments: the enchantments on a stack with their levels.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Vanilla also keeps a show-in-tooltip flag and reads the {"levels": ..., "show_in_tooltip": ...}
 * form; this stub has no flag, and its codec reads only the plain map.
 */
public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /** Written as {"minecraft:sharpness": 1}. */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(BuiltInRegistries.ENCHANTMENT.holderByNameCodec(),
            Codec.intRange(1, 255)).xmap(ItemEnchantments::new, ItemEnchantments::levels);

    public ItemEnchantments {
        levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    /** A copy with the enchantment at this level (removed at level 0 or below). */
    public ItemEnchantments withLevel(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
        if (level <= 0) copy.remove(enchantment);
        else copy.put(enchantment, level);
        return new ItemEnchantments(copy);
    }

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public int size() {
        return levels.size();
    }
}
