// Stand-in for the host framework: a scrolling pane; the terminal shows all of its content.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.ui.BWidget;

public class BScrollPane
  extends BWidget
{
  public BScrollPane(BWidget content) { add(null, content); }

  public void setViewportBackground(BBrush brush) {}
}
