// Stand-in for the host framework: an empty widget.
package javax.baja.ui;

public class BNullWidget
  extends BWidget
{
}
