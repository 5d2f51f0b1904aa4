// Stand-in for Minecraft's EntityDataSerializers: the serializers for synced entity values.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

/**
 * Copy only; Minecraft's serializers also carry stream codecs.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = ItemStack::copy;
    public static final EntityDataSerializer<Boolean> BOOLEAN = value -> value;
    public static final EntityDataSerializer<Integer> INT = value -> value;
    public static final EntityDataSerializer<Float> FLOAT = value -> value;

    private EntityDataSerializers() {}
}
