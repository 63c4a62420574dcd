// Stand-in for the host framework: a named log that prints to standard error.
package javax.baja.log;

public class Log
{
  public static Log getLog(String name) { return new Log(name); }

  private Log(String name) { this.name = name; }

  public void error(String msg, Throwable t)
  {
    System.err.println("ERROR [" + name + "] " + msg + (t == null ? "" : t.getMessage()));
  }

  private final String name;
}
