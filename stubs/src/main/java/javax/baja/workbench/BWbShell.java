// Stand-in for the host framework: the workbench window in the terminal. It shows one view,
// reads lines until "quit" or the end of input, and has Save and Refresh commands for the view.
package javax.baja.workbench;

import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.Terminal;
import javax.baja.ui.BWidgetShell;
import javax.baja.workbench.view.BWbView;

public class BWbShell
  extends BWidgetShell
{
  public Command getSaveCommand() { return save; }
  public Command getRefreshCommand() { return refresh; }

  /** Loads the value into the view and runs the terminal until it is closed. */
  public void open(BWbView view, BObject value)
  {
    this.view = view;
    this.value = value;
    kids.clear();
    add(null, view);
    if (!load()) return;
    while (true)
    {
      List numbered = Terminal.show(view.getType().getTypeName() + (view.isModified() ? " *" : ""), this);
      String line = Terminal.readLine();
      if (line == null || line.trim().equals("quit")) return;
      if (!Terminal.dispatch(numbered, line)) System.out.println("(type a widget's number, or quit)");
    }
  }

  private boolean load()
  {
    try
    {
      view.loadValue(value);
      return true;
    }
    catch (Exception e)
    {
      System.out.println("Cannot load: " + e.getMessage());
      return false;
    }
  }

  class ViewCommand
    extends Command
  {
    ViewCommand(String label) { super(BWbShell.this, label); }

    public CommandArtifact doInvoke()
    {
      if (this == refresh) load();
      else
      {
        try
        {
          view.saveValue();
          System.out.println("Saved.");
        }
        catch (Exception e) { System.out.println("Cannot save: " + e.getMessage()); }
      }
      return null;
    }
  }

  private final Command save = new ViewCommand("Save");
  private final Command refresh = new ViewCommand("Refresh");
  private BWbView view;
  private BObject value;
}
