/*
 * Container for the per-adapter 802.1X settings: its single property holds a vector whose children
 * are BIEEE8021XAdapterSettings keyed by escaped adapter names. The platform service adds a child
 * per adapter on refresh and iterates the children on save.
 */
package com.tridium.platIEEE8021X;

import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The vector starts empty, so no adapter has settings until the first refresh.
 */
public class BIEEE8021XHostSettings
  extends BComponent
{

  //region Property "adapterSettings"

  /**
   * Get the <code>adapterSettings</code> property.
   *
   */
  public BVector getAdapterSettings() { return (BVector)get(adapterSettings); }

  /**
   * Set the <code>adapterSettings</code> property.
   *
   */
  public void setAdapterSettings(BVector v) { set(adapterSettings,v,null); }

  ////////////////////////////////////////////////////////////////
  // Property "adapterSettings"
  ////////////////////////////////////////////////////////////////
  public static final Property adapterSettings = newProperty(3, new BVector(), null);

  //endregion Property "adapterSettings"

///////////////////////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BIEEE8021XHostSettings.class);
}
