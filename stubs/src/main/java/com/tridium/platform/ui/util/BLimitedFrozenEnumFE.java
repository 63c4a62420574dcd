// Stand-in for the host framework: a field editor for an enum that offers only the tags of the
// context's "range" facet (or the enum's whole range). Typing a tag picks it.
package com.tridium.platform.ui.util;

import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Topic;
import javax.baja.ui.BWidget;

public class BLimitedFrozenEnumFE
  extends BWidget
{
  public static final Topic pluginModified = newTopic(0, null);

  public void loadValue(BValue value, Context cx)
  {
    this.value = (BFrozenEnum)value;
    BValue facet = (cx instanceof BasicContext && ((BasicContext)cx).getFacets() != null) ?
      ((BasicContext)cx).getFacets().get("range") : null;
    range = facet instanceof BEnumRange ? (BEnumRange)facet : this.value.getRange();
  }

  public void loadValue(BValue value)
  {
    if (range == null) loadValue(value, null);
    else this.value = (BFrozenEnum)value;
  }

  public BValue saveValue(Context cx) { return value; }
  public BValue saveValue() { return value; }

  public String getTerminalText()
  {
    String tag = range.getTag(value.getOrdinal());
    StringBuffer sb = new StringBuffer("[choice] " + (tag != null ? tag : value.getTag()) + "  of:");
    int[] ordinals = range.getOrdinals();
    for (int i = 0; i < ordinals.length; i++) sb.append(i == 0 ? " " : " | ").append(range.getTag(ordinals[i]));
    return sb.toString();
  }

  public boolean isInteractive() { return true; }

  public void type(String text)
  {
    int[] ordinals = range.getOrdinals();
    for (int i = 0; i < ordinals.length; i++)
      if (range.getTag(ordinals[i]).equalsIgnoreCase(text.trim()))
      {
        value = value.getRange().get(ordinals[i], false);
        fire(pluginModified);
        return;
      }
    throw new IllegalArgumentException("No choice \"" + text + "\"");
  }

  private BFrozenEnum value;
  private BEnumRange range;
}
