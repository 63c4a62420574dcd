// Stand-in for the host framework: named values attached to a property.
package javax.baja.sys;

import java.util.HashMap;

public class BFacets
  extends BValue
{
  public static BFacets make(String key, BValue value)
  {
    BFacets f = new BFacets();
    f.map.put(key, value);
    return f;
  }

  public BValue get(String key) { return (BValue)map.get(key); }

  private final HashMap map = new HashMap();
}
