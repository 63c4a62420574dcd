// Stand-in for the host framework: a value that a property can hold.
package javax.baja.sys;

public class BValue
  extends BObject
{
}
