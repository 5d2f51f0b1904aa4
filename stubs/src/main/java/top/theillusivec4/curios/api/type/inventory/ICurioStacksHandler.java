// Stand-in for Curios' ICurioStacksHandler: one slot type (e.g. "charm") of an entity, with its stacks.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    String getIdentifier();

    int getSlots();

    IDynamicStackHandler getStacks();
}
