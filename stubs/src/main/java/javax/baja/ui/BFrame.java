// Stand-in for the host framework: a top-level window; the terminal is the screen, so opening
// and closing show nothing.
package javax.baja.ui;

public class BFrame
  extends BWidget
{
  public void open() {}
  public void close() {}
}
