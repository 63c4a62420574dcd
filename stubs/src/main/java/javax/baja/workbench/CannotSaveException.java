// Stand-in for the host framework: a view refused to save.
package javax.baja.workbench;

public class CannotSaveException
  extends Exception
{
  public CannotSaveException(String msg) { super(msg); }
  public CannotSaveException(Exception cause) { super(cause.getMessage(), cause); }
}
