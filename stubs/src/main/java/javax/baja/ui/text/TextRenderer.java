// Stand-in for the host framework: measures text for layout.
package javax.baja.ui.text;

import javax.baja.gx.BFont;

public class TextRenderer
{
  /** The width of a column in pixels. */
  public double getColumnWidth(BFont font, int column) { return 7; }
}
