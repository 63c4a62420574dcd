// Stand-in for the host framework: the runtime. moduleManager loads the installed modules, and
// commandLine is the command line that started this JVM, so running it starts the program again.
package com.tridium.sys;

import java.util.ArrayList;
import java.util.Arrays;

import javax.baja.registry.Registry;

public class Nre
{
  public static final Registry moduleManager = Registry.INSTANCE;

  public static final String[] commandLine;

  static
  {
    ProcessHandle.Info info = ProcessHandle.current().info();
    ArrayList cmd = new ArrayList();
    cmd.add(info.command().orElse("java"));
    cmd.addAll(Arrays.asList(info.arguments().orElse(new String[0])));
    commandLine = (String[])cmd.toArray(new String[cmd.size()]);
  }
}
