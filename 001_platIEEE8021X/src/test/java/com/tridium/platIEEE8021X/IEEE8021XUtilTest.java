package com.tridium.platIEEE8021X;

import static org.junit.Assert.*;

import com.tridium.platIEEE8021X.ui.BIEEE8021XAdapterSettingsEditor;
import com.tridium.platIEEE8021X.ui.BIEEE8021XDaemonSessionPlugin;
import com.tridium.platIEEE8021X.ui.BIEEE8021XHostSettingsEditor;
import com.tridium.platIEEE8021X.ui.BIEEE8021XNavNodeFactory;
import com.tridium.platIEEE8021X.ui.BIEEE8021XPlatformServicePlugin;

import javax.baja.security.BPassword;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Type;

import org.junit.Test;

public class IEEE8021XUtilTest
{
  static BIEEE8021XAdapterSettings full(BIEEE8021XEAPMethod method)
  {
    BIEEE8021XAdapterSettings s = new BIEEE8021XAdapterSettings();
    s.setEapMethod(method);
    SlotCursor c = s.getProperties();
    while (c.next())
    {
      Property p = c.property();
      if (p == BIEEE8021XAdapterSettings.eapMethod || p == BIEEE8021XAdapterSettings.ieee8021XEnabled) continue;
      if (c.get() instanceof BPassword) s.set(p, BPassword.make("pw-" + p.getName()), null);
      else s.setString(p, "/certs/" + p.getName() + "_cert.pem", null);
    }
    return s;
  }

  @Test public void everyFieldRoundTrips()
  {
    BIEEE8021XEAPMethod[] methods = { BIEEE8021XEAPMethod.tls, BIEEE8021XEAPMethod.peap };
    for (int m = 0; m < methods.length; m++)
    {
      BIEEE8021XAdapterSettings in = full(methods[m]);
      String text = IEEE8021XUtil.IEEE8021XSettingsToString(in);
      assertTrue(text, text.contains("eap=" + methods[m].getTag().toUpperCase() + "\n"));
      BIEEE8021XAdapterSettings out = IEEE8021XUtil.StringToIEEE8021XSettings(new BIEEE8021XAdapterSettings(), text);
      assertSame(methods[m], out.getEapMethod());
      SlotCursor c = in.getProperties();
      while (c.next())
        assertEquals(c.property().getName(), valueOf(c.get()), valueOf(out.get(c.property())));
    }
  }

  static String valueOf(Object v) { return v instanceof BPassword ? ((BPassword)v).getValue() : String.valueOf(v); }

  @Test public void missingEapGivesTlsAndEmptyFieldsAreLeftOut()
  {
    BIEEE8021XAdapterSettings s = IEEE8021XUtil.StringToIEEE8021XSettings(full(BIEEE8021XEAPMethod.peap), "network={\n identity=\"op\"\n}\n");
    assertSame(BIEEE8021XEAPMethod.tls, s.getEapMethod());
    assertEquals("op", s.getIdentity());
    assertEquals("", s.getCaCertificate());
    assertEquals("", s.getPassword().getValue());
    String text = IEEE8021XUtil.IEEE8021XSettingsToString(s);
    assertTrue(text.contains("identity=\"op\""));
    assertFalse(text.contains("ca_cert"));
    assertFalse(text.contains("password"));
    assertFalse(text.contains("phase"));
  }

  @Test public void eapMethodMakeAndRange()
  {
    assertSame(BIEEE8021XEAPMethod.peap, BIEEE8021XEAPMethod.make("peap"));
    assertSame(BIEEE8021XEAPMethod.peap, BIEEE8021XEAPMethod.make(2));
    BEnumRange range = (BEnumRange)BIEEE8021XAdapterSettings.eapMethod.getFacets().get("range");
    assertArrayEquals(new int[] { BIEEE8021XEAPMethod.TLS, BIEEE8021XEAPMethod.PEAP }, range.getOrdinals());
    assertEquals("TLS", range.getTag(1));
    assertEquals("PEAP", range.getTag(2));
  }

  @Test public void everyClassLoads()
  {
    Type[] types = { BIEEE8021XAdapterSettings.TYPE, BIEEE8021XEAPMethod.TYPE, BIEEE8021XHostSettings.TYPE,
      BIEEE8021XPlatformService.TYPE, BIEEE8021XAdapterSettingsEditor.TYPE, BIEEE8021XDaemonSessionPlugin.TYPE,
      BIEEE8021XHostSettingsEditor.TYPE, BIEEE8021XNavNodeFactory.TYPE, BIEEE8021XPlatformServicePlugin.TYPE };
    for (int i = 0; i < types.length; i++)
      assertEquals("platIEEE8021X", types[i].getModule().getName());
    assertNotNull(KeyStoreCertInfo.BLANK_KEY_CERTIFICATE);
    assertNotNull(TrustStoreCertInfo.BLANK_CERTIFICATE);
  }
}
