// Stand-in for the host framework: a colour; nothing is drawn.
package javax.baja.gx;

public class BColor
{
  public static final BColor white = new BColor();

  public BBrush toBrush() { return new BBrush(); }
}
