// Stand-in for FML's FMLClientSetupEvent: posted on the mod bus after common setup when loading the client.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    private final ModContainer container;

    public FMLClientSetupEvent(ModContainer container) {
        this.container = container;
    }

    public void enqueueWork(Runnable work) {
        work.run();
    }
}
