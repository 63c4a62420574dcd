// Stand-in for the host framework: a view on a component; it subscribes to the component's
// events only while autoRegisterForComponentEvents is true.
package javax.baja.workbench.view;

public class BWbComponentView
  extends BWbView
{
  boolean isRegisteredForComponentEvents() { return autoRegisterForComponentEvents; }

  protected boolean autoRegisterForComponentEvents = true;
}
