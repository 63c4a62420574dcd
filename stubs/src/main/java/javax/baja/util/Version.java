// Stand-in for the host framework: a dotted version, compared part by part as numbers.
package javax.baja.util;

public class Version
  implements Comparable
{
  public Version(String s)
  {
    this.s = s;
    String[] p = s.split("\\.");
    parts = new int[p.length];
    for (int i = 0; i < p.length; i++) parts[i] = Integer.parseInt(p[i].trim());
  }

  public int compareTo(Object o)
  {
    int[] b = ((Version)o).parts;
    for (int i = 0; i < Math.max(parts.length, b.length); i++)
    {
      int x = i < parts.length ? parts[i] : 0;
      int y = i < b.length ? b[i] : 0;
      if (x != y) return x < y ? -1 : 1;
    }
    return 0;
  }

  public String toString() { return s; }

  private final String s;
  private final int[] parts;
}
