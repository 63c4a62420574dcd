package com.tridium.sedonaInstaller.wizard;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.baja.file.FileUtil;
import javax.baja.sys.Sys;
import javax.baja.ui.BFrame;
import javax.baja.workbench.BWbShell;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs the wizard as its standalone start does, on the terminal's input, over the baja home that
 * the build names (target/bajaHome), made anew for each test.
 */
public class SedonaInstallerWizardTest
{
  static final File home = Sys.getBajaHome();
  static final String LICENSE = "This licence agreement has a line that is much longer than the seventy seven"
    + " columns where the wizard wraps it.\nSecond paragraph.\n";

  @Before public void makeHome()
    throws IOException
  {
    FileUtil.delete(home);
    new File(home, "lib").mkdirs();
    new File(home, "modules").mkdirs();
    write(new File(home, "lib/system.properties"), "station=demo\n");
  }

  static void write(File f, String text)
    throws IOException
  {
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes());
  }

  static String read(File f)
    throws IOException
  {
    return new String(Files.readAllBytes(f.toPath()));
  }

  static byte[] zip(String[] entries)
    throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ZipOutputStream zip = new ZipOutputStream(bytes);
    zip.setLevel(0);
    for (int i = 0; i < entries.length; i += 2)
    {
      zip.putNextEntry(new ZipEntry(entries[i]));
      zip.write(entries[i + 1].getBytes("ISO-8859-1"));
    }
    zip.close();
    return bytes.toByteArray();
  }

  static String jar(String name, String version, String bajaDependency)
    throws IOException
  {
    String deps = bajaDependency == null ? "" :
      "<dependencies><dependency name=\"baja\" vendorVersion=\"" + bajaDependency + "\"/></dependencies>";
    return new String(zip(new String[] { "META-INF/module.xml",
      "<module name=\"" + name + "\" vendorVersion=\"" + version + "\">" + deps + "</module>" }), "ISO-8859-1");
  }

  static File bundle(String name, String[] entries)
    throws IOException
  {
    File f = new File(home.getParentFile(), name + ".zip");
    Files.write(f.toPath(), zip(entries));
    return f;
  }

  static File fullBundle()
    throws IOException
  {
    return bundle("full", new String[] {
      "sedona/kits/control/control.kit", "kit", "sedona/manifests/control/control.xml", "<m/>",
      "sedona/platforms/db/demo.par", "par", "modules/", "", "modules/sedona.jar", jar("sedona", "1.3", null),
      "install-data/licenseAgreement.txt", LICENSE, "overlay/sedona/kits/control/control.kit", "overlaid" });
  }

  static void installModule(String name, String version, String bajaDependency)
    throws IOException
  {
    FileOutputStream out = new FileOutputStream(new File(home, "modules/" + name + ".jar"));
    out.write(jar(name, version, bajaDependency).getBytes("ISO-8859-1"));
    out.close();
  }

  /** Opens the wizard as BSedonaInstaller.main does, types the lines and returns what it printed. */
  static String run(String lines)
  {
    System.setIn(new ByteArrayInputStream(lines.getBytes()));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try { SedonaInstallerWizardModel.kickIt(new BFrame(), new BSedonaInstaller()); }
    finally { System.setOut(stdout); }
    return out.toString();
  }

  static String after(String text, String marker) { return text.substring(text.lastIndexOf(marker)); }

