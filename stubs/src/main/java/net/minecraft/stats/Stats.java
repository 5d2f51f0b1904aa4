// Stand-in for Minecraft's Stats: the vanilla stat types, registered in STAT_TYPE.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * Only four item stat types exist here, unlike Minecraft's Stats, which also holds mined, broken,
 * killed and custom stats.
 */
public final class Stats {
    public static final StatType<Item> ITEM_CRAFTED = register("crafted", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_USED = register("used", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_PICKED_UP = register("picked_up", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_DROPPED = register("dropped", BuiltInRegistries.ITEM);

    private Stats() {}

    private static <T> StatType<T> register(String name, Registry<T> registry) {
        StatType<T> type = new StatType<>(registry, name);
        Registry.register(BuiltInRegistries.STAT_TYPE, name, type);
        return type;
    }
}
