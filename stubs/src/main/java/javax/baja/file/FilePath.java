// Stand-in for the host framework: a path. "!..." is under the system home, "/..." is local
// absolute (also "/C:/x"), anything else is relative.
package javax.baja.file;

import java.util.ArrayList;

import javax.baja.naming.SyntaxException;

/**
 * Knows only the "!" and "/" prefixes; the framework's FilePath also reads "^" as the station home
 * and ".." as a step up, which this stub keeps as plain names.
 */
public class FilePath
{
  public FilePath(String s)
  {
    if (s == null || s.length() == 0) throw new SyntaxException("Empty path");
    for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) < 0x20) throw new SyntaxException("Invalid path: " + s);
    this.s = s;
    String prefix = isAbsolute() ? s.substring(0, 1) : "";
    String[] parts = s.substring(prefix.length()).split("/");
    for (int i = 0; i < parts.length; i++)
      if (parts[i].length() > 0) names.add(parts[i]);
  }

  public boolean isSysHomeAbsolute() { return s.startsWith("!"); }
  public boolean isLocalAbsolute() { return s.startsWith("/"); }
  public boolean isAbsolute() { return isSysHomeAbsolute() || isLocalAbsolute(); }

  public int depth() { return names.size(); }
  public String nameAt(int i) { return (String)names.get(i); }
  public String getName() { return names.isEmpty() ? "" : nameAt(names.size() - 1); }
  public String getBody() { return s; }

  /** The names after the prefix, joined by '/'. */
  public String getNames() { return String.join("/", names); }

  public FilePath getParent()
  {
    String p = isAbsolute() ? s.substring(0, 1) : "";
    return new FilePath(p + String.join("/", names.subList(0, Math.max(0, names.size() - 1))));
  }

  public FilePath merge(String name)
  {
    return new FilePath(s.endsWith("/") || s.equals("!") ? s + name : s + "/" + name);
  }

  public String toString() { return s; }

  private final String s;
  private final ArrayList names = new ArrayList();
}
