// Stand-in for the host framework: an action slot; invoking "x" calls the component's doX().
package javax.baja.sys;

public class Action
  extends Slot
{
  Action(int flags) { super(flags); }
}
