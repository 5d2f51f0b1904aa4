// Stand-in for Minecraft's ShapedRecipe: a crafting pattern of keyed ingredients, matched as drawn or mirrored.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private record Raw(String group, List<String> pattern, Map<String, Ingredient> key, ItemStack result) {
    }

    /**
     * Vanilla also reads an optional "category" and "show_notification"; this codec has neither
     * field, and those keys in the JSON are ignored.
     */
    public static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.<Raw>mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(Raw::group),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(Raw::pattern),
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(Raw::key),
            ItemStack.CODEC.fieldOf("result").forGetter(Raw::result)
    ).apply(i, Raw::new)).flatXmap(raw -> {
        try {
            return DataResult.success(new ShapedRecipe(raw.group(), raw.pattern(), raw.key(), raw.result()));
        } catch (IllegalArgumentException e) {
            return DataResult.error(e::getMessage);
        }
    }, recipe -> DataResult.success(new Raw(recipe.group, recipe.pattern, recipe.key, recipe.result)));

    private final String group;
    private final List<String> pattern;
    private final Map<String, Ingredient> key;
    private final ItemStack result;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;

    /** Pattern rows of equal width; each symbol is a one-character key, and ' ' is an empty cell. */
    public ShapedRecipe(String group, List<String> pattern, Map<String, Ingredient> key, ItemStack result) {
        if (pattern.isEmpty() || pattern.size() > 3) throw new IllegalArgumentException("Invalid pattern: 1 to 3 rows allowed");
        // Vanilla first trims blank outer rows and columns from the pattern, so [" #"] is a 1x1
        // recipe there; here it stays 2 wide and 1 high, and it only matches a 2x1 input whose
        // right cell holds the ingredient.
        this.width = pattern.get(0).length();
        this.height = pattern.size();
        if (width == 0 || width > 3) throw new IllegalArgumentException("Invalid pattern: 1 to 3 columns allowed");
        Set<String> unused = new HashSet<>(key.keySet());
        this.ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
        for (int y = 0; y < height; y++) {
            String row = pattern.get(y);
            if (row.length() != width) throw new IllegalArgumentException("Invalid pattern: each row must be the same width");
            for (int x = 0; x < width; x++) {
                String symbol = String.valueOf(row.charAt(x));
                if (symbol.equals(" ")) continue;
                Ingredient ingredient = key.get(symbol);
                if (ingredient == null) throw new IllegalArgumentException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                unused.remove(symbol);
                ingredients.set(x + y * width, ingredient);
            }
        }
        if (!unused.isEmpty()) throw new IllegalArgumentException("Key defines symbols that aren't used in pattern: " + unused);
        this.group = group;
        this.pattern = List.copyOf(pattern);
        this.key = Map.copyOf(key);
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Ingredient ingredient = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                if (!ingredient.test(input.getItem(x, y))) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public String getGroup() {
        return group;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
