// Stand-in for the host framework: a widget. It holds its state (children, visible, enabled,
// read-only); nothing is drawn: the Terminal prints it.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;

public class BWidget
  extends BComponent
{
  public BWidget add(String name, BWidget child)
  {
    kids.add(adopt(child));
    return child;
  }

  protected BWidget adopt(BWidget child)
  {
    if (child != null) child.parent = this;
    return child;
  }

  public BWidget getParentWidget() { return parent; }

  /** The children in the order they are shown. */
  public List getChildren() { return kids; }

  public void relayout() {}

  public void setVisible(boolean visible) { this.visible = visible; }
  public boolean isVisible() { return visible; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public boolean isEnabled() { return enabled; }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }
  public boolean isReadonly() { return readonly; }

  /** Enabled, and so are all its parents. */
  public boolean isEffectivelyEnabled()
  {
    for (BWidget w = this; w != null; w = w.parent)
      if (!w.enabled) return false;
    return true;
  }

////////////////////////////////////////////////////////////////
// Terminal
////////////////////////////////////////////////////////////////

  /** The text the terminal prints for this widget, or null when it shows only its children. */
  public String getTerminalText() { return null; }

  /** The number of columns its children are laid out in. */
  public int getTerminalColumns() { return 1; }

  /** True when the user can click it or type into it, so the terminal numbers it. */
  public boolean isInteractive() { return false; }

  /** The user clicks it. */
  public void click() throws Exception {}

  /** The user types text into it (or picks the item with that text). */
  public void type(String text) throws Exception {}

  protected final List kids = new ArrayList();
  BWidget parent;
  private boolean visible = true;
  private boolean enabled = true;
  private boolean readonly;
}
