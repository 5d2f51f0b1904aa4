// Stand-in for FML's FMLCommonSetupEvent: posted on the mod bus after registration and config loading.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final ModContainer container;

    public FMLCommonSetupEvent(ModContainer container) {
        this.container = container;
    }

    /** Work the real loader defers to the main thread; here it runs at once. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
