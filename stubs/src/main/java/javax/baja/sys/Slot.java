// Stand-in for the host framework: a named slot of a component (property, action or topic).
// Sys.loadType names each slot after the static field that holds it.
package javax.baja.sys;

public class Slot
{
  Slot(int flags) { this.flags = flags; }

  public String getName() { return name; }
  public Property asProperty() { return (Property)this; }
  public String toString() { return name; }

  String name;
  final int flags;
}
