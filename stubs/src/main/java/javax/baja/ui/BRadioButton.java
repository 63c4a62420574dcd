// Stand-in for the host framework: a radio button over a toggle command.
package javax.baja.ui;

public class BRadioButton
  extends BWidget
{
  public BRadioButton(Command command) { this.command = command; }

  public Command getCommand() { return command; }

  public void setSelected(boolean selected) { ((ToggleCommand)command).setSelected(selected); }
  public boolean isSelected() { return ((ToggleCommand)command).isSelected(); }

  public String getTerminalText() { return (isSelected() ? "(*) " : "( ) ") + command.getLabel(); }
  public boolean isInteractive() { return true; }

  public void click()
    throws Exception
  {
    ((ToggleCommand)command).click();
  }

  private final Command command;
}
