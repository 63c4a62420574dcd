// Stand-in for the host framework: a grid of widgets in rows of a number of columns.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane
  extends BWidget
{
  public BGridPane(int columns) { this.columns = columns; }

  public void setColumnAlign(BHalign a) {}
  public void setHalign(BHalign a) {}
  public void setValign(BValign a) {}
  public void setRowAlign(BValign a) {}
  public void setColumnGap(double gap) {}
  public void setRowGap(double gap) {}
  public void setColorRows(boolean b) {}

  public int getTerminalColumns() { return columns; }

  private final int columns;
}
