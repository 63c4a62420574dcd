/*
 * Checks the wizard's helpers through their observable results: where WrapParser breaks text into
 * lines, that CopyUtil refuses to overwrite a file, the order in which CopyUtil.walk visits a
 * tree, and that the wizard classes load and that BSedonaInstaller reports the sedonaInstaller
 * module. The TemporaryFolder rule gives each test a fresh folder, which JUnit deletes afterwards.
 */
package com.tridium.sedonaInstaller.wizard;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.baja.ui.text.Line;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WizardUtilTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Turns WrapParser's Line results into strings, so the tests can compare them with plain string
   * lists.
   */
  static List lines(int col, String text)
  {
    Line[] lines = new WrapParser(col).parse(text.toCharArray());
    List list = new ArrayList();
    for (int i = 0; i < lines.length; i++) list.add(lines[i].toString());
    return list;
  }

  @Test public void wrapsAtTheLastSpaceBeforeTheColumn()
  {
    // A break falls at the space before the column, so "abc defghij" gives "abc" and "defghij". A
    // trailing newline adds no empty line. A 12-character word with no space is cut after 10
    // characters.
    assertEquals(List.of("abc", "defghij"), lines(10, "abc defghij"));
    assertEquals(List.of("ab"), lines(10, "ab\n"));
    assertEquals(List.of("abcdefghij", "kl"), lines(10, "abcdefghijkl"));
  }

  @Test public void copyOntoAnExistingFileThrows()
    throws IOException
  {
    File src = tmp.newFile("a");
    // newFile creates the target, so it already exists, which is the case under test.
    File dst = tmp.newFile("b");
    try
    {
      CopyUtil.copy(src, dst);
      fail();
    }
    catch (IOException e) { assertTrue(e.getMessage().startsWith("Cannot copy to existing file")); }
  }

  @Test public void walkVisitsAFolderBeforeItsAcceptedSubfolders()
    throws IOException
  {
    File root = tmp.newFolder("root");
    new File(root, "in/deep").mkdirs();
    new File(root, "out").mkdirs();
    Files.write(new File(root, "in/x").toPath(), new byte[0]);
    Files.write(new File(root, "out/y").toPath(), new byte[0]);
    Files.write(new File(root, "z").toPath(), new byte[0]);
    final List seen = new ArrayList();
    CopyUtil.walk(root, new CopyUtil.WalkVisitor()
    {
      public void visit(File f) { seen.add(root.toPath().relativize(f.toPath()).toString()); }
      // Rejecting "out" means out is still visited but out/y is not.
      public boolean isWalkable(File dir) { return !dir.getName().equals("out"); }
    });
    // The root is not visited. Its three children come first, in any order, so they are compared
    // as a set. Only in's two entries follow.
    assertEquals(Set.of("in", "out", "z"), new HashSet(seen.subList(0, 3)));
    assertEquals(Set.of("in/x", "in/deep"), new HashSet(seen.subList(3, seen.size())));
  }

  @Test public void everyClassLoads()
    throws Exception
  {
    // Class.forName runs each class's static initialisers, so an error there fails the test.
    Class.forName(SedonaInstallerWizardModel.class.getName());
    Class.forName(SedonaBundle.class.getName());
    assertEquals("sedonaInstaller", BSedonaInstaller.TYPE.getModule().getName());
  }
}
