// Stand-in for the host framework: a range of enum ordinals with their tags, either made from a
// list or holding every instance of a frozen enum class.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

public class BEnumRange
  extends BValue
{
  /**
   * In this stub the frozen argument is ignored, so the range holds only the given ordinals and
   * tags, and get(int, boolean) and get(String) on it give null because it has no values array;
   * the framework's make joins the frozen range with the extra ordinals.
   */
  public static BEnumRange make(BEnumRange frozen, int[] ordinals, String[] tags)
  {
    return new BEnumRange(ordinals, tags, null);
  }

  static synchronized BEnumRange forClass(Class cls)
  {
    BEnumRange r = (BEnumRange)frozenRanges.get(cls);
    if (r == null)
    {
      ArrayList list = new ArrayList();
      Field[] fields = cls.getDeclaredFields();
      for (int i = 0; i < fields.length; i++)
      {
        try
        {
          if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == cls)
          {
            Object v = fields[i].get(null);
            if (v != null && !list.contains(v)) list.add(v);
          }
        }
        catch (IllegalAccessException e) {}
      }
      BFrozenEnum[] values = (BFrozenEnum[])list.toArray(new BFrozenEnum[list.size()]);
      int[] ordinals = new int[values.length];
      String[] tags = new String[values.length];
      for (int i = 0; i < values.length; i++)
      {
        ordinals[i] = values[i].getOrdinal();
        tags[i] = values[i].getTag();
      }
      r = new BEnumRange(ordinals, tags, values);
      frozenRanges.put(cls, r);
    }
    return r;
  }

  private BEnumRange(int[] ordinals, String[] tags, BFrozenEnum[] values)
  {
    this.ordinals = ordinals;
    this.tags = tags;
    this.values = values;
  }

  public int[] getOrdinals() { return (int[])ordinals.clone(); }

  public String getTag(int ordinal)
  {
    for (int i = 0; i < ordinals.length; i++)
      if (ordinals[i] == ordinal) return tags[i];
    return null;
  }

  public BFrozenEnum get(int ordinal, boolean b)
  {
    for (int i = 0; i < ordinals.length; i++)
      if (ordinals[i] == ordinal && values != null) return values[i];
    return null;
  }

  public BFrozenEnum get(String tag)
  {
    for (int i = 0; i < tags.length; i++)
      if (tags[i].equals(tag) && values != null) return values[i];
    return null;
  }

  private static final HashMap frozenRanges = new HashMap();

  private final int[] ordinals;
  private final String[] tags;
  private final BFrozenEnum[] values;
}
