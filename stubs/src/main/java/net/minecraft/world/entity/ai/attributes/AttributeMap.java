// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, made on first use with the default base.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        // Never null here; Minecraft gives null for an attribute outside the entity's defaults.
        return instances.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public boolean hasModifier(Holder<Attribute> attribute, net.minecraft.resources.ResourceLocation id) {
        AttributeInstance instance = instances.get(attribute);
        return instance != null && instance.hasModifier(id);
    }

    public double getValue(Holder<Attribute> attribute) {
        return getInstance(attribute).getValue();
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        return getInstance(attribute).getBaseValue();
    }
}
