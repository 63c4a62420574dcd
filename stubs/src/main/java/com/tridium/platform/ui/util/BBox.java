// Stand-in for the host framework: an empty box of a given size.
package com.tridium.platform.ui.util;

import javax.baja.ui.BWidget;

public class BBox
  extends BWidget
{
  public BBox(double width, double height) {}
}
