// Stand-in for the host framework: a font; nothing is drawn.
package javax.baja.gx;

public class BFont
{
}
