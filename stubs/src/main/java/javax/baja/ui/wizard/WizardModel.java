// Stand-in for the host framework: the steps of a wizard. Flags enable its buttons: 1 Back,
// 2 Next, 4 Finish; Cancel is always on.
package javax.baja.ui.wizard;

import javax.baja.gx.Size;
import javax.baja.ui.BWidget;

public class WizardModel
{
  public BWizard getWizard() { return wizard; }

  public void update(int flags)
  {
    this.flags = flags;
    if (wizard != null) wizard.update();
  }

  public void update(BWidget step, int flags)
  {
    this.step = step;
    update(flags);
  }

  public String getTitle() { return ""; }
  public void init() {}
  public void back() {}
  public void next() {}
  public boolean cancel() { return true; }
  public boolean finish() { return true; }
  public Size getPreferredSizeOfSteps() { return null; }

  BWizard wizard;
  BWidget step;
  int flags;
}
