// Stand-in for the host framework: a text editor that shows its text as its parser splits it.
package javax.baja.ui.text;

import javax.baja.ui.BWidget;

public class BTextEditor
  extends BWidget
{
  public void setEditable(boolean editable) { setReadonly(!editable); }
  public void setParser(TextParser parser) { this.parser = parser; }

  public void setText(String text) { lines = parser.parse(text.toCharArray()); }

  public String getTerminalText()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < lines.length; i++) sb.append(i == 0 ? "| " : "\n| ").append(lines[i]);
    return sb.toString();
  }

  private TextParser parser = new TextParser();
  private Line[] lines = new Line[0];
}
