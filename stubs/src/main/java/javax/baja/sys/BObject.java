// Stand-in for the host framework: the root of every framework object.
package javax.baja.sys;

public class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }
}
