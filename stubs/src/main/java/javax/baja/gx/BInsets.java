// Stand-in for the host framework: the space around a pane's content; nothing is drawn.
package javax.baja.gx;

public class BInsets
{
  public static final BInsets DEFAULT = make(5);

  public static BInsets make(int size) { return new BInsets(size); }

  private BInsets(int size) { this.size = size; }

  final int size;
}
