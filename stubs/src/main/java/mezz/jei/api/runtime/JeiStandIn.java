// Stand-in for JEI's runtime: one recording implementation of the registration, helper and runtime interfaces.
package mezz.jei.api.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.placement.HorizontalAlignment;
import mezz.jei.api.gui.placement.IPlaceable;
import mezz.jei.api.gui.placement.VerticalAlignment;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.ITextWidget;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeLookup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JeiStandIn implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IJeiRuntime, IRecipeManager, IJeiHelpers, IGuiHelper, IFocusGroup {
    private static final Logger LOGGER = LoggerFactory.getLogger("JEI");

    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final Map<Item, List<Component>> info = new LinkedHashMap<>();

    /** Calls the plugins' stages in JEI's order: all categories, all recipes, all catalysts, then the runtime. */
    public void runPlugins(List<IModPlugin> plugins) {
        // Only these four IModPlugin stages run here; JEI also calls other stages, such as
        // registerItemSubtypes and registerGuiHandlers, which this stub never invokes.
        for (IModPlugin plugin : plugins) plugin.registerCategories(this);
        for (IModPlugin plugin : plugins) plugin.registerRecipes(this);
        for (IModPlugin plugin : plugins) plugin.registerRecipeCatalysts(this);
        for (IModPlugin plugin : plugins) plugin.onRuntimeAvailable(this);
        LOGGER.info("JEI: {} plugins, {} categories, {} recipe types listed", plugins.size(), categories.size(),
                recipes.size());
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType());
            }
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        for (T recipe : added) {
            if (!recipeType.getRecipeClass().isInstance(recipe)) {
                throw new IllegalArgumentException(recipe + " is not a " + recipeType.getRecipeClass().getName());
            }
        }
        recipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(added);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> recipeType) {
        return (List<T>) recipes.getOrDefault(recipeType, List.of());
    }

    @Override
    public <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType) {
        // The lookup always streams every recipe added for the type, while JEI's lookup can be
        // narrowed by a focus and leaves hidden recipes out unless asked.
        return () -> getRecipes(recipeType).stream();
    }

    @Override
    public void addIngredientInfo(ItemLike item, Component... descriptions) {
        info.computeIfAbsent(item.asItem(), k -> new ArrayList<>()).addAll(Arrays.asList(descriptions));
    }

    @Override
    public void addRecipeCatalyst(ItemLike item, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(type, k -> new ArrayList<>()).add(new ItemStack(item));
        }
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return this;
    }

    @Override
    public IDrawable createDrawableItemLike(ItemLike item) {
        return new ItemIcon(new ItemStack(item));
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new ItemIcon(stack.copy());
    }

    /** No focus: every recipe is shown. */
    @Override
    public boolean isEmpty() {
        // Always true in this stub, so categories never see a focus, unlike JEI, which passes the
        // ingredient the player looked up.
        return true;
    }

    /** Lays one recipe out through its category, as JEI does when it shows the recipe. */
    @SuppressWarnings("unchecked")
    public <T> Layout layout(RecipeType<T> recipeType, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(recipeType);
        if (category == null) throw new IllegalArgumentException("No category for " + recipeType);
        Layout layout = new Layout();
        category.setRecipe(layout, recipe, this);
        category.createRecipeExtras(layout, recipe, this);
        return layout;
    }

    public record ItemIcon(ItemStack stack) implements IDrawable {
        @Override
        public int getWidth() {
            return 16;
        }

        @Override
        public int getHeight() {
            return 16;
        }
    }

    /** The slots and widgets of one laid-out recipe. */
    public static class Layout implements IRecipeLayoutBuilder, IRecipeExtrasBuilder {
        public final List<Slot> slots = new ArrayList<>();
        public final List<Widget> widgets = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addInputSlot(int x, int y) {
            return add(new Slot(false, x, y));
        }

        @Override
        public IRecipeSlotBuilder addOutputSlot(int x, int y) {
            return add(new Slot(true, x, y));
        }

        private Slot add(Slot slot) {
            slots.add(slot);
            return slot;
        }

        @Override
        public IPlaceable<?> addRecipeArrowWidget() {
            return addWidget(new Widget("arrow", List.of(), 24, 17));
        }

        @Override
        public IPlaceable<?> addRecipePlusSignWidget() {
            return addWidget(new Widget("plus", List.of(), 13, 13));
        }

        @Override
        public ITextWidget addText(List<? extends FormattedText> lines, int maxWidth, int maxHeight) {
            return addWidget(new Widget("text", List.copyOf(lines), maxWidth, maxHeight));
        }

        private Widget addWidget(Widget widget) {
            widgets.add(widget);
            return widget;
        }

        public Stream<Slot> inputs() {
            return slots.stream().filter(slot -> !slot.output);
        }

        public Stream<Slot> outputs() {
            return slots.stream().filter(slot -> slot.output);
        }
    }

    public static class Slot implements IRecipeSlotBuilder {
        public final boolean output;
        public final int x;
        public final int y;
        public final List<ItemStack> stacks = new ArrayList<>();
        public String background = "none";

        Slot(boolean output, int x, int y) {
            this.output = output;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            for (ItemStack stack : ingredient.getItems()) stacks.add(stack.copy());
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack.copy());
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) {
            for (ItemStack stack : added) stacks.add(stack.copy());
            return this;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            background = "standard";
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            background = "output";
            return this;
        }
    }

    /** An arrow, plus sign or text block, with its placed box and text alignment. */
    public static class Widget implements ITextWidget {
        public final String kind;
        public final List<FormattedText> lines;
        public final int width;
        public final int height;
        public int x;
        public int y;
        public HorizontalAlignment textHorizontal = HorizontalAlignment.LEFT;
        public VerticalAlignment textVertical = VerticalAlignment.TOP;

        Widget(String kind, List<FormattedText> lines, int width, int height) {
            this.kind = kind;
            this.lines = lines;
            this.width = width;
            this.height = height;
        }

        @Override
        public ITextWidget setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        @Override
        public ITextWidget setPosition(int areaX, int areaY, int areaWidth, int areaHeight,
                HorizontalAlignment horizontal, VerticalAlignment vertical) {
            int spareX = areaWidth - width;
            int spareY = areaHeight - height;
            x = areaX + switch (horizontal) {
                case LEFT -> 0;
                case CENTER -> spareX / 2;
                case RIGHT -> spareX;
            };
            y = areaY + switch (vertical) {
                case TOP -> 0;
                case CENTER -> spareY / 2;
                case BOTTOM -> spareY;
            };
            return this;
        }

        @Override
        public ITextWidget setTextAlignment(HorizontalAlignment alignment) {
            textHorizontal = alignment;
            return this;
        }

        @Override
        public ITextWidget setTextAlignment(VerticalAlignment alignment) {
            textVertical = alignment;
            return this;
        }
    }
}
