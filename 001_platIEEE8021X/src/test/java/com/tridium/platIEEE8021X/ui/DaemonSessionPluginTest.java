package com.tridium.platIEEE8021X.ui;

import static org.junit.Assert.*;

import com.tridium.platIEEE8021X.BIEEE8021XAdapterSettings;
import com.tridium.platIEEE8021X.TestPlatform;
import com.tridium.platform.daemon.BDaemonSession;

import java.io.File;
import java.nio.file.Files;

import javax.baja.ui.Terminal;
import javax.baja.workbench.BWbShell;

import org.junit.Test;

/** The 802.1X view on a platform connection, opened as the example opens it. */
public class DaemonSessionPluginTest
{
  static String open(final File platform, String lines)
    throws Exception
  {
    return TestPlatform.run(lines, new TestPlatform.Job()
    {
      public void run() throws Exception
      {
        BIEEE8021XNavNodeFactory factory = new BIEEE8021XNavNodeFactory();
        factory.connect(new BDaemonSession(platform));
        System.out.println("nodes: " + factory.getNavNodes().length);
        for (int i = 0; i < factory.getNavNodes().length; i++) factory.getNavNodes()[i].open(new BWbShell());
      }
    });
  }

  static String read(File platform, String path)
    throws Exception
  {
    return new String(Files.readAllBytes(new File(platform, path).toPath()));
  }

  static String screen(String out, int n) { return out.split("\n==== ")[n]; }

  @Test public void theNodeNeedsTheIeee8021xServlet()
    throws Exception
  {
    assertTrue(open(TestPlatform.make(), "quit\n").startsWith("nodes: 1"));
    assertTrue(open(TestPlatform.make("servlets=crypto"), "quit\n").startsWith("nodes: 0"));
  }

  @Test public void loadShowsOneTabPerEnAdapter()
    throws Exception
  {
    String out = screen(open(TestPlatform.make(), "quit\n"), 1);
    assertTrue(out, out.contains("Adapter en0\n  802.1X  [1] [x] Enabled\n  EAP method  [2] [choice] PEAP  of: TLS | PEAP\n  Identity  [3] [text] \"operator\""));
    assertTrue(out.contains("Phase 1  [11] [list] \"peapver=0\""));
    assertTrue(out.contains("Adapter en1\n  802.1X  [18] [ ] Enabled\n  EAP method  [19] [choice] TLS  of: TLS | PEAP (off)"));
    assertFalse(out.contains("eth0"));
    out = screen(open(TestPlatform.make("fullAccess=false"), "quit\n"), 1);
    assertTrue(out, out.contains("[1] [x] Enabled (off)") && out.contains("[3] [text] \"operator\" (off)"));
    BIEEE8021XAdapterSettings enabled = new BIEEE8021XAdapterSettings();
    enabled.setIeee8021XEnabled(true);
    final BIEEE8021XAdapterSettingsEditor editor = new BIEEE8021XAdapterSettingsEditor();
    editor.loadValue(enabled);
    editor.setReadonly(true);
    out = TestPlatform.run("", () -> Terminal.show("read-only", editor));
    assertTrue(out, out.contains("[2] [choice] TLS  of: TLS | PEAP (off)") && out.contains("[3] [text] \"\" (off)"));
  }

  @Test public void editsFollowTheEapMethodAndPhase2Rules()
    throws Exception
  {
    String out = open(TestPlatform.make(), "18\n19 PEAP\n29 auth=TLS\n29 auth=MSCHAPV2\nquit\n");
    String enabled = screen(out, 2);
    assertTrue(enabled, enabled.startsWith("IEEE8021XDaemonSessionPlugin *"));
    assertTrue(enabled.contains("[20] [text] \"\"\n  Anonymous identity  [21] [text] \"\" (off)"));
    assertTrue(enabled.contains("Client key  [25] [list] \"NONE\"  of: \"NONE\" | \"client1\"  [26] <View>"));
    String peap = screen(out, 3);
    assertTrue(peap, peap.contains("[21] [text] \"\"\n  Password  [22] [password] \"\"\n"));
    assertTrue(peap.contains("Client key  [25] [list] \"NONE\"  of: \"NONE\" | \"client1\" (off)"));
    assertTrue(peap.contains("Phase 2 CA certificate  [30] [list] \"NONE\"  of: \"NONE\" | \"rootca\" (off)"));
    assertTrue(screen(out, 4).contains("Phase 2 CA certificate  [30] [list] \"NONE\"  of: \"NONE\" | \"rootca\"  [31] <View>\n"));
    assertTrue(screen(out, 5).contains("Phase 2 CA certificate  [30] [list] \"NONE\"  of: \"NONE\" | \"rootca\" (off)"));
  }

