// Stand-in for the host framework: splits text into lines at newlines; empty text gives one
// empty line.
package javax.baja.ui.text;

import java.util.ArrayList;

public class TextParser
{
  public Line[] parse(char[] buf)
  {
    this.buffer = buf;
    length = buf.length;
    ArrayList lines = new ArrayList();
    int start = 0;
    for (pos = 0; pos < length; pos++)
    {
      current = buffer[pos];
      if (current == '\n')
      {
        lines.add(new Line(new String(buffer, start, pos - start)));
        start = pos + 1;
      }
    }
    if (start < length || lines.isEmpty()) lines.add(new Line(new String(buffer, start, length - start)));
    return (Line[])lines.toArray(new Line[lines.size()]);
  }

  protected char[] buffer;
  protected int length;
  protected int pos;
  protected int current;
}
