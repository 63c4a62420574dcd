// Stand-in for the host framework: a one-line text field.
package javax.baja.ui;

import javax.baja.sys.Topic;

public class BTextField
  extends BWidget
{
  public static final Topic textModified = newTopic(0, null);

  public BTextField(String text, int columns) { this(text, columns, true); }

  public BTextField(String text, int columns, boolean editable)
  {
    this.text = text;
    setEditable(editable);
  }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setEditable(boolean editable) { setReadonly(!editable); }

  /** The field is its own text model. */
  public BTextField getModel() { return this; }
  public int getEndPosition() { return text.length(); }
  /**
   * The caret is not tracked in this stub, so the call does nothing, unlike Niagara's text field,
   * which moves its caret.
   */
  public void moveCaretPosition(int pos) {}

  public String getTerminalText() { return "[text] \"" + text + "\""; }
  public boolean isInteractive() { return true; }

  public void type(String text)
  {
    this.text = text;
    fire(textModified);
  }

  private String text;
}
