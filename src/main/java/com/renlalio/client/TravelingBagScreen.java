package com.renlalio.client;

import com.renlalio.menu.TravelingBagMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The bag's screen: a paged chest-style container reusing the vanilla
 * {@code generic_54.png} slots, with a page row under the bag slots when the
 * bag has more than one page.
 */
public class TravelingBagScreen extends AbstractContainerScreen<TravelingBagMenu> {

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    // generic_54.png is a fixed 256/256 atlas; geometry documented against vanilla's chest.
    private static final int SHEET = 256;
    private static final int WIDTH = 176;
    private static final int HEADER = 17;
    private static final int ROW_HEIGHT = 18;
    private static final int FOOTER = 96;
    /** Where the "Inventory" footer starts in generic_54.png. */
    private static final int FOOTER_SOURCE_Y = 126;

    private final int rows;
    private Button previous;
    private Button next;

    public TravelingBagScreen(TravelingBagMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.rows = menu.rows();
        this.imageWidth = WIDTH;
        // The page row height is part of the image. For example, 6 rows with no page row give 17 +
        // 6 * 18 + 96 = 221.
        this.imageHeight = HEADER + rows * ROW_HEIGHT + FOOTER + menu.pageHeight();
    }

    @Override
    protected void init() {
        super.init();
        // This keeps the "Inventory" label at the vanilla offset inside the footer, wherever the
        // page row pushes that footer.
        this.inventoryLabelY = this.imageHeight - 94;

        // With a single page the buttons are never created and stay null; render relies on that.
        if (menu.pages() > 1) {
            // One pixel below the last slot row, inside the page row; the buttons are 16 tall.
            int y = topPos + HEADER + rows * ROW_HEIGHT + 1;
            this.previous = addRenderableWidget(
                    Button.builder(Component.literal("<"), button -> turnPage(-1))
                            .bounds(leftPos + 8, y, 20, 16)
                            .tooltip(Tooltip.create(Component.translatable("menu.renlalio.bag.previous")))
                            .createNarration(supplier -> Component.translatable("menu.renlalio.bag.previous"))
                            .build());
            // The button spans x 148 to 168, mirroring the 8 pixel margin of the "<" button.
            this.next = addRenderableWidget(
                    Button.builder(Component.literal(">"), button -> turnPage(1))
                            .bounds(leftPos + WIDTH - 28, y, 20, 16)
                            .tooltip(Tooltip.create(Component.translatable("menu.renlalio.bag.next")))
                            .createNarration(supplier -> Component.translatable("menu.renlalio.bag.next"))
                            .build());
        }
    }

    /** Page turns travel as a vanilla inventory button click (the id is the target page). */
    private void turnPage(int delta) {
        // Both buttons are inactive at the first and last page, so the id sent stays between 0 and
        // pages - 1.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, menu.page() + delta);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Both buttons are created together, so checking one covers next as well.
        if (previous != null) {
            // Page turns are disabled while a stack is held on the cursor.
            boolean available = menu.getCarried().isEmpty();
            previous.active = available && menu.page() > 0;
            next.active = available && menu.page() + 1 < menu.pages();
        }
        // Active state is updated before super.render so the buttons draw with this frame's state.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        if (menu.pages() > 1) {
            Component label = Component.translatable(
                    "menu.renlalio.bag.page", menu.page() + 1, menu.pages());
            // Label coordinates are relative to the screen's image. The label is centred across
            // the 176 wide image, 7 pixels below the slot rows.
            graphics.drawString(font, label, (WIDTH - font.width(label)) / 2,
                    HEADER + rows * ROW_HEIGHT + 7, 0x404040, false);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = (height - imageHeight) / 2;
        int slotsHeight = HEADER + rows * ROW_HEIGHT;

        // Slot rows: the vanilla chest header, directly from the sheet.
        graphics.blit(BACKGROUND, x, y, 0, 0, imageWidth, slotsHeight, SHEET, SHEET);

        // The page row: a bevelled panel filled between the slots and the footer.
        int pageHeight = menu.pageHeight();
        if (pageHeight > 0) {
            int top = y + slotsHeight;
            // Each fill paints over the previous one, so order matters. Black outer border, grey
            // right edge, white left bevel, then the light body.
            graphics.fill(x, top, x + WIDTH, top + pageHeight, 0xFF000000);
            graphics.fill(x + 1, top, x + WIDTH - 1, top + pageHeight, 0xFF555555);
            graphics.fill(x + 1, top, x + 3, top + pageHeight, 0xFFFFFFFF);
            graphics.fill(x + 3, top, x + WIDTH - 3, top + pageHeight, 0xFFC6C6C6);
        }

        // The shared "Inventory" footer follows the page strip.
        graphics.blit(BACKGROUND, x, y + slotsHeight + pageHeight,
                0, FOOTER_SOURCE_Y, imageWidth, FOOTER, SHEET, SHEET);
    }
}
