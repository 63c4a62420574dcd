// Stand-in for the host framework: layout constants; nothing is drawn.
package javax.baja.ui.enums;

public final class BButtonStyle
{
  public static final BButtonStyle toolBar = new BButtonStyle();

  private BButtonStyle() {}
}
