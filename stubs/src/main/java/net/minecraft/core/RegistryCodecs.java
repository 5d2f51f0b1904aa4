// Stand-in for Minecraft's RegistryCodecs: a holder set codec reading "id", ["id", ...] or "#tag".
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Decodes a single id, an id list or, in single form only, a "#tag" into a HolderSet of the
 * built-in registry named by the key. Encoding turns a tag set back into "#tag" and a direct set
 * into an id list.
 */
public final class RegistryCodecs {
    private RegistryCodecs() {}

    /** Resolves ids against the built-in registry of that key, looked up at decode time. */
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) {
        Codec<Either<String, List<String>>> raw = Codec.either(Codec.STRING, Codec.STRING.listOf());
        return raw.comapFlatMap(either -> either.map(
                single -> decode(registryKey, List.of(single), true),
                list -> decode(registryKey, list, false)), RegistryCodecs::encode);
    }

    @SuppressWarnings("unchecked")
    private static <E> DataResult<HolderSet<E>> decode(ResourceKey<? extends Registry<E>> key, List<String> ids, boolean allowTag) {
        Registry<E> registry = (Registry<E>) BuiltInRegistries.REGISTRY.get(key.location());
        if (registry == null) return DataResult.error(() -> "Unknown registry " + key.location());
        if (allowTag && ids.get(0).startsWith("#")) {
            ResourceLocation tag = ResourceLocation.tryParse(ids.get(0).substring(1));
            if (tag == null) return DataResult.error(() -> "Invalid tag id " + ids.get(0));
            return DataResult.success(registry.getOrCreateTag(TagKey.create(key, tag)));
        }
        List<Holder<E>> holders = new ArrayList<>();
        for (String id : ids) {
            ResourceLocation loc = ResourceLocation.tryParse(id);
            if (loc == null) return DataResult.error(() -> "Invalid id " + id);
            var holder = registry.getHolder(loc);
            if (holder.isEmpty()) return DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id);
            holders.add(holder.get());
        }
        return DataResult.success(HolderSet.direct(holders));
    }

    private static <E> Either<String, List<String>> encode(HolderSet<E> set) {
        if (set.unwrapKey().isPresent()) return Either.left("#" + set.unwrapKey().get().location());
        List<String> ids = new ArrayList<>();
        for (Holder<E> h : set) {
            ids.add(h.unwrapKey().map(k -> k.location().toString()).orElseThrow(() -> new IllegalStateException("Unregistered holder " + h)));
        }
        return Either.right(ids);
    }
}
