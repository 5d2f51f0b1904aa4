// Stand-in for NeoForge's IPayloadContext: who a payload arrived for, and a way to run work on the game thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the sender on the server, the local player on the client. */
    Player player();

    PacketFlow flow();

    /** Everything here runs on the one game thread, so the work runs at once; what it throws reaches the caller. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }

    static IPayloadContext of(Player player, PacketFlow flow) {
        return new IPayloadContext() {
            @Override public Player player() {
                return player;
            }

            @Override public PacketFlow flow() {
                return flow;
            }
        };
    }
}
