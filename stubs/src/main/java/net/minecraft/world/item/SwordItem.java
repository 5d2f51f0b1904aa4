// Stand-in for Minecraft's SwordItem: a tiered weapon with attack attributes.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Properties properties) {
        // No tool rules here; the game's sword mines cobwebs quickly.
        super(tier, properties.component(DataComponents.TOOL, new Tool(List.of(), 1.0F, 2)));
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, int damage, float speed) {
        return attackAttributes(tier, damage, speed);
    }
}
