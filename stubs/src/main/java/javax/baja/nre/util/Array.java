// Stand-in for the host framework: a growable array that knows its element class.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class Array
{
  public Array(Class elementType) { this.elementType = elementType; }

  public void add(Object o) { list.add(o); }
  public void add(int index, Object o) { list.add(index, o); }
  public Object get(int index) { return list.get(index); }
  public int size() { return list.size(); }
  public Iterator iterator() { return list.iterator(); }

  /**
   * Sorts in place and returns this array. Elements that are Comparators order themselves,
   * others by their natural order.
   */
  public Array sort()
  {
    if (!list.isEmpty() && list.get(0) instanceof Comparator)
      Collections.sort(list, (Comparator)list.get(0));
    else
      Collections.sort(list);
    return this;
  }

  /** The elements as an array of the element class. */
  public Object trim()
  {
    return list.toArray((Object[])java.lang.reflect.Array.newInstance(elementType, list.size()));
  }

  private final Class elementType;
  private final ArrayList list = new ArrayList();
}
