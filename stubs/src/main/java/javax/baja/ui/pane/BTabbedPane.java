// Stand-in for the host framework: tabs; the terminal shows every tab's label and content.
package javax.baja.ui.pane;

import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

public class BTabbedPane
  extends BWidget
{
  public void addPane(BLabel tab, BWidget content)
  {
    add(null, tab);
    add(null, content);
  }

  public void removeAll()
  {
    super.removeAll();
    kids.clear();
  }
}
