// Stand-in for the host framework: a command with a selected state, as in a check box or a radio
// button.
package javax.baja.ui;

public class ToggleCommand
  extends Command
{
  public ToggleCommand(BWidget owner, String label) { super(owner, label); }

  public void setSelected(boolean selected) { this.selected = selected; }
  public boolean isSelected() { return selected; }

  /** A click: in a group it selects this one and deselects the others; then it is invoked. */
  void click()
    throws Exception
  {
    if (group == null) setSelected(!isSelected());
    else group.select(this);
    invoke();
  }

  ToggleCommandGroup group;
  private boolean selected;
}
