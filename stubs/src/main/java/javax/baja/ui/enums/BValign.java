// Stand-in for the host framework: layout constants; nothing is drawn.
package javax.baja.ui.enums;

public final class BValign
{
  public static final BValign top = new BValign();
  public static final BValign center = new BValign();

  private BValign() {}
}
