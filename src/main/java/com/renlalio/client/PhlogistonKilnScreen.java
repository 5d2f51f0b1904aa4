/*
 * Draws the kiln container screen on the vanilla furnace texture and overlays a cook-progress bar
 * computed from the menu's progressFraction. renderBg paints the background and the bar, and
 * render then adds tooltips for hovered slots.
 */
package com.renlalio.client;

import com.renlalio.menu.PhlogistonKilnMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** The kiln's window: the vanilla furnace texture with a drawn cook bar. */
public class PhlogistonKilnScreen extends AbstractContainerScreen<PhlogistonKilnMenu> {

  private static final ResourceLocation BACKGROUND = ResourceLocation.withDefaultNamespace(
      "textures/gui/container/furnace.png");

  /** Position and size of the cook bar within the background. */
  private static final int BAR_X = 79;
  private static final int BAR_Y = 38;
  private static final int BAR_WIDTH = 24;
  private static final int BAR_HEIGHT = 8;

  public PhlogistonKilnScreen(
      final PhlogistonKilnMenu menu, final Inventory playerInventory, final Component title) {
    super(menu, playerInventory, title);
  }

  @Override
  protected void init() {
    super.init();
    // Puts the inventory label 94 pixels above the bottom edge; with the default 166-pixel height
    // that is y 72.
    inventoryLabelY = imageHeight - 94;
  }

  @Override
  public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
    super.render(graphics, mouseX, mouseY, partialTick);
    // Drawn after super.render so that tooltips sit on top of slots and items.
    renderTooltip(graphics, mouseX, mouseY);
  }

  @Override
  protected void renderBg(final GuiGraphics graphics, final float partialTick, final int mouseX, final int mouseY) {
    final int left = leftPos;
    final int top = (height - imageHeight) / 2;
    graphics.blit(BACKGROUND, left, top, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);

    // Cook progress as a fill over a bordered track.
    final int barLeft = left + BAR_X;
    final int barTop = top + BAR_Y;
    // The edge fill reaches one pixel past the track on every side, and the track is painted over
    // it, leaving a 1-pixel border.
    graphics.fill(
        barLeft - 1,
        barTop - 1,
        barLeft + BAR_WIDTH + 1,
        barTop + BAR_HEIGHT + 1,
        TRACK_EDGE);
    graphics.fill(barLeft, barTop, barLeft + BAR_WIDTH, barTop + BAR_HEIGHT, TRACK);
    // This is the rounded share of the 24-pixel width: a fraction of 0.5 fills 12 pixels, and
    // anything under 1/48 rounds to 0, so the fill is skipped.
    final int filled = Math.round(BAR_WIDTH * menu.progressFraction());
    if (filled > 0) {
      graphics.fill(barLeft, barTop, barLeft + filled, barTop + BAR_HEIGHT, FILL);
    }
  }

  private static final int TRACK_EDGE = 0xFF8B8B8B;
  private static final int TRACK = 0xFF373737;
  private static final int FILL = 0xFFE8743A;
}