////////////////////////////////////////////////////////////////
// Jobs
////////////////////////////////////////////////////////////////

  @Test public void opensOnTheChooseStepAndOffersImportOnlyWithNsedona()
    throws Exception
  {
    String out = run("quit\n");
    assertTrue(out, out.contains("[image 400x60]"));
    assertTrue(out.contains("[1] (*) Install a Sedona bundle"));
    assertTrue(out.contains("[3] <Browse...>"));
    assertFalse(out.contains("Import a Sedona file"));
    installModule("nsedona", "1.2", "4.0");
    assertTrue(run("quit\n").contains("[2] ( ) Import a Sedona file"));
    System.setIn(new ByteArrayInputStream("quit\n".getBytes()));
    assertNull(new BSedonaInstaller().invoke(new BWbShell()));
  }

  @Test public void aVerifiedBundleShowsItsContentAndTurnsNextOn()
    throws IOException
  {
    String out = after(run("3\n" + fullBundle() + "\nquit\n"), "full.zip\n");
    assertTrue(out, out.contains("[4] [x] Install the Sedona environment"));
    assertTrue(out.contains("[5] [x] Install the modules"));
    assertTrue(out.contains("[7] <Next>\n") || out.contains("[7] <Next>  "));
  }

  @Test public void aDowngradeAsksAndNoStaysOnTheChooseStep()
    throws IOException
  {
    installModule("sedona", "1.2.28", null);
    File older = bundle("older", new String[] { "modules/sedona.jar", jar("sedona", "1.0", null),
      "install-data/licenseAgreement.txt", LICENSE });
    String out = run("3\n" + older + "\n6\nno\n6\nyes\nquit\n");
    assertTrue(out, out.contains("Downgrades sedona from 1.2.28 to 1.0"));
    String afterNo = out.substring(out.indexOf("> no"), out.indexOf("> yes"));
    assertTrue(afterNo.contains("Install a Sedona bundle"));
    assertTrue(after(out, "> yes").contains("Read the licence agreement"));
  }

  @Test public void migrationCopiesTheOldHomesKitsManifestsAndPlatforms()
    throws IOException
  {
    File old = new File(home.getParentFile(), "oldSedona");
    FileUtil.delete(old);
    write(new File(old, "kits/a/a.kit"), "a");
    write(new File(old, "platforms/db/p.par"), "p");
    write(new File(old, "other/x.txt"), "x");
    write(new File(home, "lib/system.properties"), "sedona.home=" + old.getAbsolutePath() + "\n");
    String out = run("3\n" + fullBundle() + "\n7\n1\n3\n1\n4\n3\n1\n4\n");
    assertTrue(out, out.contains("Current Sedona home: " + old.getAbsolutePath()));
    assertTrue(out.contains("New Sedona home: " + new File(home, "sedona")));
    assertEquals("a", read(new File(home, "sedona/kits/a/a.kit")));
    assertEquals("p", read(new File(home, "sedona/platforms/db/p.par")));
    assertFalse(new File(home, "sedona/other").exists());
  }

  @Test public void theLicenceIsWrappedAndItsAnswerKept()
    throws IOException
  {
    String out = run("3\n" + fullBundle() + "\n7\n1\n3\n7\nquit\n");
    assertTrue(out, out.contains("| This licence agreement has a line that is much longer than the seventy seven \n"));
    assertTrue(out.contains("\n  | columns where the wizard wraps it.\n  | Second paragraph.\n"));
    String before = out.substring(out.indexOf("> 7"), out.indexOf("> 1"));
    assertTrue(before.contains("[2] (*) No") && before.contains("[4] <Next> (off)"));
    String back = after(out, "> 7");
    assertTrue(back, back.contains("[1] (*) Yes") && back.contains("[4] <Next>  "));
  }

  @Test public void aBundleWithoutLicenceSkipsTheStepAndTheSummaryRelabelsNext()
    throws IOException
  {
    File bundle = bundle("nolicence", new String[] { "sedona/kits/k.kit", "k" });
    String out = run("3\n" + bundle + "\n6\n2\nquit\n");
    String summary = out.substring(out.indexOf("> 6"), out.indexOf("> 2"));
    assertTrue(summary, summary.contains("Click Install to install this file:"));
    assertTrue(summary.contains("[1] [text] \"nolicence.zip\""));
    assertTrue(summary.contains("[3] <Install>"));
    String back = after(out, "> 2");
    assertTrue(back.contains("Install a Sedona bundle") && back.contains("<Next>"));
  }

  @Test public void installCommitsTheBundleAndOffersRestart()
    throws IOException
  {
    installModule("sedona", "1.2", null);
    write(new File(home, "temp/sedonaInstaller/stale.txt"), "old run");
    String out = run("3\n" + fullBundle() + "\n7\n1\n4\n3\n1\n4\n");
    assertTrue(out, out.contains("[1] [x] Restart now"));
    assertTrue(out.contains("The installation is done."));
    assertEquals("overlaid", read(new File(home, "sedona/kits/control/control.kit")));
    assertEquals("<m/>", read(new File(home, "sedona/manifests/control/control.xml")));
    assertEquals("par", read(new File(home, "sedona/platforms/db/demo.par")));
    assertTrue(read(new File(home, "modules/sedona.jar")).contains("vendorVersion=\"1.3\""));
    assertTrue(read(new File(home, "temp/sedonaInstaller/backup/sedona.jar")).contains("vendorVersion=\"1.2\""));
    assertFalse(new File(home, "temp/sedonaInstaller/stale.txt").exists());
  }

  @Test public void importGoesStraightToTheSummaryAndImports()
    throws IOException
  {
    installModule("nsedona", "1.2", "4.0");
    File kit = new File(home.getParentFile(), "control-2.kit");
    write(kit, "kit 2");
    String out = run("2\n4\n" + kit + "\n6\n3\n3\n");
    assertTrue(out, out.contains("Click Import to import this file:"));
    assertTrue(out.contains("The import is done."));
    assertEquals("kit 2", read(new File(home, "sedona/kits/control-2.kit")));
  }

