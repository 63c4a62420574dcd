// Stand-in for the host framework: a file chooser in the terminal. It prints its title and
// filter and reads a path; an empty line (or the end of input) cancels.
package javax.baja.ui.file;

import java.io.File;
import java.util.ArrayList;

import javax.baja.naming.BOrd;
import javax.baja.ui.BWidget;
import javax.baja.ui.Terminal;

public class BFileChooser
{
  public static BFileChooser makeOpen(BWidget owner) { return new BFileChooser(); }

  public void addFilter(ExtFileFilter filter) { filters.add(filter); }
  public void setTitle(String title) { this.title = title; }

  public BOrd show()
  {
    System.out.println();
    System.out.println("**** " + title + " " + filters + " ****");
    System.out.println("  path (empty to cancel):");
    String line = Terminal.readLine();
    if (line == null || line.trim().length() == 0) return null;
    return BOrd.make("file:" + new File(line.trim()).getAbsolutePath());
  }

  private final ArrayList filters = new ArrayList();
  private String title = "";
}
