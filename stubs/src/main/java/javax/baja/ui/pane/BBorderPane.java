// Stand-in for the host framework: a pane around one widget, with an optional label.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

public class BBorderPane
  extends BWidget
{
  public BBorderPane(BWidget content) { add(null, content); }
  public BBorderPane(BWidget content, int top, int right, int bottom, int left) { this(content); }
  public BBorderPane(BWidget content, BBorder border, BInsets insets) { this(content); }
  public BBorderPane(BWidget content, BInsets insets) { this(content); }

  public BBorderPane(BWidget content, BLabel label, BBorder border)
  {
    this(content);
    setLabel(label);
  }

  /**
   * The border and the fill are ignored in this stub; Niagara's border pane keeps and paints them.
   */
  public void setBorder(BBorder border) {}
  public void setFill(BBrush fill) {}
  public void setLabel(BLabel label) { this.label = label; }

  /**
   * No layout is done in this stub, so both preferred sizes stay 0, unlike Niagara, where this
   * computes them from the content and the pane's border.
   */
  public void computePreferredSize() {}
  public double getPreferredWidth() { return 0; }
  public double getPreferredHeight() { return 0; }

  public String getTerminalText() { return label == null ? null : "-- " + label.getText() + " --"; }

  private BLabel label;
}
