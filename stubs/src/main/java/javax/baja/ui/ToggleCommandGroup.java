// Stand-in for the host framework: toggle commands of which one is selected at a time.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.Iterator;

public class ToggleCommandGroup
{
  public void add(ToggleCommand c)
  {
    commands.add(c);
    c.group = this;
  }

  void select(ToggleCommand c)
  {
    c.setSelected(true);
    for (Iterator i = commands.iterator(); i.hasNext();)
    {
      ToggleCommand other = (ToggleCommand)i.next();
      if (other != c) other.setSelected(false);
    }
  }

  private final ArrayList commands = new ArrayList();
}
