// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab keys the mod orders its tab against.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> COMBAT = ResourceKey.create(Registries.CREATIVE_MODE_TAB,
            ResourceLocation.withDefaultNamespace("combat"));

    static {
        // Lists only an iron sword, unlike Minecraft's combat tab with its weapons and armour.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, COMBAT, CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.combat"))
                .icon(() -> new ItemStack(Items.IRON_SWORD))
                .displayItems((parameters, output) -> output.accept(Items.IRON_SWORD))
                .build());
    }

    private CreativeModeTabs() {}
}
