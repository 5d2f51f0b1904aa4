/*
 * Decodes a synthesis recipe from data with Mojang codecs and tests it against a flat list of
 * stored stacks. match sends shaped recipes to a grid search over every offset and mirroring, and
 * shapeless recipes to a greedy count-based draw. Both paths return a Match that holds the base
 * stack and how many items each slot gives up. assemble then looks that base up in the result
 * entries, falling back to the fallback item. shortfall reuses the shapeless counting to report
 * what is still missing.
 */
package com.renlalio.synthesis;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One recipe of the synthesis table: a shaped or shapeless set of ingredients, and a
 * result chosen by the base material they were matched with.
 */
public record SynthesisRecipe(List<Ingredient> ingredients, Optional<Shaped> shaped, List<Entry> results,
        Optional<Holder<Item>> fallback, int count) {

    /** A pattern the ingredients must be laid out in, rather than an unordered set. */
    public record Shaped(List<String> pattern, Map<Character, Key> key) {
        /**
         * Map keys arrive as strings, so decoding accepts only strings of exactly one character
         * and encoding turns the character back into a one-letter string.
         */
        private static final Codec<Character> SINGLE_CHAR = Codec.STRING.comapFlatMap(s ->
                        s.length() == 1 ? DataResult.success(s.charAt(0)) : DataResult.error(() -> "a pattern key must be one character, got '" + s + "'"),
                String::valueOf);

        /**
         * The list codec admits only 1 to 3 rows, and validatePattern then checks the row widths.
         */
        public static final Codec<Shaped> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.listOf(1, 3).fieldOf("pattern").validate(Shaped::validatePattern).forGetter(Shaped::pattern),
                Codec.unboundedMap(SINGLE_CHAR, Key.CODEC).fieldOf("key").forGetter(Shaped::key)).apply(i, Shaped::new));

        /**
         * The row-count bound is enforced by the list codec before this runs, so getFirst always
         * has a row to read.
         */
        private static DataResult<List<String>> validatePattern(List<String> rows) {
            for (String row : rows) {
                if (row.isEmpty() || row.length() > 3) {
                    return DataResult.error(() -> "pattern rows must be 1 to 3 wide, got '" + row + "'");
                }
            }
            int width = rows.getFirst().length();
            return rows.stream().allMatch(row -> row.length() == width)
                    ? DataResult.success(rows)
                    : DataResult.error(() -> "every pattern row must be the same width");
        }

        /** The pattern shrunk to its occupied bounds, so it matches wherever it was laid out. */
        public List<String> trimmed() {
            // The bounds start inverted, and a maxX still at -1 after the scan means no non-space
            // cell exists; for pattern [" #", " #", "   "] the bounds become x 1..1 and y 0..1,
            // giving ["#", "#"].
            int minX = Integer.MAX_VALUE, maxX = -1;
            int minY = Integer.MAX_VALUE, maxY = -1;
            for (int y = 0; y < pattern.size(); y++) {
                String row = pattern.get(y);
                for (int x = 0; x < row.length(); x++) {
                    if (row.charAt(x) != ' ') {
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            // An all-blank pattern trims to nothing, which matchShaped treats as never matching.
            if (maxX < 0) {
                return List.of();
            }
            List<String> trimmed = new ArrayList<>();
            for (int y = minY; y <= maxY; y++) {
                StringBuilder row = new StringBuilder();
                String source = pattern.get(y);
                for (int x = minX; x <= maxX; x++) {
                    // Any row shorter than the trimmed bounds is padded with spaces, so every
                    // trimmed row has the same width.
                    row.append(x < source.length() ? source.charAt(x) : ' ');
                }
                trimmed.add(row.toString());
            }
            return trimmed;
        }

        /**
         * When mirrored, columns are read from the right, so in a 3-wide row x=0 reads index 2; a
         * symbol missing from the key yields empty just like a space, so that cell must then stay
         * empty.
         */
        public Optional<Key> at(List<String> trimmed, int x, int y, boolean mirrored) {
            String row = trimmed.get(y);
            char symbol = row.charAt(mirrored ? row.length() - 1 - x : x);
            return symbol == ' ' ? Optional.empty() : Optional.ofNullable(key.get(symbol));
        }
    }

    /** What one cell of the pattern accepts, and whether it holds the base material. */
    public record Key(HolderSet<Item> items, boolean base) {
        /**
         * Accepts either a bare item list, read as a non-base key, or an object with items and an
         * optional base flag; encoding always writes the object form.
         */
        public static final Codec<Key> CODEC = Codec.either(
                        RegistryCodecs.homogeneousList(Registries.ITEM),
                        RecordCodecBuilder.<Key>create(i -> i.group(
                                RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("items").forGetter(Key::items),
                                Codec.BOOL.optionalFieldOf("base", false).forGetter(Key::base)).apply(i, Key::new)))
                .xmap(either -> either.map(items -> new Key(items, false), key -> key), Either::right);
    }

    /** The result produced when the matched base is one of these items. */
    public record Entry(HolderSet<Item> base, Holder<Item> result) {
        /**
         * The result item is referenced by registry name, while base may name several items.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("base").forGetter(Entry::base),
                BuiltInRegistries.ITEM.holderByNameCodec().fieldOf("result").forGetter(Entry::result)).apply(i, Entry::new));
    }

    /**
     * One shapeless ingredient.
     *
     * @param base whether this ingredient carries the base material the result is chosen from
     */
    public record Ingredient(HolderSet<Item> items, int count, boolean base) {
        /**
         * An ingredient asks for 1 to 9 items, defaulting to 1.
         */
        public static final Codec<Ingredient> CODEC = RecordCodecBuilder.create(i -> i.group(
                RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("items").forGetter(Ingredient::items),
                Codec.intRange(1, 9).optionalFieldOf("count", 1).forGetter(Ingredient::count),
                Codec.BOOL.optionalFieldOf("base", false).forGetter(Ingredient::base)).apply(i, Ingredient::new));
    }

    /**
     * Every field is optional; with no shaped pattern and no ingredients, the shapeless path
     * matches only when every slot is empty.
     */
    public static final Codec<SynthesisRecipe> CODEC = RecordCodecBuilder.create(i -> i.group(
            Ingredient.CODEC.listOf().optionalFieldOf("ingredients", List.of()).forGetter(SynthesisRecipe::ingredients),
            Shaped.CODEC.optionalFieldOf("shaped").forGetter(SynthesisRecipe::shaped),
            Entry.CODEC.listOf().optionalFieldOf("results", List.of()).forGetter(SynthesisRecipe::results),
            BuiltInRegistries.ITEM.holderByNameCodec().optionalFieldOf("fallback").forGetter(SynthesisRecipe::fallback),
            Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(SynthesisRecipe::count)
    ).apply(i, SynthesisRecipe::new));

    /** Which base a match resolved to, and how many items each slot gives up. */
    public record Match(ItemStack base, int[] take) {
        /**
         * Sums the per-slot amounts; for a shaped match this equals the number of occupied pattern
         * cells, since each one gives 1.
         */
        public int cost() {
            int cost = 0;
            for (int use : take) {
                cost += use;
            }
            return cost;
        }
    }

    /** Tries to satisfy this recipe with the given stored items. */
    public Optional<Match> match(List<ItemStack> storage) {
        return shaped.isPresent() ? matchShaped(shaped.get(), storage) : matchShapeless(storage);
    }

    /** The pattern may sit at any offset within the grid, plain or mirrored. */
    private static Optional<Match> matchShaped(Shaped shaped, List<ItemStack> storage) {
        List<String> pattern = shaped.trimmed();
        if (pattern.isEmpty()) {
            return Optional.empty();
        }
        int width = pattern.getFirst().length();
        // Storage is read as a row-major square grid, so 9 slots give a 3 by 3 grid.
        int side = (int) Math.round(Math.sqrt(storage.size()));
        // A 2-wide, 1-tall pattern in a 3 by 3 grid has 2 by 3 offsets, each tried plain and then
        // mirrored: 12 tries, and the first success wins.
        for (int dy = 0; dy + pattern.size() <= side; dy++) {
            for (int dx = 0; dx + width <= side; dx++) {
                for (boolean mirrored : new boolean[] {false, true}) {
                    Optional<Match> match = tryPlace(shaped, pattern, storage, side, dx, dy, mirrored);
                    if (match.isPresent()) {
                        return match;
                    }
                }
            }
        }
        return Optional.empty();
    }

    private static Optional<Match> tryPlace(Shaped shaped, List<String> pattern, List<ItemStack> storage,
                                            int side, int dx, int dy, boolean mirrored) {
        int width = pattern.getFirst().length();
        int[] take = new int[storage.size()];
        ItemStack base = ItemStack.EMPTY;
        // Every grid cell is checked, not just the pattern's cells, so any stray item outside the
        // placed pattern rejects this placement.
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                ItemStack have = storage.get(y * side + x);
                int px = x - dx, py = y - dy;
                boolean inside = px >= 0 && px < width && py >= 0 && py < pattern.size();
                Optional<Key> key = inside ? shaped.at(pattern, px, py, mirrored) : Optional.empty();
                if (key.isEmpty()) {
                    if (!have.isEmpty()) {
                        return Optional.empty();
                    }
                } else if (have.isEmpty() || !key.get().items().contains(have.getItemHolder())) {
                    return Optional.empty();
                } else {
                    // The first base-keyed cell in row-by-row order supplies the base; copying
                    // keeps the Match independent of the stored stack.
                    if (key.get().base() && base.isEmpty()) {
                        base = have.copy();
                    }
                    // Shaped recipes always consume exactly one item per pattern cell, whatever
                    // the stack size.
                    take[y * side + x] = 1;
                }
            }
        }
        return Optional.of(new Match(base, take));
    }

    private Optional<Match> matchShapeless(List<ItemStack> storage) {
        // remaining holds each slot's unclaimed count, while take records what the match will
        // consume.
        int[] remaining = new int[storage.size()];
        int[] take = new int[storage.size()];
        for (int i = 0; i < storage.size(); i++) {
            remaining[i] = storage.get(i).getCount();
        }
        ItemStack base = ItemStack.EMPTY;
        // Ingredients are served greedily in list order with no backtracking, so an earlier
        // ingredient can use up items a later one needed, and the match then fails.
        for (Ingredient ingredient : ingredients) {
            int need = ingredient.count();
            for (int pass = 0; pass < 2 && need > 0; pass++) {
                for (int i = 0; i < storage.size() && need > 0; i++) {
                    // The first pass skips slots earlier ingredients already drew from,
                    // so shared slots are only used when nothing else is left.
                    if (pass == 0 && take[i] > 0) {
                        continue;
                    }
                    ItemStack stack = storage.get(i);
                    if (remaining[i] > 0 && !stack.isEmpty() && ingredient.items().contains(stack.getItemHolder())) {
                        // The base is the first stack drawn by any base ingredient, found in slot
                        // order.
                        if (ingredient.base() && base.isEmpty()) {
                            base = stack.copy();
                        }
                        // With need 3 and a slot holding 2, this uses 2, leaves need at 1 and
                        // moves on to the next slot.
                        int used = Math.min(need, remaining[i]);
                        remaining[i] -= used;
                        take[i] += used;
                        need -= used;
                    }
                }
            }
            if (need > 0) {
                return Optional.empty();
            }
        }
        // Every non-empty slot must have been drawn from; leftover unrelated items fail the whole
        // match.
        for (int i = 0; i < storage.size(); i++) {
            if (!storage.get(i).isEmpty() && take[i] == 0) {
                return Optional.empty();
            }
        }
        return Optional.of(new Match(base, take));
    }

    /** How many of a shapeless ingredient are still missing. */
    public record Shortfall(Ingredient ingredient, int missing) {}

    /**
     * The ingredients the stored items cannot cover yet. Shaped recipes report none.
     */
    public List<Shortfall> shortfall(List<ItemStack> storage) {
        // Shaped recipes have no count-based shortfall, so the list is empty even when the grid
        // does not match.
        if (shaped.isPresent()) {
            return List.of();
        }
        // This counting uses a single pass in slot order and ignores extra items, so it can differ
        // from matchShapeless; an empty result does not prove that match succeeds.
        int[] remaining = new int[storage.size()];
        for (int i = 0; i < storage.size(); i++) {
            remaining[i] = storage.get(i).getCount();
        }
        List<Shortfall> missing = new ArrayList<>();
        for (Ingredient ingredient : ingredients) {
            int need = ingredient.count();
            for (int i = 0; i < storage.size() && need > 0; i++) {
                ItemStack stack = storage.get(i);
                if (remaining[i] > 0 && !stack.isEmpty() && ingredient.items().contains(stack.getItemHolder())) {
                    int used = Math.min(need, remaining[i]);
                    remaining[i] -= used;
                    need -= used;
                }
            }
            if (need > 0) {
                // For an ingredient needing 3 with only 1 matching item stored, this records a
                // shortfall of 2.
                missing.add(new Shortfall(ingredient, need));
            }
        }
        return missing;
    }

    /** The result for the given base material, or the fallback if no entry accepts it. */
    public ItemStack assemble(ItemStack base) {
        // The first entry whose base set holds the item wins, so list order settles overlaps; an
        // empty base skips every entry.
        for (Entry e : results) {
            if (!base.isEmpty() && e.base().contains(base.getItemHolder())) {
                return new ItemStack(e.result(), count);
            }
        }
        // With no matching entry and no fallback, the result is an empty stack.
        return fallback.map(item -> new ItemStack(item, count)).orElse(ItemStack.EMPTY);
    }

    /** Whether no shapeless ingredient is marked as the base material. */
    public boolean isFixed() {
        // Also true when ingredients is empty, as in a shaped recipe that declares none.
        return ingredients.stream().noneMatch(Ingredient::base);
    }
}
