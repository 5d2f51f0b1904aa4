// Stand-in for Minecraft's LockIconButton: a 20x20 button showing an open or closed lock.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class LockIconButton extends Button {
    private boolean locked;

    public LockIconButton(int x, int y, OnPress onPress) {
        super(x, y, 20, 20, Component.translatable("narrator.button.difficulty_lock"), onPress, DEFAULT_NARRATION);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, active ? 0xFF6F6F6F : 0xFF2F2F2F);
        // Draws a text marker for the lock state where Minecraft draws a lock icon.
        graphics.drawString(Minecraft.getInstance().font, locked ? "lock:closed" : "lock:open", getX(), getY(),
                0xFFFFFF, false);
    }
}
