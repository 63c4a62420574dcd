// Stand-in for the host framework: layout constants; nothing is drawn.
package javax.baja.ui.enums;

public final class BHalign
{
  public static final BHalign fill = new BHalign();
  public static final BHalign left = new BHalign();
  public static final BHalign right = new BHalign();
  public static final BHalign center = new BHalign();

  private BHalign() {}
}
