package com.renlalio.compat.curios;

import com.renlalio.bag.TraitStorage;
import com.renlalio.bag.TravelingBagItem;
import com.renlalio.charm.AlchemistSignetItem;
import com.renlalio.charm.BountyCharmItem;
import com.renlalio.charm.LampCharmItem;
import com.renlalio.charm.MagnetCharmItem;
import com.renlalio.charm.MisfortuneCharmItem;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * The seam between Atelier Craft and Curios. Every call is gated on Curios
 * being loaded, so the Curios-facing classes are never referenced otherwise.
 */
public final class CuriosSupport {

    /**
     * Curios' mod id as reported by ModList.
     */
    private static final String CURIOS = "curios";

    /** Cached presence flag: {@code null} until first query. */
    private static Boolean present;

    private CuriosSupport() {}

    /** @return whether Curios is loaded. */
    public static boolean installed() {
        // The first answer is cached for good. A query made while ModList is still null stores
        // false and keeps reporting Curios as absent.
        if (present == null) {
            present = ModList.get() != null && ModList.get().isLoaded(CURIOS);
        }
        return present;
    }

    /** @return the bag worn in a Curios slot, or empty if none is worn (or Curios is absent). */
    public static ItemStack wornBag(Player player) {
        // CuriosWorn is reached only through the true branch, so its Curios imports are not
        // resolved when Curios is missing.
        return installed()
                ? CuriosWorn.first(player, stack -> stack.getItem() instanceof TravelingBagItem)
                : ItemStack.EMPTY;
    }

    /** @return a worn Curios bag that can collect pickups, or empty if none is worn (or Curios is absent). */
    public static ItemStack wornTraitBag(Player player) {
        // Matches any worn stack that TraitStorage reports as collecting, whatever its item class.
        return installed() ? CuriosWorn.first(player, TraitStorage::collects) : ItemStack.EMPTY;
    }

    /**
     * Attaches one attribute modifier to the stack, in every slot listed.
     * Does nothing when Curios is absent.
     */
    public static void wearModifier(
            ItemStack stack,
            List<String> slots,
            Holder<Attribute> attribute,
            ResourceLocation id,
            double amount,
            AttributeModifier.Operation operation) {
        // Without Curios this is a no-op and the stack is left unchanged.
        if (installed()) {
            CuriosAttributes.wear(stack, slots, attribute, id, amount, operation);
        }
    }

    /** @return the misfortune charm worn in a Curios slot, if any. */
    public static ItemStack wornMisfortuneCharm(Player player) {
        // Only the misfortune charm matches; the other charms have their own methods below.
        return installed()
                ? CuriosWorn.first(player, stack -> stack.getItem() instanceof MisfortuneCharmItem)
                : ItemStack.EMPTY;
    }

    /** @return the magnet charm worn in a Curios slot, if any. */
    public static ItemStack wornMagnetCharm(Player player) {
        return installed()
                ? CuriosWorn.first(player, stack -> stack.getItem() instanceof MagnetCharmItem)
                : ItemStack.EMPTY;
    }

    /** @return the alchemist's signet worn in a Curios slot, if any. */
    public static ItemStack wornAlchemistSignet(Player player) {
        return installed()
                ? CuriosWorn.first(player, stack -> stack.getItem() instanceof AlchemistSignetItem)
                : ItemStack.EMPTY;
    }

    /** @return the bounty charm worn in a Curios slot, if any. */
    public static ItemStack wornBountyCharm(Player player) {
        return installed()
                ? CuriosWorn.first(player, stack -> stack.getItem() instanceof BountyCharmItem)
                : ItemStack.EMPTY;
    }

    /** @return the lamp charm worn in a Curios slot, if any. */
    public static ItemStack wornLampCharm(Player player) {
        return installed()
                ? CuriosWorn.first(player, stack -> stack.getItem() instanceof LampCharmItem)
                : ItemStack.EMPTY;
    }
}
