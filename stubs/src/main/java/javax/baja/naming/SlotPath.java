// Stand-in for the host framework: slot names. A character other than a letter, a digit or '_'
// (and a leading digit) is escaped as $ and two hex digits.
package javax.baja.naming;

public class SlotPath
{
  public static String escape(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c < 0x100 && (Character.isLetter(c) || c == '_' || (i > 0 && Character.isDigit(c)))) sb.append(c);
      else sb.append('$').append(String.format("%02x", new Object[] { Integer.valueOf(c & 0xff) }));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length())
      {
        sb.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else sb.append(c);
    }
    return sb.toString();
  }
}
