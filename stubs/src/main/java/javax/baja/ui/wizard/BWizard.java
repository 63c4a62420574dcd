// Stand-in for the host framework: a modal wizard in the terminal. It prints the current step
// with Back, Next, Finish and Cancel as numbered buttons and reads lines until it closes. An
// update from another thread (such as an install) prints the step again; a step where only Cancel
// can be clicked is watched (up to a minute) until such an update comes, before a line is read.
package javax.baja.ui.wizard;

import java.util.List;

import javax.baja.ui.BButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.Terminal;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;

public class BWizard
  extends BWidget
{
  public static void open(BWidget owner, WizardModel model)
  {
    BWizard wizard = new BWizard(owner, model);
    model.wizard = wizard;
    model.getPreferredSizeOfSteps();
    model.init();
    wizard.run();
  }

  private BWizard(BWidget owner, WizardModel model)
  {
    this.owner = owner;
    this.model = model;
    buttons.add(null, back = new BButton(new Button(0, "Back")));
    buttons.add(null, next = new BButton(new Button(1, "Next")));
    buttons.add(null, finish = new BButton(new Button(2, "Finish")));
    buttons.add(null, new BButton(new Button(3, "Cancel")));
  }

  public BWidget getOwner() { return owner; }
  public BButton getNextButton() { return next; }

  void update()
  {
    back.setEnabled((model.flags & 1) != 0);
    next.setEnabled((model.flags & 2) != 0);
    finish.setEnabled((model.flags & 4) != 0);
    if (loop != null && Thread.currentThread() != loop) show();
  }

  private synchronized void show()
  {
    shows++;
    numbered = Terminal.show(model.getTitle(), new BEdgePane(null, buttons, null, null, model.step));
  }

  private void run()
  {
    loop = Thread.currentThread();
    update();
    boolean print = true;
    while (!closed)
    {
      if (print) show();
      int shown = shows;
      // A step with nothing to do but Cancel (an install running) is watched until it changes.
      for (int i = 0; i < 1200 && (model.flags & 7) == 0 && numbered.size() == 4 && shown == shows; i++)
      {
        try { Thread.sleep(50); } catch (InterruptedException e) {}
      }
      print = shown == shows;
      if (!print) continue;
      String line = Terminal.readLine();
      if (line == null || line.trim().equals("quit")) break;
      if (!Terminal.dispatch(numbered, line)) System.out.println("(type a widget's number, or quit)");
    }
    loop = null;
  }

  class Button
    extends Command
  {
    Button(int id, String label)
    {
      super(BWizard.this, label);
      this.id = id;
    }

    public CommandArtifact doInvoke()
    {
      if (id == 0) model.back();
      else if (id == 1) model.next();
      else if (id == 2) closed = model.finish();
      else closed = model.cancel();
      return null;
    }

    private final int id;
  }

  private final BWidget owner;
  private final WizardModel model;
  private final BGridPane buttons = new BGridPane(4);
  private final BButton back, next, finish;
  private volatile Thread loop;
  private volatile boolean closed;
  private volatile List numbered;
  private volatile int shows;
}
