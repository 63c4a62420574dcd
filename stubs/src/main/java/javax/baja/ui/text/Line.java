// Stand-in for the host framework: one line of text as a parser made it.
package javax.baja.ui.text;

public class Line
{
  Line(String text) { this.text = text; }

  public String toString() { return text; }

  private final String text;
}
