// Stand-in for the host framework: a check box, alone or over a toggle command.
package javax.baja.ui;

import javax.baja.sys.Topic;

public class BCheckBox
  extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public BCheckBox(String text) { this.text = text; }

  public BCheckBox(ToggleCommand command)
  {
    this(command.getLabel());
    this.command = command;
  }

  public void setSelected(boolean selected)
  {
    if (command != null) command.setSelected(selected);
    else this.selected = selected;
  }

  public boolean isSelected() { return command != null ? command.isSelected() : selected; }

  public String getTerminalText() { return (isSelected() ? "[x] " : "[ ] ") + text; }
  public boolean isInteractive() { return true; }

  public void click()
    throws Exception
  {
    if (command != null) command.click();
    else selected = !selected;
    fire(actionPerformed);
  }

  private final String text;
  private ToggleCommand command;
  private boolean selected;
}
