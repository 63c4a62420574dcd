// Stand-in for the host framework: a password value.
package javax.baja.security;

import javax.baja.sys.BValue;

public final class BPassword
  extends BValue
{
  public static BPassword make(String value) { return new BPassword(value); }

  private BPassword(String value) { this.value = value; }

  public String getValue() { return value; }
  public String toString() { return value.length() == 0 ? "" : "********"; }

  /**
   * Kept as plain text, whereas the framework's BPassword stores it encoded.
   */
  private final String value;
}