////////////////////////////////////////////////////////////////
// Rules the jobs rest on
////////////////////////////////////////////////////////////////

  @Test public void verifyRefusesBadBundles()
    throws IOException
  {
    installModule("nsedona", "1.2", "4.0");
    String[][] bad = {
      { "cannot install baja.jar", "modules/baja.jar", jar("baja", "9", null) },
      { "Bundle contains nothing to install", "install-data/licenseAgreement.txt", LICENSE },
      { "Invalid TXS Bundle", "modules/sedonac.jar", jar("sedonac", "1.0", null) },
      { "depends on baja 9.0, but only 4.10.0 is installed", "modules/nsedona.jar", jar("nsedona", "1.3", "9.0") } };
    for (int i = 0; i < bad.length; i++)
    {
      String out = run("4\n" + bundle("bad", new String[] { bad[i][1], bad[i][2] }) + "\nquit\n");
      assertTrue(out, out.contains("Invalid Sedona Bundle\n") && out.contains(bad[i][0]));
      assertTrue(after(out, "bad.zip\n").contains("<Next> (off)"));
    }
  }

  @Test public void anEntryLeavingTheStageFailsTheInstall()
    throws IOException
  {
    File bundle = bundle("escape", new String[] { "sedona/kits/k.kit", "k", "overlay/../../evil.txt", "evil" });
    String out = run("3\n" + bundle + "\n6\n3\n3\n");
    assertTrue(out, out.contains("Failed Installation"));
    assertTrue(out.contains("Invalid entry name in bundle"));
    assertFalse(new File(home, "temp/evil.txt").exists());
  }

  @Test public void aFailedStepPutsTheOldModulesBack()
    throws IOException
  {
    installModule("sedona", "1.2", null);
    write(new File(home, "lib/system.properties.bak/keep"), "a folder where the backup should go");
    String out = run("3\n" + fullBundle() + "\n7\n1\n4\n3\n3\n");
    assertTrue(out, out.contains("Failed Installation"));
    assertTrue(read(new File(home, "modules/sedona.jar")).contains("vendorVersion=\"1.2\""));
  }

  @Test public void everySedonaHomeLineIsDroppedAndTheOldFileKept()
    throws IOException
  {
    String props = "a=1\nsedona.home=/x\n  sedona.homeOld=/y\nb=2\n";
    write(new File(home, "lib/system.properties"), props);
    run("3\n" + bundle("kit", new String[] { "sedona/kits/k.kit", "k" }) + "\n6\n3\n1\n4\n");
    assertEquals("a=1\nb=2\n", read(new File(home, "lib/system.properties")));
    assertEquals(props, read(new File(home, "lib/system.properties.bak")));
  }
}
