// Stand-in for Minecraft's Screen: a titled GUI holding widgets, sized and set up by init, drawn by render.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public abstract class Screen {
    protected final Component title;
    public final List<AbstractWidget> renderables = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Sizes the screen and rebuilds its widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : List.copyOf(renderables)) widget.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws nothing here, while Minecraft draws a backdrop behind the screen's contents.
     */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Hands the click to the first widget that takes it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(renderables)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public void tick() {
    }

    /** Called when the screen is replaced or closed. */
    public void removed() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        // Always uses the normal flag here, while Minecraft uses the advanced flag when advanced
        // tooltips are switched on in the options.
        return tooltipLines(stack, minecraft.player, minecraft.level, TooltipFlag.NORMAL);
    }

    /** An item's tooltip lines (ItemStack.getTooltipLines), then whatever the ItemTooltipEvent listeners change. */
    public static List<Component> tooltipLines(ItemStack stack, Player player, Level level, TooltipFlag flag) {
        if (stack.isEmpty()) return new ArrayList<>();
        Item.TooltipContext context = Item.TooltipContext.of(level);
        List<Component> lines = stack.getTooltipLines(context, player, flag);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines, flag, context));
        return lines;
    }
}
