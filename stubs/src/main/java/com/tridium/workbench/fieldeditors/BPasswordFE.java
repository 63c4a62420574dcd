// Stand-in for the host framework: a password field editor; typing sets the password.
package com.tridium.workbench.fieldeditors;

import javax.baja.security.BPassword;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Topic;
import javax.baja.ui.BWidget;

/**
 * Holds the value without drawing anything; the Workbench editor shows a masked text field.
 */
public class BPasswordFE
  extends BWidget
{
  public static final Topic pluginModified = newTopic(0, null);

  public void loadValue(BPassword value, Context cx) { this.value = value; }
  public void loadValue(BPassword value) { this.value = value; }
  public BValue saveValue(Context cx) { return value; }

  public String getTerminalText() { return "[password] \"" + value + "\""; }
  public boolean isInteractive() { return true; }

  public void type(String text)
  {
    value = BPassword.make(text);
    fire(pluginModified);
  }

  private BPassword value = BPassword.make("");
}
