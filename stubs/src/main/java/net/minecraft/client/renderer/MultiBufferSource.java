// Stand-in for Minecraft's MultiBufferSource: where rendered geometry goes (nothing is drawn here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
