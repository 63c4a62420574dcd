// Stand-in for the host framework: tells a view that a slot of a component changed.
package javax.baja.sys;

public class BComponentEvent
{
  public BComponentEvent(BComponent source, Slot slot)
  {
    this.source = source;
    this.slot = slot;
  }

  public BComponent getSourceComponent() { return source; }
  public Slot getSlot() { return slot; }

  private final BComponent source;
  private final Slot slot;
}
