// Stand-in for Minecraft's HolderSet: a fixed list of holders, or a named tag read live from its registry.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    Optional<TagKey<T>> unwrapKey();

    default Stream<Holder<T>> stream() {
        return contents().stream();
    }

    default int size() {
        return contents().size();
    }

    default Holder<T> get(int index) {
        return contents().get(index);
    }

    default boolean contains(Holder<T> holder) {
        for (Holder<T> h : contents()) {
            if (h == holder || h.is(holder)) return true;
        }
        return false;
    }

    @Override
    default Iterator<Holder<T>> iterator() {
        return contents().iterator();
    }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        return new Direct<>(List.of(holders));
    }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        return new Direct<>(List.copyOf(holders));
    }

    static <T> HolderSet<T> empty() {
        return new Direct<>(List.of());
    }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override
        public Optional<TagKey<T>> unwrapKey() {
            return Optional.empty();
        }
    }

    /** A tag's contents as its registry binds them at the time of use. */
    final class Named<T> implements HolderSet<T> {
        private final Registry<T> owner;
        private final TagKey<T> key;

        public Named(Registry<T> owner, TagKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        public TagKey<T> key() {
            return key;
        }

        @Override
        public List<Holder<T>> contents() {
            return owner.tagContents(key);
        }

        @Override
        public Optional<TagKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "NamedSet(" + key + ")" + contents();
        }
    }
}
