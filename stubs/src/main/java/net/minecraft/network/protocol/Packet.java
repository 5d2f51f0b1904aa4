// Stand-in for Minecraft's Packet: a message for a listener of type T (only carried here, never sent).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
