// Stand-in for the host framework: text that isn't a valid path or name.
package javax.baja.naming;

public class SyntaxException
  extends RuntimeException
{
  public SyntaxException(String msg) { super(msg); }
}
