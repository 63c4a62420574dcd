// Stand-in for the host framework: a paint for a background; nothing is drawn.
package javax.baja.gx;

public class BBrush
{
}
