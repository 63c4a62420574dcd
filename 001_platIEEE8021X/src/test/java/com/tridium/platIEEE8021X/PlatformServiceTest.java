package com.tridium.platIEEE8021X;

import static org.junit.Assert.*;

import com.tridium.platIEEE8021X.ui.BIEEE8021XPlatformServicePlugin;
import com.tridium.platcrypto.core.BCertManagerService;
import com.tridium.platform.BStation;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.baja.naming.SlotPath;
import javax.baja.sys.Sys;
import javax.baja.workbench.BWbShell;

import org.junit.After;
import org.junit.Test;

/**
 * The 802.1X station service on a station as the example starts it. Its adapters have names of
 * this test's own, whose /etc/wpa_supplicant_<adapter>.conf files are removed afterwards.
 */
public class PlatformServiceTest
{
  static final String A = "enTestA" + ProcessHandle.current().pid() + ".1", B = "enTestB" + ProcessHandle.current().pid();
  static final File confA = new File("/etc/wpa_supplicant_" + A + ".conf"), confB = new File("/etc/wpa_supplicant_" + B + ".conf");

  @After public void stopAndRemoveConfFiles()
  {
    if (BStation.current != null) BStation.current.stop();
    confA.delete();
    confB.delete();
  }

  static BIEEE8021XPlatformService start(boolean certManager, String... settings)
    throws Exception
  {
    BStation station = new BStation(TestPlatform.make(settings));
    BIEEE8021XPlatformService service = new BIEEE8021XPlatformService();
    station.addService(new BTcpIpPlatformService());
    station.addService(new BSystemPlatformService());
    if (certManager) station.addService(new BCertManagerService());
    station.addService(service);
    station.start();
    return service;
  }

  /** Test code alone puts the service into the state a granted licence would leave. */
  static BIEEE8021XPlatformService started(BIEEE8021XPlatformService service)
    throws Exception
  {
    Field f = BIEEE8021XPlatformService.class.getDeclaredField("serviceStarted");
    f.setAccessible(true);
    f.setBoolean(service, true);
    return service;
  }

  static BIEEE8021XAdapterSettings adapter(BIEEE8021XPlatformService service, String name)
  {
    return (BIEEE8021XAdapterSettings)service.getSettings().getAdapterSettings().get(SlotPath.escape(name));
  }

  static String stderr(TestPlatform.Job job)
    throws Exception
  {
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream old = System.err;
    System.setErr(new PrintStream(err, true));
    try { job.run(); }
    finally { System.setErr(old); }
    return err.toString();
  }

  @Test public void theLicenceIsRefusedSoTheServiceStaysNotStarted()
    throws Exception
  {
    final BIEEE8021XPlatformService[] service = new BIEEE8021XPlatformService[1];
    String log = stderr(() -> service[0] = start(true, "adapters=" + A));
    assertTrue(log, log.contains("Error starting service: Feature not licensed: tridium:ieee8021x"));
    Files.write(confA.toPath(), "eap=PEAP\n".getBytes());
    service[0].poll();
    assertNull(adapter(service[0], A));
    new BIEEE8021XPlatformService().serviceStopped();
    assertEquals("", stderr(() -> started(service[0]).serviceStarted()));
  }

  @Test public void refreshMakesOneEntryPerEnAdapterFromItsConfFile()
    throws Exception
  {
    BIEEE8021XPlatformService service = started(start(true, "adapters=" + A + ", " + B + ", eth0"));
    service.getSettings().getAdapterSettings().add(SlotPath.escape(A), new BIEEE8021XAdapterSettings(), 1);
    BIEEE8021XAdapterSettings kept = adapter(service, A);
    Files.write(confA.toPath(), "network={\n eap=PEAP\n identity=\"op\"\n}\n".getBytes());
    service.poll();
    assertSame(kept, adapter(service, A));
    assertTrue(kept.getIeee8021XEnabled());
    assertSame(BIEEE8021XEAPMethod.peap, kept.getEapMethod());
    assertEquals("op", kept.getIdentity());
    assertFalse(adapter(service, B).getIeee8021XEnabled());
    assertNull(service.getSettings().getAdapterSettings().getProperty("eth0"));
  }

  @Test public void saveExportsLocallyAndWritesOrDeletesTheConfFiles()
    throws Exception
  {
    BIEEE8021XPlatformService service = started(start(true, "adapters=" + A + ", " + B));
    Files.write(confB.toPath(), "eap=TLS\n".getBytes());
    service.poll();
    File ca = new File(Sys.getBajaHome(), "certs/ca/rootca_cert.pem"), kept = new File(Sys.getBajaHome(), "certs/ca/kept_cert.pem");
    ca.delete();
    kept.getParentFile().mkdirs();
    Files.write(kept.toPath(), "old".getBytes());
    BIEEE8021XAdapterSettings a = adapter(service, A);
    a.setIeee8021XEnabled(true);
    a.setIdentity("op");
    a.setCaCertificate(ca.getPath());
    a.setCaCertificate2(kept.getPath());
    adapter(service, B).setIeee8021XEnabled(false);
    service.savePlatformServiceProperties();
    assertTrue(new String(Files.readAllBytes(confA.toPath())).contains("ca_cert=\"" + ca.getPath() + "\""));
    assertFalse(confB.exists());
    assertTrue(new String(Files.readAllBytes(ca.toPath())).startsWith("-----BEGIN CERTIFICATE-----"));
    assertEquals("old", new String(Files.readAllBytes(kept.toPath())));
    ca.delete();
    service = started(start(false, "adapters=" + A));
    service.poll();
    adapter(service, A).setCaCertificate(ca.getPath());
    service.savePlatformServiceProperties();
    assertFalse(ca.exists());
    assertTrue(confA.exists());
  }

  @Test public void aValidPlatformSupportsTheIeee8021xServlet()
    throws Exception
  {
    assertTrue(start(false).isValidPlatform());
    assertFalse(start(false, "servlets=crypto").isValidPlatform());
  }

  static String view(final BIEEE8021XPlatformService service, String lines)
    throws Exception
  {
    return TestPlatform.run(lines, () -> new BWbShell().open(new BIEEE8021XPlatformServicePlugin(), service));
  }

  @Test public void theViewLoadsSavesAndAsksToReboot()
    throws Exception
  {
    BIEEE8021XPlatformService service = started(start(true, "adapters=" + A));
    String out = view(service, "12\n1\n3 op\n12\nyes\n11\nquit\n");
    assertTrue(out, out.contains("Adapter " + A + "\n  802.1X  [1] [ ] Enabled"));
    assertFalse(out.substring(0, out.indexOf("> 1\n")).contains("Reboot"));
    assertTrue(out.contains("**** Reboot ****"));
    assertTrue(out.contains("[platform] The station's platform would reboot now."));
    assertTrue(new String(Files.readAllBytes(confA.toPath())).contains("identity=\"op\""));
    String refreshed = out.substring(out.lastIndexOf("> 11"));
    assertEquals(refreshed, refreshed.indexOf("Adapter " + A), refreshed.lastIndexOf("Adapter " + A));
    out = view(started(start(true, "adapters=" + A, "fullAccess=false")), "quit\n");
    assertTrue(out, out.contains("[1] [x] Enabled (off)"));
  }
}
