// Stand-in for the host framework: a pane with top, bottom, left, right and center widgets,
// shown in the order top, left, center, right, bottom.
package javax.baja.ui.pane;

import java.util.Arrays;
import java.util.List;

import javax.baja.ui.BWidget;

public class BEdgePane
  extends BWidget
{
  public BEdgePane() {}

  public BEdgePane(BWidget top, BWidget bottom, BWidget left, BWidget right, BWidget center)
  {
    setTop(top);
    setBottom(bottom);
    setLeft(left);
    setRight(right);
    setCenter(center);
  }

  public void setTop(BWidget w) { top = adopt(w); }
  public void setBottom(BWidget w) { bottom = adopt(w); }
  public void setLeft(BWidget w) { left = adopt(w); }
  public void setRight(BWidget w) { right = adopt(w); }
  public void setCenter(BWidget w) { center = adopt(w); }

  public List getChildren() { return Arrays.asList(new BWidget[] { top, left, center, right, bottom }); }

  private BWidget top, bottom, left, right, center;
}
