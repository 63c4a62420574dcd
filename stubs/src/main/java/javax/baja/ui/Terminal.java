// Stand-in for the host framework's screen: a terminal. It prints the open window (title, texts
// and each visible interactive widget numbered with its state) and reads lines from standard
// input: "N" clicks widget N, "N text" types into it (or picks the item with that text), and
// "quit" or the end of input closes the window.
package javax.baja.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Terminal
{
  /** Reads one line of standard input, or null at its end; piped input is echoed after "> ". */
  public static synchronized String readLine()
  {
    if (source != System.in)
    {
      source = System.in;
      in = new BufferedReader(new InputStreamReader(source));
    }
    try
    {
      String line = in.readLine();
      if (line != null && System.console() == null) System.out.println("> " + line);
      return line;
    }
    catch (IOException e) { return null; }
  }

  /** Prints the window and returns its interactive widgets in the order they are numbered. */
  public static List show(String title, BWidget root)
  {
    synchronized (System.out)
    {
      List numbered = new ArrayList();
      List lines = lines(root, numbered);
      System.out.println();
      System.out.println("==== " + title + " ====");
      for (Iterator i = lines.iterator(); i.hasNext();) System.out.println("  " + i.next());
      return numbered;
    }
  }

  static List lines(BWidget w, List numbered)
  {
    List out = new ArrayList();
    if (w == null || !w.isVisible()) return out;
    String text = w.getTerminalText();
    if (text != null)
    {
      if (w.isInteractive())
      {
        numbered.add(w);
        text = "[" + numbered.size() + "] " + text;
        if (!w.isEffectivelyEnabled()) text += " (off)";
        else if (w.isReadonly()) text += " (read-only)";
      }
      String[] parts = text.split("\n", -1);
      for (int i = 0; i < parts.length; i++) out.add(parts[i]);
    }
    List kids = w.getChildren();
    int cols = w.getTerminalColumns();
    for (int i = 0; i < kids.size(); i += cols)
    {
      List row = new ArrayList();
      boolean oneLine = true;
      for (int c = i; c < Math.min(i + cols, kids.size()); c++)
      {
        List cell = lines((BWidget)kids.get(c), numbered);
        oneLine &= cell.size() <= 1;
        row.add(cell);
      }
      if (oneLine && cols > 1)
      {
        StringBuffer sb = new StringBuffer();
        for (Iterator r = row.iterator(); r.hasNext();)
        {
          List cell = (List)r.next();
          if (!cell.isEmpty()) sb.append(sb.length() > 0 ? "  " : "").append(cell.get(0));
        }
        if (sb.length() > 0) out.add(sb.toString());
      }
      else for (Iterator r = row.iterator(); r.hasNext();) out.addAll((List)r.next());
    }
    return out;
  }

  /** The widget that a line names by its number, or null. */
  public static BWidget target(List numbered, String line)
  {
    int sp = line.indexOf(' ');
    try
    {
      int n = Integer.parseInt(sp < 0 ? line.trim() : line.substring(0, sp));
      return n >= 1 && n <= numbered.size() ? (BWidget)numbered.get(n - 1) : null;
    }
    catch (NumberFormatException e) { return null; }
  }

  /** Clicks or types into the widget that the line names; false when it names none. */
  public static boolean dispatch(List numbered, String line)
  {
    BWidget w = target(numbered, line);
    if (w == null) return false;
    int sp = line.indexOf(' ');
    if (!w.isEffectivelyEnabled()) System.out.println("(that widget is off)");
    else if (sp >= 0 && w.isReadonly()) System.out.println("(that widget is read-only)");
    else
    {
      try
      {
        if (sp < 0) w.click();
        else w.type(line.substring(sp + 1));
      }
      catch (Exception e)
      {
        System.out.println("Error: " + e.getMessage());
      }
    }
    return true;
  }

  private static InputStream source;
  private static BufferedReader in;

  private Terminal() {}
}
