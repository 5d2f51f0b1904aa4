// Stand-in for Curios' attribute-modifier component: modifiers a stack grants while worn in a named curio slot.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Stores a stack's curio attribute modifiers as an item component, saved and synced by one list
 * codec; with returns a new list in which the given entry replaces any entry with the same id,
 * attribute and slot.
 */
public record CurioAttributeModifiers(List<Entry> modifiers) {
    public static final CurioAttributeModifiers EMPTY = new CurioAttributeModifiers(List.of());

    public record Entry(ResourceLocation attribute, ResourceLocation id, double amount,
                        AttributeModifier.Operation operation, String slot) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.fieldOf("attribute").forGetter(Entry::attribute),
                ResourceLocation.CODEC.fieldOf("id").forGetter(Entry::id),
                Codec.DOUBLE.fieldOf("amount").forGetter(Entry::amount),
                AttributeModifier.Operation.CODEC.fieldOf("operation").forGetter(Entry::operation),
                Codec.STRING.fieldOf("slot").forGetter(Entry::slot)).apply(i, Entry::new));
    }

    public static final Codec<CurioAttributeModifiers> CODEC =
            Entry.CODEC.listOf().xmap(CurioAttributeModifiers::new, CurioAttributeModifiers::modifiers);

    /** Registered under curios:attribute_modifiers the first time Curios is used. */
    public static final DataComponentType<CurioAttributeModifiers> TYPE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.fromNamespaceAndPath("curios", "attribute_modifiers"),
            DataComponentType.<CurioAttributeModifiers>builder().persistent(CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(CODEC)).build());

    /** A copy with {@code entry} in place of any entry with the same id, attribute and slot. */
    public CurioAttributeModifiers with(Entry entry) {
        // The old entries keep their order, and the new entry always goes last, so a replaced
        // entry moves to the end.
        List<Entry> list = new ArrayList<>();
        for (Entry e : modifiers) {
            if (!(e.id().equals(entry.id()) && e.attribute().equals(entry.attribute()) && e.slot().equals(entry.slot()))) {
                list.add(e);
            }
        }
        list.add(entry);
        return new CurioAttributeModifiers(List.copyOf(list));
    }
}
