// Stand-in for the host framework: a row of command buttons.
package com.tridium.platform.ui.util;

import javax.baja.ui.BButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

public class BButtonPane
  extends BWidget
{
  public void add(Command command, boolean b1, boolean b2) { add(null, new BButton(command)); }

  /** The workbench's Refresh and Save buttons for the view. */
  public void addWorkbenchButtons(BWbView view)
  {
    BWbShell shell = view.getWbShell();
    add(shell.getRefreshCommand(), true, true);
    add(shell.getSaveCommand(), true, true);
  }

  public int getTerminalColumns() { return 8; }
}
