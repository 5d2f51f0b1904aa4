// Stand-in for Minecraft's PacketFlow: which way a message travels.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND
}
