// Stand-in for the host framework: a component that holds only dynamic slots.
package javax.baja.sys;

public class BVector
  extends BComponent
{
}
