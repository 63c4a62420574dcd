// Stand-in for the host framework: a label with text, an image or both.
package javax.baja.ui;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.ui.enums.BHalign;

public class BLabel
  extends BWidget
{
  public BLabel() { this(""); }
  public BLabel(String text) { this.text = text; }
  public BLabel(String text, BHalign halign) { this(text); }
  public BLabel(String text, BFont font) { this(text); }
  public BLabel(BImage image, BHalign halign) { this(image, "", null); }

  public BLabel(BImage image, String text, BFont font)
  {
    this(text);
    this.image = image;
  }

  public void setText(String text) { this.text = text; }
  public String getText() { return text; }
  /**
   * The alignment is ignored in this stub, as it is in the constructors that take one, unlike
   * Niagara's label, which keeps it in its halign property.
   */
  public void setHalign(BHalign halign) {}

  public String getTerminalText()
  {
    if (image == null) return text;
    return text.length() == 0 ? image.toString() : image + " " + text;
  }

  private String text;
  private BImage image;
}
