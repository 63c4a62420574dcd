// Stand-in for the host framework: a button that invokes its command.
package javax.baja.ui;

import javax.baja.sys.Topic;
import javax.baja.ui.enums.BButtonStyle;

public class BButton
  extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public BButton() {}
  public BButton(Command command) { this.command = command; }

  public void setCommand(Command command, boolean b1, boolean b2) { this.command = command; }
  /**
   * The style is ignored in this stub, unlike Niagara's button, which keeps it in its buttonStyle
   * property.
   */
  public void setButtonStyle(BButtonStyle style) {}
  public void setText(String text) { this.text = text; }

  public String getText() { return text != null ? text : command == null ? "" : command.getLabel(); }

  public String getTerminalText() { return "<" + getText() + ">"; }
  public boolean isInteractive() { return true; }

  public void click()
    throws Exception
  {
    if (command != null) command.invoke();
    fire(actionPerformed);
  }

  private Command command;
  private String text;
}
