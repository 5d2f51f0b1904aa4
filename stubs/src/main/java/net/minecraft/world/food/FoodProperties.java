// Stand-in for Minecraft's FoodProperties: what eating an item gives (nutrition, saturation, effects).
package net.minecraft.world.food;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
        Optional<ItemStack> usingConvertsTo, List<PossibleEffect> effects) {
    public static final Codec<FoodProperties> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("nutrition").forGetter(FoodProperties::nutrition),
            Codec.FLOAT.fieldOf("saturation").forGetter(FoodProperties::saturation),
            Codec.BOOL.optionalFieldOf("can_always_eat", false).forGetter(FoodProperties::canAlwaysEat),
            Codec.floatRange(0.0F, Float.MAX_VALUE).optionalFieldOf("eat_seconds", 1.6F).forGetter(FoodProperties::eatSeconds),
            ItemStack.CODEC.optionalFieldOf("using_converts_to").forGetter(FoodProperties::usingConvertsTo),
            PossibleEffect.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(FoodProperties::effects)
    ).apply(i, FoodProperties::new));

    public int eatDurationTicks() {
        return (int) (eatSeconds * 20.0F);
    }

    public record PossibleEffect(MobEffectInstance effect, float probability) {
        /**
         * Only id, duration and amplifier are read. Minecraft's effect codec also carries the
         * ambient, particle and icon flags.
         */
        private static final Codec<MobEffectInstance> EFFECT_CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("id").forGetter(MobEffectInstance::getEffect),
                Codec.INT.optionalFieldOf("duration", 0).forGetter(MobEffectInstance::getDuration),
                Codec.INT.optionalFieldOf("amplifier", 0).forGetter(MobEffectInstance::getAmplifier)
        ).apply(i, MobEffectInstance::new));
        public static final Codec<PossibleEffect> CODEC = RecordCodecBuilder.create(i -> i.group(
                EFFECT_CODEC.fieldOf("effect").forGetter(PossibleEffect::effect),
                Codec.floatRange(0.0F, 1.0F).optionalFieldOf("probability", 1.0F).forGetter(PossibleEffect::probability)
        ).apply(i, PossibleEffect::new));
    }

    /**
     * There are only two setters, so build always gives canAlwaysEat false, 1.6 seconds, no
     * conversion and no effects, unlike Minecraft's builder.
     */
    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float modifier) {
            this.saturationModifier = modifier;
            return this;
        }

        /** Saturation is nutrition * modifier * 2, as the game computes it. */
        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, false, 1.6F, Optional.empty(), List.of());
        }
    }
}
