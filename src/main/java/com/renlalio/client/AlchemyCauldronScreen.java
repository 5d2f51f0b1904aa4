package com.renlalio.client;

import com.renlalio.menu.AlchemyCauldronMenu;
import com.renlalio.synthesis.SynthesisRecipe;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LockIconButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The Alchemy Cauldron screen, drawn on the crafting-table background. */
public class AlchemyCauldronScreen extends AbstractContainerScreen<AlchemyCauldronMenu> {
    private static final ResourceLocation BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/crafting_table.png");

    /** Lock toggle position, in panel px. */
    private static final int LOCK_X = 150;
    private static final int LOCK_Y = 5;

    /** Help "?" mark position, size and colors. */
    private static final int HELP_X = 136;
    private static final int HELP_Y = 9;
    private static final int HELP_SIZE = 11;
    private static final int HELP_BORDER = 0xFF8B8B8B;
    private static final int HELP_FACE = 0xFF373737;
    private static final int HELP_GLYPH = 0xFFDDDDDD;

    /**
     * Created in init and re-stamped from the menu's flag on every render.
     */
    private LockIconButton lockButton;

    public AlchemyCauldronScreen(AlchemyCauldronMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Hand-placed title x for this layout; y is left to the default.
        this.titleLabelX = 29;
        this.lockButton = this.addRenderableWidget(new LockIconButton(this.leftPos + LOCK_X,
                this.topPos + LOCK_Y, button -> this.toggleLock()));
        this.lockButton.setTooltip(Tooltip.create(Component.translatable("container.renlalio.lock.hint")));
        // Start from the menu's current flag so a screen reopened on a locked cauldron shows the
        // closed icon at once.
        this.lockButton.setLocked(this.menu.isLocked());
    }

