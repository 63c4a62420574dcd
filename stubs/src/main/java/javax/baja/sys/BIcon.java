// Stand-in for the host framework: an icon, either a framework icon by name or a module resource.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public class BIcon
  extends BValue
{
  public static BIcon std(String name) { return new BIcon(name, null); }
  public static BIcon make(BOrd ord) { return new BIcon(null, ord); }

  private BIcon(String name, BOrd ord)
  {
    this.name = name;
    this.ord = ord;
  }

  public BOrd getOrd() { return ord; }
  public String toString() { return name != null ? name : ord.toString(); }

  private final String name;
  private final BOrd ord;
}
