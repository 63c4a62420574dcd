// Stand-in for the host framework: walks the properties of a component.
package javax.baja.sys;

import java.util.List;

public class SlotCursor
{
  SlotCursor(BComponent component, List properties)
  {
    this.component = component;
    this.properties = properties;
  }

  public boolean next() { return ++index < properties.size(); }
  public Property property() { return (Property)properties.get(index); }
  public BValue get() { return component.get(property()); }

  private final BComponent component;
  private final List properties;
  private int index = -1;
}
