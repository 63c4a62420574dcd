// Stand-in for the host framework: an enum whose tags are the names of the static fields that
// hold its instances; a display tag is the tag unless the module's lexicon says otherwise.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.baja.util.Lexicon;

public abstract class BFrozenEnum
  extends BValue
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public String getTag()
  {
    if (tag == null)
    {
      Field[] fields = getClass().getDeclaredFields();
      for (int i = 0; tag == null && i < fields.length; i++)
      {
        try
        {
          if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == getClass()
              && fields[i].get(null) == this)
            tag = fields[i].getName();
        }
        catch (IllegalAccessException e) {}
      }
    }
    return tag;
  }

  /** The tag, unless the module's lexicon has a text for it. */
  public String getDisplayTag(Context cx) { return Lexicon.make(getClass()).getText(getTag()); }

  public BEnumRange getRange() { return BEnumRange.forClass(getClass()); }

  public String toString() { return getTag(); }

  private final int ordinal;
  private String tag;
}
