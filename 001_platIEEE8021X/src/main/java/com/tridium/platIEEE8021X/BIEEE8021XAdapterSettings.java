/*
 * Holds one network adapter's 802.1X supplicant configuration as component properties: an enabled
 * flag, the EAP method, identity and anonymous identity, a password, certificate and private key
 * references with a parallel set suffixed 2, and free-text tunnel phase 1 and phase 2 parameters.
 * Each getter and setter pair reads or writes its static Property through the component slot API,
 * passing a null context. The platform service keeps one instance per adapter. It fills that
 * instance by parsing the adapter's config file through IEEE8021XUtil and serializes it back on
 * save. The string constants at the end list the values meant for the two tunnel phase properties.
 */
package com.tridium.platIEEE8021X;

import javax.baja.security.BPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A freshly constructed instance is the all-defaults state: disabled, TLS method, empty strings
 * and empty passwords. The service copies such an instance over an existing one when that
 * adapter's config file cannot be read.
 */
public class BIEEE8021XAdapterSettings
  extends BComponent
{
  /**
   * The enabled flag decides what happens to the file on save: true writes the serialized settings
   * to the adapter's config file, and false deletes that file. On refresh the flag becomes true
   * whenever a config file was read, so it mirrors whether the file exists.
   */
  public boolean getIeee8021XEnabled() { return getBoolean(ieee8021XEnabled); }
  public void setIeee8021XEnabled(boolean v) { setBoolean(ieee8021XEnabled, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "ieee8021XEnabled"
  ////////////////////////////////////////////////////////////////
  public static final Property ieee8021XEnabled = newProperty(3, false, null);

  /**
   *  Get the <code>eapMethod</code> property.
   *  @see #getEapMethod
   *  @see #setEapMethod
   */
  public BIEEE8021XEAPMethod getEapMethod() {
    // The EAP method defaults to tls. Its range facet limits editing to the TLS and PEAP ordinals,
    // 1 and 2, out of the seven defined by BIEEE8021XEAPMethod. The cast relies on the default and
    // the setter supplying that enum type.
    return (BIEEE8021XEAPMethod)get(eapMethod);
  }

  /**
   *  Set the <code>eapMethod</code> property.
   *  @see #getEapMethod
   *  @see #setEapMethod
   */
  public void setEapMethod(BIEEE8021XEAPMethod v) {
    set(eapMethod, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "eapMethod"
  ////////////////////////////////////////////////////////////////
  // The range only offers TLS and PEAP, shown in upper case.
  public static final Property eapMethod = newProperty(3, BIEEE8021XEAPMethod.tls, 
          BFacets.make("range", 	
          BEnumRange.make(
          null, new int[] {BIEEE8021XEAPMethod.TLS, BIEEE8021XEAPMethod.PEAP},
          new String[] { BIEEE8021XEAPMethod.tls.getDisplayTag(null).toUpperCase(), BIEEE8021XEAPMethod.peap.getDisplayTag(null).toUpperCase() } )));

  /**
   * Identity and anonymous identity default to empty strings; how they appear in the config text
   * is decided by IEEE8021XUtil, not here.
   */
  public String getIdentity() { return getString(identity); }
  public void setIdentity(String v) { setString(identity, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "identity"
  ////////////////////////////////////////////////////////////////
  public static final Property identity = newProperty(3, "", null);

  public String getAnonymousIdentity() { return getString(anonymousIdentity); }
  public void setAnonymousIdentity(String v) { setString(anonymousIdentity, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "anonymousIdentity"
  ////////////////////////////////////////////////////////////////
  public static final Property anonymousIdentity = newProperty(3, "", null);

  /**
   * Get the <code>password</code> property.
   * @see #getPassword
   * @see #setPassword
   */
  public BPassword getPassword() { return (BPassword) get(password); }

  /**
   * Set the <code>password</code> property.
   * @see #getPassword
   * @see #setPassword
   */
  public void setPassword(BPassword v) { set(password, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "password"
  ////////////////////////////////////////////////////////////////
  public static final Property password = newProperty(3, BPassword.make(""), null);

  /**
   * Certificate and key references are plain strings. Before writing files, the service passes
   * each adapter's settings, with the certificate manager's crypto manager, to
   * IEEE8021XUtil.exportCertificates, and does so only when that manager service is found.
   */
  public String getCaCertificate() { return getString(caCertificate); }
  public void setCaCertificate(String v) { setString(caCertificate, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "caCertificate"
  ////////////////////////////////////////////////////////////////
  public static final Property caCertificate = newProperty(3, "", null);

  public String getClientCertificate() { return getString(clientCertificate); }
  public void setClientCertificate(String v) { setString(clientCertificate, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "clientCertificate"
  ////////////////////////////////////////////////////////////////
  public static final Property clientCertificate = newProperty(3, "", null);

  public String getPrivateKeyFile() { return getString(privateKeyFile); }
  public void setPrivateKeyFile(String v) { setString(privateKeyFile, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "privateKeyFile"
  ////////////////////////////////////////////////////////////////
  public static final Property privateKeyFile = newProperty(3, "", null);

  /**
   * Get the <code>privateKeyPassword</code> property.
   * @see #getPrivateKeyPassword
   * @see #setPrivateKeyPassword
   */
  public BPassword getPrivateKeyPassword() { return (BPassword) get(privateKeyPassword); }

  /**
   * Set the <code>privateKeyPassword</code> property.
   * @see #getPrivateKeyPassword
   * @see #setPrivateKeyPassword
   */
  public void setPrivateKeyPassword(BPassword v) { set(privateKeyPassword, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "privateKeyPassword"
  ////////////////////////////////////////////////////////////////
  public static final Property privateKeyPassword = newProperty(3, BPassword.make(""), null);

  /**
   * The phase 1 string is stored as given, with no check against the PHASE1 constants below; the
   * empty default means no phase 1 parameters and equals PHASE1_BLANK.
   */
  public String getTunnelPhase1() { return getString(tunnelPhase1); }
  public void setTunnelPhase1(String v) { setString(tunnelPhase1, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "tunnelPhase1"
  ////////////////////////////////////////////////////////////////
  public static final Property tunnelPhase1 = newProperty(3, "", null);

  /**
   * The phase 2 string is likewise unchecked; the PHASE2 constants below list the expected values,
   * and the empty default equals PHASE2_BLANK.
   */
  public String getTunnelPhase2() { return getString(tunnelPhase2); }
  public void setTunnelPhase2(String v) { setString(tunnelPhase2, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "tunnelPhase2"
  ////////////////////////////////////////////////////////////////
  public static final Property tunnelPhase2 = newProperty(3, "", null);

  /**
   * The fields suffixed 2 repeat the CA certificate, client certificate, private key file and key
   * password as an independent set with the same empty defaults.
   */
  public String getCaCertificate2() { return getString(caCertificate2); }
  public void setCaCertificate2(String v) { setString(caCertificate2, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "caCertificate2"
  ////////////////////////////////////////////////////////////////
  public static final Property caCertificate2 = newProperty(3, "", null);

  public String getClientCertificate2() { return getString(clientCertificate2); }
  public void setClientCertificate2(String v) { setString(clientCertificate2, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "clientCertificate2"
  ////////////////////////////////////////////////////////////////
  public static final Property clientCertificate2 = newProperty(3, "", null);

  public String getPrivateKeyFile2() { return getString(privateKeyFile2); }
  public void setPrivateKeyFile2(String v) { setString(privateKeyFile2, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "privateKeyFile2"
  ////////////////////////////////////////////////////////////////
  public static final Property privateKeyFile2 = newProperty(3, "", null);

  /**
   * Get the <code>privateKeyPassword2</code> property.
   * @see #getPrivateKeyPassword2
   * @see #setPrivateKeyPassword2
   */
  public BPassword getPrivateKeyPassword2() { return (BPassword) get(privateKeyPassword2); }

  /**
   * Set the <code>privateKeyPassword2</code> property.
   * @see #getPrivateKeyPassword2
   * @see #setPrivateKeyPassword2
   */
  public void setPrivateKeyPassword2(BPassword v) { set(privateKeyPassword2, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "privateKeyPassword2"
  ////////////////////////////////////////////////////////////////
  public static final Property privateKeyPassword2 = newProperty(3, BPassword.make(""), null);

///////////////////////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }

  /**
   * TYPE registers this class with Sys and is what getType returns for every instance.
   */
  public static final Type TYPE = Sys.loadType(BIEEE8021XAdapterSettings.class);

  /**
   * One shared keys icon, the same image the platform service uses.
   */
  private static final BIcon icon = BIcon.std("keys.png");

  public BIcon getIcon() { return icon; }

  // Values for the tunnelPhase1 and tunnelPhase2 properties.

  public static final String PHASE1_BLANK = "";
  /**
   * Combined phase 1 values join two parameters with one space; for example,
   * PHASE1_PEAPVER_1_PEAPLABEL_0 is peapver=1 followed by peaplabel=0 in a single string.
   */
  public static final String PHASE1_PEAPLABEL_0 = "peaplabel=0";
  public static final String PHASE1_PEAPLABEL_1 = "peaplabel=1";
  public static final String PHASE1_PEAPVER_0 = "peapver=0";
  public static final String PHASE1_PEAPVER_1 = "peapver=1";
  public static final String PHASE1_PEAPVER_0_PEAPLABEL_0 = "peapver=0 peaplabel=0";
  public static final String PHASE1_PEAPVER_1_PEAPLABEL_0 = "peapver=1 peaplabel=0";
  public static final String PHASE1_PEAPVER_0_PEAPLABEL_1 = "peapver=0 peaplabel=1";
  public static final String PHASE1_PEAPVER_1_PEAPLABEL_1 = "peapver=1 peaplabel=1";
  public static final String PHASE1_FAST_PROVISIONING_1 = "fast_provisioning=1";
  public static final String PHASE1_FAST_PROVISIONING_3 = "fast_provisioning=3";

  public static final String PHASE2_BLANK = "";
  /**
   * Phase 2 values for PEAP use the auth= prefix, while the TTLS set offers both autheap= and
   * auth= forms.
   */
  public static final String PHASE2_PEAP_AUTH_MSCHAPV2 = "auth=MSCHAPV2";
  public static final String PHASE2_PEAP_AUTH_TLS = "auth=TLS";
  public static final String PHASE2_PEAP_AUTH_MD5 = "auth=MD5";
  public static final String PHASE2_PEAP_AUTH_GTC = "auth=GTC";
  public static final String PHASE2_TTLS_AUTHEAP_MSCHAPV2 = "autheap=MSCHAPV2";
  public static final String PHASE2_TTLS_AUTHEAP_TLS = "autheap=TLS";
  public static final String PHASE2_TTLS_AUTHEAP_MD5 = "autheap=MD5";
  public static final String PHASE2_TTLS_AUTHEAP_GTC = "autheap=GTC";
  /**
   * PHASE2_TTLS_AUTH_MSCHAPV2 has the same text as PHASE2_PEAP_AUTH_MSCHAPV2, auth=MSCHAPV2, so a
   * stored tunnelPhase2 value cannot tell which of the two constants was chosen.
   */
  public static final String PHASE2_TTLS_AUTH_MSCHAPV2 = "auth=MSCHAPV2";
  public static final String PHASE2_TTLS_AUTH_MSCHAP = "auth=MSCHAP";
  public static final String PHASE2_TTLS_AUTH_CHAP = "auth=CHAP";
  public static final String PHASE2_TTLS_AUTH_PAP = "auth=PAP";
}
