// Stand-in for the host framework: an unchecked framework exception.
package javax.baja.sys;

public class ModuleNotFoundException
  extends BajaRuntimeException
{
  public ModuleNotFoundException(String msg) { super(msg); }
  public ModuleNotFoundException(String msg, Throwable cause) { super(msg, cause); }
}
