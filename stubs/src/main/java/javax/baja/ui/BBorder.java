// Stand-in for the host framework: layout constants; nothing is drawn.
package javax.baja.ui;

public final class BBorder
{
  public static final BBorder inset = new BBorder();

  private BBorder() {}
}
