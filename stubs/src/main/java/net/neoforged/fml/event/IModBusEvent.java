// Stand-in for FML's IModBusEvent: marks events posted on a mod's own bus rather than NeoForge.EVENT_BUS.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
