// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered (some as holders, as in the game).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = registerForHolder("item.armor.equip_iron");
    public static final SoundEvent BUNDLE_INSERT = register("item.bundle.insert");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = registerForHolder("entity.generic.explode");
    public static final SoundEvent ITEM_BREAK = register("entity.item.break");
    public static final SoundEvent PHANTOM_FLAP = register("entity.phantom.flap");
    public static final SoundEvent SPLASH_POTION_BREAK = register("entity.splash_potion.break");
    public static final SoundEvent TOTEM_USE = register("item.totem.use");

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        return registerForHolder(name).value();
    }

    private static Holder<SoundEvent> registerForHolder(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
