// Stand-in for Curios' CuriosApi: each entity's curio inventory, and attribute modifiers granted while worn.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    /** The entity's curio slots, when the curios data gives its entity type any. */
    public static synchronized Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        CuriosInventory inventory = INVENTORIES.get(entity);
        if (inventory == null) {
            Map<String, Integer> slots = CuriosInventory.slotsFor(entity);
            if (slots.isEmpty()) return Optional.empty();
            inventory = new CuriosInventory(entity, slots);
            INVENTORIES.put(entity, inventory);
        }
        return Optional.of(inventory);
    }

    /** Adds a modifier the stack grants its wearer while it sits in a {@code slot} curio slot. */
    public static void addModifier(ItemStack stack, Holder<Attribute> attribute, ResourceLocation id, double amount,
                                   AttributeModifier.Operation operation, String slot) {
        ResourceLocation attributeId = BuiltInRegistries.ATTRIBUTE.getKey(attribute.value());
        CurioAttributeModifiers current = stack.getOrDefault(CurioAttributeModifiers.TYPE, CurioAttributeModifiers.EMPTY);
        stack.set(CurioAttributeModifiers.TYPE,
                current.with(new CurioAttributeModifiers.Entry(attributeId, id, amount, operation, slot)));
    }
}
