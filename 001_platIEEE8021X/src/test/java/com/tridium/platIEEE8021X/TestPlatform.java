package com.tridium.platIEEE8021X;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

/** Copies of the sample platform folder, and runs of the terminal on given input. */
public class TestPlatform
{
  public interface Job { void run() throws Exception; }

  /** A new copy of the sample platform, with settings ("key=value") replaced. */
  public static synchronized File make(String... settings)
    throws Exception
  {
    if (sample == null)
    {
      Process p = new ProcessBuilder("bash", "../stubs/sample/new-platform.sh").start();
      sample = new File(new BufferedReader(new InputStreamReader(p.getInputStream())).readLine());
      if (p.waitFor() != 0) throw new IllegalStateException("new-platform.sh failed");
    }
    Path copy = Files.createTempDirectory("platform");
    List paths = Files.walk(sample.toPath()).collect(Collectors.toList());
    for (int i = 0; i < paths.size(); i++)
    {
      Path from = (Path)paths.get(i);
      Path to = copy.resolve(sample.toPath().relativize(from).toString());
      if (!Files.isDirectory(from)) Files.copy(from, to);
      else Files.createDirectories(to);
    }
    File props = copy.resolve("platform.properties").toFile();
    String text = new String(Files.readAllBytes(props.toPath()));
    for (int i = 0; i < settings.length; i++)
    {
      String key = settings[i].substring(0, settings[i].indexOf('='));
      text = text.replaceAll("(?m)^" + key + "=.*$", settings[i]);
    }
    Files.write(props.toPath(), text.getBytes());
    return copy.toFile();
  }

  /** Runs the job with the lines as the terminal's input and returns what it printed. */
  public static String run(String lines, Job job)
    throws Exception
  {
    System.setIn(new ByteArrayInputStream(lines.getBytes()));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try { job.run(); }
    finally { System.setOut(stdout); }
    return out.toString();
  }

  private static File sample;
}
