// Stand-in for the host framework: dialogs in the terminal. A question prints its title, message
// and details and reads "yes" or "no" (the end of input answers no); a message or an error is
// printed and needs no answer.
package javax.baja.ui;

import javax.baja.sys.BIcon;

public class BDialog
  extends BWidget
{
  public static final int YES = 4;
  public static final int NO = 8;
  public static final BIcon WARNING_ICON = BIcon.std("warning.png");

  public static int open(BWidget owner, String title, Object content, int buttons, BIcon icon, String details)
  {
    print(title, content instanceof BLabel ? ((BLabel)content).getText() : String.valueOf(content), details);
    while (true)
    {
      System.out.println("  (yes/no)");
      String line = Terminal.readLine();
      if (line == null || line.trim().toLowerCase().startsWith("n")) return NO;
      if (line.trim().toLowerCase().startsWith("y")) return YES;
    }
  }

  public static int confirm(BWidget owner, String title, String message, int buttons)
  {
    return open(owner, title, message, buttons, null, null);
  }

  public static void message(BWidget owner, String title, String message) { print(title, message, null); }

  public static void error(BWidget owner, String title, String message, String details)
  {
    print("Error: " + title, message, details);
  }

  public static void error(BWidget owner, String title, Throwable ex) { error(owner, title, ex.toString(), null); }

  private static void print(String title, String message, String details)
  {
    synchronized (System.out)
    {
      System.out.println();
      System.out.println("**** " + title + " ****");
      System.out.println("  " + message.replace("\n", "\n  "));
      if (details != null) System.out.println("  " + details.replace("\n", "\n  "));
    }
  }
}
