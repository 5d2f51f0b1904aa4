// Stand-in for Minecraft's AttributeModifier: an id'd amount added to an attribute by one of three operations.
package net.minecraft.world.entity.ai.attributes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

/**
 * This stub has no STREAM_CODEC, unlike Minecraft's AttributeModifier, which carries one for
 * network sync.
 */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public static final MapCodec<AttributeModifier> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(AttributeModifier::id),
            Codec.DOUBLE.fieldOf("amount").forGetter(AttributeModifier::amount),
            Operation.CODEC.fieldOf("operation").forGetter(AttributeModifier::operation)
    ).apply(i, AttributeModifier::new));
    public static final Codec<AttributeModifier> CODEC = MAP_CODEC.codec();

    public boolean is(ResourceLocation other) {
        return id.equals(other);
    }

    public enum Operation implements StringRepresentable {
        ADD_VALUE("add_value", 0),
        ADD_MULTIPLIED_BASE("add_multiplied_base", 1),
        ADD_MULTIPLIED_TOTAL("add_multiplied_total", 2);

        public static final Codec<Operation> CODEC = StringRepresentable.fromEnum(Operation::values);

        private final String name;
        private final int id;

        Operation(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public int id() {
            return id;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
