// Stand-in for Minecraft's ElytraItem: the chest-worn glider.
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }
}
