// Stand-in for the host framework: text helpers.
package javax.baja.nre.util;

import java.util.ArrayList;

public class TextUtil
{
  /** Splits at each separator, keeping empty pieces. */
  public static String[] split(String s, char sep)
  {
    ArrayList list = new ArrayList();
    int start = 0;
    for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, start))
    {
      list.add(s.substring(start, i));
      start = i + 1;
    }
    list.add(s.substring(start));
    return (String[])list.toArray(new String[list.size()]);
  }
}