  @Test public void certificatesComeFromTheStoresOrThePlatformsFiles()
    throws Exception
  {
    String out = open(TestPlatform.make(), "18\n25 client1\n26\nquit\n");
    assertTrue(out, out.contains("**** Certificate client1 ****\n  Subject: CN=client1"));
    assertTrue(out.contains("[1.3.6.1.5.5.7.3.2]"));
    out = screen(open(TestPlatform.make("servlets=ieee8021x"), "quit\n"), 1);
    assertTrue(out, out.contains("CA certificate  [6] [list] \"rootca_cert.pem\"  of: \"NONE\" | \"rootca_cert.pem\" | \"site_ca.pem\""));
    assertTrue(out.contains("Client key  [7] [list] \"NONE\"  of: \"NONE\" | \"client1.pem\""));
    File bare = TestPlatform.make("servlets=ieee8021x");
    new File(bare, "opt/platform/certs/ca/rootca_cert.pem").delete();
    new File(bare, "opt/platform/certs/ca/site_ca.pem").delete();
    new File(bare, "opt/platform/certs/ca").delete();
    out = screen(open(bare, "quit\n"), 1);
    assertTrue(out, out.contains("CA certificate file  [6] [text] \"/opt/platform/certs/ca/rootca_cert.pem\""));
  }

  @Test public void saveChecksExportsWritesAndAsksToReboot()
    throws Exception
  {
    File platform = TestPlatform.make();
    String out = open(platform, "3 \n29\nquit\n");
    assertTrue(out, out.contains("Cannot save: The identity must not be blank."));
    assertFalse(new File(platform, "etc/wpa_supplicant_en1.conf").exists());
    out = open(platform, "18\n20 x\n18\n1\n29\nyes\nquit\n");
    assertTrue(out, out.contains("[platform] deleted /etc/wpa_supplicant_en0.conf"));
    assertTrue(out.contains("[platform] Reboot request sent: the controller at controller-1 would reboot now."));
    assertFalse(new File(platform, "etc/wpa_supplicant_en0.conf").exists());
    platform = TestPlatform.make();
    out = open(platform, "18\n20 op1\n25 client1\n29\n27 wrong\n29\n27 changeit\n29\nno\nquit\n");
    assertTrue(out, out.contains("Cannot save: The private key needs a password: enter the private key password."));
    assertTrue(out.contains("Cannot save: The private key password is wrong."));
    assertTrue(out, out.contains("[platform] wrote /opt/platform/certs/keys/client1_key.pem"));
    assertFalse(out.contains("Reboot request sent"));
    assertTrue(read(platform, "opt/platform/certs/keys/client1_key.pem").startsWith("-----BEGIN RSA PRIVATE KEY-----"));
    assertTrue(read(platform, "opt/platform/certs/client/client1_key_cert.pem").startsWith("-----BEGIN CERTIFICATE-----"));
    assertTrue(read(platform, "etc/wpa_supplicant_en1.conf").contains("private_key=\"/opt/platform/certs/keys/client1_key.pem\""));
    File local = TestPlatform.make("local=true", "servlets=ieee8021x");
    out = open(local, "14\n16 x\n23\nquit\n");
    assertTrue(out, out.contains("**** Reboot controller-1 ****\n  The 802.1X settings take effect after controller-1 reboots."));
    assertFalse(out.contains("Reboot request sent"));
  }

  @Test public void aConnectionThatIsNotSecureWarnsAndNoAborts()
    throws Exception
  {
    String out = open(TestPlatform.make("secure=false"), "no\n");
    assertTrue(out, out.contains("**** Connection not secure ****"));
    assertTrue(out.contains("Cannot load: Cannot read the 802.1X configuration."));
    assertTrue(open(TestPlatform.make("secure=false"), "yes\nquit\n").contains("Adapter en0"));
  }

  @Test public void whatSaveWritesLoadReadsBack()
    throws Exception
  {
    File platform = TestPlatform.make();
    open(platform, "18\n19 PEAP\n20 op1\n21 an1\n22 pw1\n23 rootca\n28 peaplabel=1\n29 auth=TLS\n30 rootca\n32 client1\n34 changeit\n36\nno\nquit\n");
    String before = screen(open(platform, "quit\n"), 1);
    assertTrue(before, before.contains("Adapter en1\n  802.1X  [18] [x] Enabled\n  EAP method  [19] [choice] PEAP"));
    assertTrue(before.contains("[23] [list] \"rootca\""));
    assertTrue(before.contains("[28] [list] \"peaplabel=1\""));
    assertTrue(before.contains("[32] [list] \"client1\""));
    assertTrue(before.contains("[34] [password] \"********\""));
    File files = TestPlatform.make("servlets=ieee8021x");
    open(files, "6 site_ca.pem\n14\n16 x\n14\n23\nno\nquit\n");
    String conf = read(files, "etc/wpa_supplicant_en0.conf");
    assertTrue(conf, conf.contains("ca_cert=\"/opt/platform/certs/ca/site_ca.pem\""));
    assertTrue(screen(open(files, "quit\n"), 1).contains("[6] [list] \"site_ca.pem\""));
  }
}
