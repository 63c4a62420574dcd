/*
 * Frozen enum listing the 802.1X EAP methods as ordinals 0 to 6, with none as the default. The
 * make methods turn an int or string key into the shared instance by looking it up in the range
 * reached through DEFAULT.
 */
package com.tridium.platIEEE8021X;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIEEE8021XEAPMethod defines the recognized EAP Methods applicable to 802.1X Security.
**/
public final class BIEEE8021XEAPMethod
  extends BFrozenEnum
{
  //region BIEEE8021XEAPMethod Keys

  public static final int NONE = 0;
  /**
   * Adapter settings build their eapMethod range from TLS and PEAP, so these values must stay
   * aligned with the instances below.
   */
  public static final int TLS = 1;
  public static final int PEAP = 2;
  public static final int TTLS = 3;
  public static final int MD_5 = 4;
  public static final int LEAP = 5;
  public static final int MSCHAPV_2 = 6;

  /**
   * Static factory method with an int key.
   */
  public static final BIEEE8021XEAPMethod make(int key)
  {
    // Looks the key up in the enum's range; for example, make(2) returns peap.
    return (BIEEE8021XEAPMethod)DEFAULT.getRange().get(key, false);
  }

  /**
   * Static factory method with a string key.
   */
  public static final BIEEE8021XEAPMethod make(String key)
  {
    return (BIEEE8021XEAPMethod)DEFAULT.getRange().get(key);
  }

  //endregion BIEEE8021XEAPMethod Keys
///////////////////////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////////////////////
  public static final BIEEE8021XEAPMethod none = new BIEEE8021XEAPMethod(NONE);
  public static final BIEEE8021XEAPMethod tls = new BIEEE8021XEAPMethod(TLS);
  public static final BIEEE8021XEAPMethod peap = new BIEEE8021XEAPMethod(PEAP);
  public static final BIEEE8021XEAPMethod ttls = new BIEEE8021XEAPMethod(TTLS);
  public static final BIEEE8021XEAPMethod md5 = new BIEEE8021XEAPMethod(MD_5);
  public static final BIEEE8021XEAPMethod leap = new BIEEE8021XEAPMethod(LEAP);
  public static final BIEEE8021XEAPMethod mschapv2 = new BIEEE8021XEAPMethod(MSCHAPV_2);

  //region Type
  @Override
  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIEEE8021XEAPMethod.class);
  /**
   * DEFAULT must follow the instance fields, because static fields initialise in order. Placing it
   * earlier would leave it null and break both make methods.
   */
  public static final BIEEE8021XEAPMethod DEFAULT = none;
  //endregion Type

///////////////////////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////////////////////

  private BIEEE8021XEAPMethod(int ordinal) { super(ordinal); }
}
