/*
 * Splits text into display lines, breaking at each newline and wrapping any line that reaches
 * wrapCol characters, preferably at its last space or tab. Each finished line is handed to an
 * inner plain TextParser, which must yield exactly one Line for it.
 */
package com.tridium.sedonaInstaller.wizard;

import java.util.ArrayList;

import javax.baja.ui.text.Line;
import javax.baja.ui.text.TextParser;

public class WrapParser
  extends TextParser
{
  public WrapParser() { this(80); }
  public WrapParser(int wrapCol)
  {
    initParser();
    this.wrapCol = wrapCol;
    // A wrapCol below 1 is rejected.
    if (wrapCol < 1) throw new IllegalArgumentException("wrapCol = " + wrapCol);
  }

  public synchronized Line[] parse(char[] buf)
  {
    this.buffer = buf;
    length = buf.length;
    pos = 0;

    ArrayList lines = new ArrayList();
    StringBuffer sb = new StringBuffer();
    while (pos < length)
    {
      int c = next();
      if (c == '\n') lines.add(getLine(sb));
      else
      {
        sb.append((char)c);
        // End of input flushes the last line, even one exactly wrapCol long.
        if (peek() == -1) { lines.add(getLine(sb)); break; }

        // At the wrap column, a break mid-word makes getLine cut back at the last space or tab and
        // carry the rest over. At a word boundary, the following spaces and one newline are
        // dropped instead. For example, wrapCol 5 with "ab cdef" gives "ab", then "cdef".
        if (sb.length() == wrapCol)
        {
          if (!isWhitespace(c) && !isWhitespace(peek()))
            lines.add(getLine(sb, true));
          else// look ahead skipping any whitespace when line is terminal, up to its own newline
          {
            int x;
            while ((x=peek()) != -1 && isWhitespace(x) && x != '\n') next();
            if (peek() == '\n') next();
            lines.add(getLine(sb));
          }
        }
      }
    }

    return (Line [])lines.toArray(new Line[lines.size()]);
  }

  Line getLine(StringBuffer sb) { return getLine(sb, false); }
  Line getLine(StringBuffer sb, boolean isWrap)
  {
    String s = sb.toString();
    char[] lineBuf = s.toCharArray();
    if (isWrap)
    {
      int index = Math.max(s.lastIndexOf(' '), s.lastIndexOf('\t'));
      if (index < 0) index = s.length(); // no whitespace to break at: cut at the wrap column
      lineBuf = new char[index];
      sb.getChars(0, index, lineBuf, 0);
      sb.setLength(0);
      // The break character itself is dropped; the text after it starts the next line.
      if (index+1 < s.length()) sb.append(s.substring(index+1));
    }
    else sb.setLength(0);

    Line[] lines = parser.parse(lineBuf);
    // A chunk that parses into more than one line throws.
    if (lines.length > 1) throw new IllegalStateException();

    return lines[0];
  }

  boolean isWhitespace(int c)
  {
    boolean result = false;
    switch (c)
    {
      case ' ':
      case '\t':
      case '\r':
      case '\n':
      {
        result = true;
        break;
      }
    }

    return result;
  }

  int next() { return current = buffer[pos++]; }
  /**
   * peek returns -1 past the end of the buffer; next also stores the character it reads in
   * current.
   */
  int peek() { return pos < length ? buffer[pos] : -1; }

  private final void initParser() { parser = new TextParser(); }

  TextParser parser;
  protected final int wrapCol;
}
