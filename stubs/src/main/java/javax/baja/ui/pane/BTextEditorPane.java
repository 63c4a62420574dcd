// Stand-in for the host framework: a scrolling pane around a text editor.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.text.BTextEditor;

public class BTextEditorPane
  extends BWidget
{
  public BTextEditorPane(BTextEditor editor) { add(null, editor); }

  public void setVisibleColumns(int columns) {}
  public void setVisibleRows(int rows) {}
}