    private void toggleLock() {
        // Invert the server's flag and send the flip through the menu button.
        this.lockButton.setLocked(!this.menu.isLocked());
        // Button id 100 reaches the server-side menu's clickMenuButton, so it must match the id
        // that menu treats as the lock toggle.
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, AlchemyCauldronMenu.LOCK_BUTTON);
    }

    /** Furnace UI texture — its slot frame is drawn around the fuel slot. */
    private static final ResourceLocation FURNACE =
            ResourceLocation.withDefaultNamespace("textures/gui/container/furnace.png");

    // Track palette — the bar is drawn as a flat fill, not a pixel-art arrow.
    private static final int TRACK = 0xFF373737;       // empty groove (dark grey)
    private static final int TRACK_EDGE = 0xFF8B8B8B;  // light grey rim
    private static final int FILL_TEAL = 0xFF2EC4B6;   // filled portion (teal)

    /** Fuel-slot ghost hint art. */
    private static final ResourceLocation FUEL_HINT =
            ResourceLocation.fromNamespaceAndPath("renlalio", "textures/gui/alchemical_fuel_slot.png");

    /** Dark under-tint for a preview slot, and the white over-tint drawn over the ghost item. */
    private static final int GHOST_UNDER = 0x30000000;
    private static final int GHOST_OVER = 0x66FFFFFF;

    // The brew-progress track spot, in panel px.
    private static final int BAR_X = 88;
    private static final int BAR_Y = 56;
    private static final int BAR_WIDTH = 28;
    private static final int BAR_HEIGHT = 6;

    /** A help "?" mark — a bordered grey square with a question glyph, drawn as fills (no asset needed). */
    private void drawHelpMark(GuiGraphics graphics, int x, int y) {
        int size = HELP_SIZE;
        // An outer 11x11 square in the border colour, then a 9x9 face inset by 1 px, leaves a 1 px
        // rim.
        graphics.fill(x, y, x + size, y + size, HELP_BORDER);
        graphics.fill(x + 1, y + 1, x + size - 1, y + size - 1, HELP_FACE);
        // Only x is centred. With size 11, the text top sits at y + 5 - 3 = y + 2, so the glyph
        // lands roughly mid-square.
        graphics.drawCenteredString(this.font, "?", x + size / 2, y + size / 2 - 3, HELP_GLYPH);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = (this.height - this.imageHeight) / 2;
        // The crafting-table chrome fills the whole panel — slots, inventory rows and hotbar included.
        graphics.blit(BACKGROUND, x, y, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
        // The fuel slot's frame, taken from the furnace texture.
        graphics.blit(FURNACE, x + AlchemyCauldronMenu.FUEL_SLOT_X - 1, y + AlchemyCauldronMenu.FUEL_SLOT_Y - 1,
                54, 51, 18, 18, 256, 256);
        // The brew-progress bar.
        drawProgressBar(graphics, x, y);
        // The fuel-slot hint, only while the fuel slot is empty.
        drawFuelGhost(graphics, x, y);
        // The help "?" mark in the top-right corner — hover for the cauldron and what feeds it.
        drawHelpMark(graphics, x + HELP_X, y + HELP_Y);
    }

    /**
     * A slot showing a ghost skips super.renderSlot entirely, so the vanilla slot rendering is not
     * drawn for it.
     */
    @Override
    protected void renderSlot(GuiGraphics graphics, Slot slot) {
        ItemStack ghost = ghostFor(slot);
        if (ghost.isEmpty()) {
            super.renderSlot(graphics, slot);
            return;
        }
        int x = slot.x;
        int y = slot.y;
        // Dim the slot, render the ghost item, then wash it over to read as a preview — not a real,
        // takeable stack.
        graphics.fill(x, y, x + 16, y + 16, GHOST_UNDER);
        // The seed differs per slot position: a slot at (30, 17) gets 30 + 17 × imageWidth.
        graphics.renderFakeItem(ghost, x, y, x + y * this.imageWidth);
        // Only the result ghost shows its stack count, the amount the craft would yield. Pattern
        // ghosts show the bare item.
        if (isResultSlot(slot)) {
            graphics.renderItemDecorations(this.font, ghost, x, y);
        }
        // Drawn after the decorations, so the count is washed along with the item.
        graphics.fill(x, y, x + 16, y + 16, GHOST_OVER);
    }

    /** The translucent ghost for a slot: the result-slot preview, or — with the matrix locked — the per-slot
     *  pattern ingredient. Empty for a slot holding a real item. */
    private ItemStack ghostFor(Slot slot) {
        // A real item always wins over any ghost.
        if (slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        if (isResultSlot(slot)) {
            return this.menu.preview();
        }
        if (this.menu.isLocked() && this.menu.isGridSlot(slot)) {
            return this.menu.patternAt(slot.index);
        }
        return ItemStack.EMPTY;
    }

    private boolean isResultSlot(Slot slot) {
        // Menu slot 10 is taken as the result and slot 9 as the fuel here and in the tooltip and
        // ghost code. These indices must follow the menu's slot order.
        return slot == this.menu.slots.get(AlchemyCauldronMenu.RESULT_SLOT);
    }

    /** A rimmed track with a teal fill sized by {@link AlchemyCauldronMenu#progressFraction} — a flat bar,
     *  not a pixel-art sprite. */
    private void drawProgressBar(GuiGraphics graphics, int x, int y) {
        int left = x + BAR_X;
        int top = y + BAR_Y;
        // The rim is a 30x8 box, one pixel outside the 28x6 track on every side.
        graphics.fill(left - 1, top - 1, left + BAR_WIDTH + 1, top + BAR_HEIGHT + 1, TRACK_EDGE);
        graphics.fill(left, top, left + BAR_WIDTH, top + BAR_HEIGHT, TRACK);
        // Fraction 0.5 fills 14 of 28 px. Fraction 0.01 rounds 0.28 down to 0, so nothing is
        // drawn.
        int filled = Math.round(BAR_WIDTH * this.menu.progressFraction());
        if (filled > 0) {
            graphics.fill(left, top, left + filled, top + BAR_HEIGHT, FILL_TEAL);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Slots and items are drawn first, so the tooltips below sit on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        // Re-stamp the lock icon from the menu's flag each frame so it can't drift.
        this.lockButton.setLocked(this.menu.isLocked());
        // One tooltip at most: the help "?" mark, else the result preview, else the near-miss hint, else the fuel
        // hint, else the vanilla tooltip.
        if (renderHelpTooltip(graphics, mouseX, mouseY)) {
            return;
        }
        if (renderPreviewTooltip(graphics, mouseX, mouseY)) {
            return;
        }
        if (renderShortfallTooltip(graphics, mouseX, mouseY)) {
            return;
        }
        if (renderFuelTooltip(graphics, mouseX, mouseY)) {
            return;
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    /** The fuel slot's hover tooltip — a name and a hint line, so the empty ghost slot isn't a mystery.
     *  Empty slot only. Returns whether it drew. */
    private boolean renderFuelTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.menu.slots.get(AlchemyCauldronMenu.FUEL_SLOT).hasItem()) {
            return false;
        }
        // isHovering takes panel coordinates, the same (8, 35) as the fuel frame and hint art.
        if (!isHovering(AlchemyCauldronMenu.FUEL_SLOT_X, AlchemyCauldronMenu.FUEL_SLOT_Y, 16, 16, mouseX, mouseY)) {
            return false;
        }
        graphics.renderComponentTooltip(this.font, List.of(
                Component.translatable("container.renlalio.fuel_slot"),
                Component.translatable("container.renlalio.fuel_slot.hint").withStyle(ChatFormatting.GRAY)),
                mouseX, mouseY);
        return true;
    }

    /** The help-mark tooltip: a title, the menu-side readouts (tier/ceilings/speed), and the cauldron's ceiling,
     *  categories and fuel notes. Returns whether it drew. */
    private boolean renderHelpTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The hit box matches the drawn mark: 11x11 at panel (136, 9).
        if (!isHovering(HELP_X, HELP_Y, HELP_SIZE, HELP_SIZE, mouseX, mouseY)) {
            return false;
        }
        int tier = this.menu.tier();
        graphics.renderComponentTooltip(this.font, List.of(
                Component.translatable("container.renlalio.help.title").withStyle(ChatFormatting.WHITE),
                Component.translatable("container.renlalio.help.stats",
                        tier, this.menu.traitCeiling(), this.menu.qualityCeiling()).withStyle(ChatFormatting.YELLOW),
                Component.translatable("container.renlalio.help.ceiling").withStyle(ChatFormatting.GRAY),
                Component.translatable("container.renlalio.help.categories").withStyle(ChatFormatting.GRAY),
                Component.translatable("container.renlalio.help.fuel").withStyle(ChatFormatting.GRAY),
                Component.translatable("container.renlalio.help.speed",
                        CatalystTooltip.formatSpeed(this.menu.speedMultiplier())).withStyle(ChatFormatting.GRAY)),
                mouseX, mouseY);
        return true;
    }

    /** When hovering an empty result slot, the would-be crafted item as the tooltip.
     *  Returns whether it drew, so the caller can fall back to other tooltips otherwise. */
    private boolean renderPreviewTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot result = this.menu.slots.get(AlchemyCauldronMenu.RESULT_SLOT);
        ItemStack preview = this.menu.preview();
        // A real stack in the result slot gets the vanilla tooltip instead. No preview means
        // nothing to show.
        if (preview.isEmpty() || result.hasItem()) {
            return false;
        }
        if (!isHovering(result.x, result.y, 16, 16, mouseX, mouseY)) {
            return false;
        }
        graphics.renderComponentTooltip(this.font, getTooltipFromItem(this.minecraft, preview), mouseX, mouseY);
        return true;
    }

    /** When hovering the empty result slot with no preview, what the closest recipe still lacks: one line per
     *  missing ingredient, with its count. Returns whether it drew. */
    private boolean renderShortfallTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot result = this.menu.slots.get(AlchemyCauldronMenu.RESULT_SLOT);
        if (result.hasItem() || !this.menu.preview().isEmpty()) {
            return false;
        }
        if (!isHovering(result.x, result.y, 16, 16, mouseX, mouseY)) {
            return false;
        }
        List<SynthesisRecipe.Shortfall> shortfall = this.menu.shortfall();
        if (shortfall.isEmpty()) {
            return false;
        }
        graphics.renderComponentTooltip(this.font, shortfall.stream()
                .map(missing -> (Component) Component.translatable("container.renlalio.shortfall",
                        missing.missing(), describe(missing.ingredient())).withStyle(ChatFormatting.GRAY))
                .toList(), mouseX, mouseY);
        return true;
    }

    /** Human name for one Synthesis ingredient line: a translated name per tag, the item's own name for a
     *  single item. Tags carry no display name, so the lookup is by tag path. */
    private static Component describe(SynthesisRecipe.Ingredient ingredient) {
        Optional<TagKey<Item>> tag = ingredient.items().unwrapKey();
        if (tag.isPresent()) {
            String path = tag.get().location().getPath().replace('/', '.');
            return Component.translatable("renlalio.material." + path).withStyle(ChatFormatting.AQUA);
        }
        return ingredient.items().stream()
                .findFirst()
                .map(item -> Component.translatable(item.value().getDescriptionId()).withStyle(ChatFormatting.AQUA))
                .orElse(Component.empty());
    }

    /** The fuel-slot hint art, drawn literally (not as an item) to read as a hint rather than a real, takeable
     *  item. Drawn only while the fuel slot is empty; the real fuel hides it. */
    private void drawFuelGhost(GuiGraphics graphics, int x, int y) {
        if (this.menu.slots.get(AlchemyCauldronMenu.FUEL_SLOT).hasItem()) {
            return; // the real fuel sits over the slot
        }
        // Our art isn't a 256-texture, so draw it 1:1 (tex 16 of 16) rather than stretched from the default 256.
        graphics.blit(FUEL_HINT, x + AlchemyCauldronMenu.FUEL_SLOT_X, y + AlchemyCauldronMenu.FUEL_SLOT_Y,
                0, 0, 16, 16, 16, 16);
    }
}
