// Stand-in for Curios' per-entity curio inventory, with slot types read from the data packs' curios files.
package top.theillusivec4.curios.api;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

final class CuriosInventory implements ICuriosItemHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("Curios");
    /** Entity type id -> slot type ids, and slot type id -> size; read once from data/<ns>/curios. */
    private static Map<String, List<String>> entitySlots;
    private static Map<String, Integer> slotSizes;

    private final LivingEntity wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    CuriosInventory(LivingEntity wearer, Map<String, Integer> slots) {
        this.wearer = wearer;
        slots.forEach((id, size) -> curios.put(id, new Stacks(id, size)));
    }

    static synchronized Map<String, Integer> slotsFor(LivingEntity entity) {
        if (entitySlots == null) load();
        String type = entity instanceof Player ? "minecraft:player"
                : String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
        Map<String, Integer> slots = new LinkedHashMap<>();
        for (String id : entitySlots.getOrDefault(type, List.of())) slots.put(id, slotSizes.getOrDefault(id, 1));
        return slots;
    }

    /**
     * Runs once per process and reads classpath resources, so later data pack reloads never change
     * the slot layout in this stub, unlike Curios, which reloads these files with the server's
     * data.
     */
    private static void load() {
        entitySlots = new HashMap<>();
        slotSizes = new HashMap<>();
        ResourceManager resources = ResourceManager.classpath();
        resources.listResources("curios/slots", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            JsonObject json = read(resource, file);
            String path = file.getPath();
            String id = path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length());
            // Only the size field of a slot file is read here, while Curios also honours other
            // fields such as order, icon and replace.
            if (json != null && json.has("size")) slotSizes.put(id, json.get("size").getAsInt());
        });
        resources.listResources("curios/entities", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            JsonObject json = read(resource, file);
            if (json == null) return;
            for (JsonElement entity : json.getAsJsonArray("entities")) {
                List<String> slots = entitySlots.computeIfAbsent(entity.getAsString(), k -> new ArrayList<>());
                for (JsonElement slot : json.getAsJsonArray("slots")) {
                    if (!slots.contains(slot.getAsString())) slots.add(slot.getAsString());
                }
            }
        });
    }

    private static JsonObject read(Resource resource, ResourceLocation file) {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Skipping curios file {}: {}", file, e.toString());
            return null;
        }
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return Collections.unmodifiableMap(curios);
    }

    @Override
    public LivingEntity getWearer() {
        return wearer;
    }

    @Override
    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> found = new ArrayList<>();
        for (ICurioStacksHandler handler : curios.values()) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStacks().getStackInSlot(i);
                if (!stack.isEmpty() && filter.test(stack)) {
                    found.add(new SlotResult(new SlotContext(handler.getIdentifier(), wearer, i), stack));
                }
            }
        }
        return found;
    }

    @Override
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        ICurioStacksHandler handler = curios.get(identifier);
        if (handler == null || index < 0 || index >= handler.getSlots()) {
            LOGGER.warn("{} has no curio slot {} #{}", wearer, identifier, index);
        } else if (!stack.isEmpty() && !handler.getStacks().isItemValid(index, stack)) {
            LOGGER.warn("{} is not in the item tag curios:{} (or curios:curio); not equipped", stack, identifier);
        } else {
            handler.getStacks().setStackInSlot(index, stack);
        }
    }

    /** One slot type: its stacks take only items tagged for it, and apply the worn stack's modifiers. */
    private final class Stacks extends ItemStackHandler implements IDynamicStackHandler, ICurioStacksHandler {
        private final String identifier;
        private final TagKey<net.minecraft.world.item.Item> tag;
        private final List<ItemStack> applied = new ArrayList<>();

        Stacks(String identifier, int size) {
            super(size);
            this.identifier = identifier;
            this.tag = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", identifier));
            for (int i = 0; i < size; i++) applied.add(ItemStack.EMPTY);
        }

        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return this;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.is(tag) || stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", "curio")));
        }

        @Override
        protected void onContentsChanged(int slot) {
            apply(applied.get(slot), slot, false);
            ItemStack now = getStackInSlot(slot);
            apply(now, slot, true);
            applied.set(slot, now);
        }

        /** Adds or removes the stack's modifiers for this slot type on the wearer. */
        private void apply(ItemStack stack, int slot, boolean add) {
            if (stack.isEmpty()) return;
            for (var entry : stack.getOrDefault(CurioAttributeModifiers.TYPE, CurioAttributeModifiers.EMPTY).modifiers()) {
                if (!entry.slot().equals(identifier)) continue;
                var attribute = BuiltInRegistries.ATTRIBUTE.getHolder(entry.attribute());
                AttributeInstance instance = attribute.isEmpty() ? null : wearer.getAttribute(attribute.get());
                if (instance == null) continue;
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(entry.id().getNamespace(),
                        entry.id().getPath() + "/" + identifier + "/" + slot);
                instance.removeModifier(id);
                if (add) instance.addTransientModifier(new AttributeModifier(id, entry.amount(), entry.operation()));
            }
        }
    }
}
