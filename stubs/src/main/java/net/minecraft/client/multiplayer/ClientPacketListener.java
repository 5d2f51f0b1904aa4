// Stand-in for Minecraft's ClientPacketListener: the client's connection, carrying the server's registries.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;

public class ClientPacketListener {
    private final RegistryAccess registryAccess;

    public ClientPacketListener(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    /** The registries the server sent on join: here the server's own. */
    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
