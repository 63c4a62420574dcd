// Stand-in for the host framework: the wizard's growable array.
package javax.baja.util;

public class Array
  extends javax.baja.nre.util.Array
{
  public Array(Class elementType) { super(elementType); }
}
