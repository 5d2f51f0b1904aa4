// Stand-in for NeoForge's LootModifierManager: loads the global loot modifiers in list order and runs them.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootData;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.slf4j.Logger;

public final class LootModifierManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceLocation INDEX =
            ResourceLocation.fromNamespaceAndPath("neoforge", "loot_modifiers/global_loot_modifiers.json");
    /**
     * NeoForge keeps the loaded modifiers in a reload-listener instance; this stub holds them in
     * one static field shared by the whole process.
     */
    private static volatile List<IGlobalLootModifier> modifiers = List.of();

    private LootModifierManager() {
    }

    /**
     * Joins every pack's index ("replace" drops the entries before it), then decodes each listed
     * data/<ns>/loot_modifiers/<path>.json by its "type".
     */
    public static void load(ResourceManager resources) {
        java.util.Set<ResourceLocation> ids = new java.util.LinkedHashSet<>();
        for (Resource index : resources.getResourceStack(INDEX)) {
            try {
                JsonObject json = LootData.readJson(index);
                if (json.has("replace") && json.get("replace").getAsBoolean()) ids.clear();
                for (JsonElement entry : json.getAsJsonArray("entries")) {
                    ids.add(ResourceLocation.parse(entry.getAsString()));
                }
            } catch (Exception e) {
                LOGGER.error("Couldn't read {}: {}", INDEX, e.toString());
            }
        }
        List<IGlobalLootModifier> out = new ArrayList<>();
        for (ResourceLocation id : ids) {
            decode(resources, id).ifPresent(out::add);
        }
        modifiers = List.copyOf(out);
        LOGGER.info("Loaded {} global loot modifiers", out.size());
    }

    private static Optional<IGlobalLootModifier> decode(ResourceManager resources, ResourceLocation id) {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                "loot_modifiers/" + id.getPath() + ".json");
        try {
            Optional<Resource> resource = resources.getResource(file);
            if (resource.isEmpty()) {
                LOGGER.error("Missing global loot modifier {}", file);
                return Optional.empty();
            }
            JsonObject json = LootData.readJson(resource.get());
            ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
            MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
            if (codec == null) {
                LOGGER.error("Unknown loot modifier type {} in {}", type, id);
                return Optional.empty();
            }
            return codec.codec().parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(m -> LOGGER.error("Couldn't parse loot modifier {}: {}", id, m))
                    .map(m -> (IGlobalLootModifier) m);
        } catch (Exception e) {
            LOGGER.error("Couldn't read loot modifier {}: {}", id, e.toString());
            return Optional.empty();
        }
    }

    public static List<IGlobalLootModifier> modifiers() {
        return modifiers;
    }

    /** Runs every loaded modifier in order; each checks its own conditions. */
    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }
}
