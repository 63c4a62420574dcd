// Stand-in for the host framework: a view that loads a value into widgets and saves them back.
// loadValue runs doLoadValue with the modified state locked and then clears it; saveValue runs
// doSaveValue and then clears it. setModified (unless locked) marks the view modified and fires
// pluginModified. A view subscribes to the component it loads, so a set reaches
// handleComponentEvent.
package javax.baja.workbench.view;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Topic;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.workbench.BWbShell;

public class BWbView
  extends BWidget
{
  public static final Action setModified = newAction(0, null);
  public static final Topic pluginModified = newTopic(0, null);

  public void loadValue(BObject value) throws Exception { loadValue(value, null); }

  public void loadValue(BObject value, Context cx)
    throws Exception
  {
    if (this.value instanceof BComponent) ((BComponent)this.value).unsubscribe(this);
    this.value = value;
    if (value instanceof BComponent && isRegisteredForComponentEvents()) ((BComponent)value).subscribe(this);
    lockModifiedState();
    try { doLoadValue(value, cx); }
    finally
    {
      modified = false;
      unlockModifiedState();
    }
  }

  public BObject saveValue() throws Exception { return saveValue(null); }

  public BObject saveValue(Context cx)
    throws Exception
  {
    BObject result = doSaveValue(value, cx);
    modified = false;
    return result;
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}
  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  boolean isRegisteredForComponentEvents() { return true; }


  public void setReadonly(boolean readonly)
  {
    super.setReadonly(readonly);
    doSetReadonly(readonly);
  }

  protected void doSetReadonly(boolean readonly) {}

  public void setContent(BWidget content)
  {
    kids.clear();
    add(null, content);
  }

  public boolean isModified() { return modified; }

  public void doSetModified()
  {
    if (locked) return;
    modified = true;
    fire(pluginModified);
  }

  public void lockModifiedState() { locked = true; }
  public void unlockModifiedState() { locked = false; }

  public BWbShell getWbShell()
  {
    for (BWidget w = getParentWidget(); w != null; w = w.getParentWidget())
      if (w instanceof BWbShell) return (BWbShell)w;
    return null;
  }

  public BWidgetShell getShell()
  {
    for (BWidget w = getParentWidget(); w != null; w = w.getParentWidget())
      if (w instanceof BWidgetShell) return (BWidgetShell)w;
    return null;
  }

  private BObject value;
  private boolean modified;
  private boolean locked;
}
