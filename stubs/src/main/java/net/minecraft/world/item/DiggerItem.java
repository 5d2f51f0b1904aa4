// Stand-in for Minecraft's DiggerItem: a tiered tool that mines the blocks of one tag at its tier's speed.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.Block;

public class DiggerItem extends TieredItem {
    public DiggerItem(Tier tier, TagKey<Block> mineable, Properties properties) {
        super(tier, properties.component(DataComponents.TOOL, tier.createToolProperties(mineable)));
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, float damage, float speed) {
        return attackAttributes(tier, damage, speed);
    }
}
