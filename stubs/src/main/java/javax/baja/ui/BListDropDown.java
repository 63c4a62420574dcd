// Stand-in for the host framework: a drop-down list. Typing an item's text picks it.
package javax.baja.ui;

import javax.baja.sys.Topic;
import javax.baja.ui.list.BList;
import javax.baja.ui.list.ListModel;

public class BListDropDown
  extends BWidget
{
  public static final Topic listActionPerformed = newTopic(0, null);
  public static final Topic actionPerformed = newTopic(0, null);

  public BList getList() { return list; }
  public Object getSelectedItem() { return list.getSelectedItem(); }

  /** Selects the first item equal to the given one, or nothing. */
  public void setSelectedItem(Object item)
  {
    ListModel model = list.getModel();
    for (int i = 0; i < model.getItemCount(); i++)
      if (String.valueOf(model.getItem(i)).equals(String.valueOf(item))) { model.getSelection().select(i); return; }
    model.getSelection().deselectAll();
  }

  public String getTerminalText()
  {
    ListModel model = list.getModel();
    StringBuffer sb = new StringBuffer("[list] \"" + (getSelectedItem() == null ? "" : getSelectedItem()) + "\"  of:");
    for (int i = 0; i < model.getItemCount(); i++) sb.append(i == 0 ? " \"" : " | \"").append(model.getItem(i)).append('"');
    return sb.toString();
  }

  public boolean isInteractive() { return true; }

  public void type(String text)
  {
    setSelectedItem(text);
    if (getSelectedItem() == null) throw new IllegalArgumentException("No item \"" + text + "\"");
    fire(listActionPerformed);
    fire(actionPerformed);
  }

  private final BList list = new BList();
}
