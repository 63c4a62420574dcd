// Stand-in for the host framework: the window that holds a view.
package javax.baja.ui;

public class BWidgetShell
  extends BWidget
{
}
