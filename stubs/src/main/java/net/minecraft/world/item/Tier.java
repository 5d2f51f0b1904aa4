// Stand-in for Minecraft's Tier: a tool material (uses, speed, damage bonus, what it cannot harvest).
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public interface Tier {
    int getUses();

    float getSpeed();

    float getAttackDamageBonus();

    TagKey<Block> getIncorrectBlocksForDrops();

    int getEnchantmentValue();

    Ingredient getRepairIngredient();

    /** The TOOL component of a digger of this tier: no drops from the incorrect tag, the tier's speed on its own blocks. */
    default Tool createToolProperties(TagKey<Block> mineable) {
        return new Tool(List.of(
                new Tool.Rule(BuiltInRegistries.BLOCK.getOrCreateTag(getIncorrectBlocksForDrops()), java.util.Optional.empty(), java.util.Optional.of(false)),
                new Tool.Rule(BuiltInRegistries.BLOCK.getOrCreateTag(mineable), java.util.Optional.of(getSpeed()), java.util.Optional.of(true))),
                1.0F, 1);
    }
}
