// Stand-in for the host framework: labels for field editors.
package com.tridium.platform.ui.util;

import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.LexiconText;

public class LabelUtil
{
  public static void addLabelWidgetPair(BGridPane grid, LexiconText label, BWidget widget)
  {
    grid.add(null, makeLabel(label, false));
    grid.add(null, widget);
  }

  /**
   * This stub ignores bold; the framework's version makes bold labels.
   */
  public static BLabel makeLabel(LexiconText label, boolean bold) { return new BLabel(label.getText()); }
}
