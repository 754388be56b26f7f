// Stand-in for FML's IModBusEvent: marker of events that belong on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
