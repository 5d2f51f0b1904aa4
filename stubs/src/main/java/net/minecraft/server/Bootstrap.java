// Stand-in for Minecraft's Bootstrap: fills the built-in registries once by loading the vanilla content classes in order.
package net.minecraft.server;

public final class Bootstrap {
    /** Dependency order: blocks before items, components before items, items before stats and recipes. */
    private static final String[] CONTENT = {
        "net.minecraft.core.registries.BuiltInRegistries",
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.core.component.DataComponents",
        "net.minecraft.world.damagesource.DamageTypes",
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.world.inventory.MenuType",
        "net.minecraft.world.item.enchantment.Enchantments",
        "net.minecraft.world.item.crafting.RecipeType",
        "net.minecraft.world.item.crafting.RecipeSerializer",
        "net.minecraft.world.item.CreativeModeTabs",
        "net.minecraft.stats.Stats",
    };
    private static volatile boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        ClassLoader loader = Bootstrap.class.getClassLoader();
        for (String name : CONTENT) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException absent) {
                // Content this stand-in does not have registers nothing.
            }
        }
    }
}
