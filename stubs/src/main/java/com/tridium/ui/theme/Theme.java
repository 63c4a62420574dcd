// Stand-in for the host framework: the look of widgets; nothing is drawn.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;

public class Theme
{
  public static Theme scrollPane() { return INSTANCE; }
  public static Theme widget() { return INSTANCE; }

  public BBrush getControlBackground() { return new BBrush(); }
  public BFont getBoldText() { return new BFont(); }

  private static final Theme INSTANCE = new Theme();
}
