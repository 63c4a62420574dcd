// Stand-in for the host framework: file helpers.
package javax.baja.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class FileUtil
{
  /** Deletes a file or a whole folder. */
  public static void delete(File f)
    throws IOException
  {
    File[] kids = f.listFiles();
    for (int i = 0; kids != null && i < kids.length; i++) delete(kids[i]);
    if (f.exists() && !f.delete()) throw new IOException("Cannot delete " + f);
  }

  public static void pipe(InputStream in, OutputStream out)
    throws IOException
  {
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
  }

  /** The file name without its extension. */
  public static String getBase(String name)
  {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public static String[] readLines(File f)
    throws IOException
  {
    List lines = Files.readAllLines(f.toPath());
    return (String[])lines.toArray(new String[lines.size()]);
  }

  public static String readString(Reader in)
    throws IOException
  {
    StringBuffer sb = new StringBuffer();
    char[] buf = new char[4096];
    for (int n; (n = in.read(buf)) > 0;) sb.append(buf, 0, n);
    return sb.toString();
  }

  /** Renames the file to "<name>.bak" (replacing an older backup) and returns the backup. */
  public static File renameToBackup(File f)
    throws IOException
  {
    File backup = new File(f.getParentFile(), f.getName() + ".bak");
    move(f, backup);
    return backup;
  }

  public static void move(File from, File to)
    throws IOException
  {
    Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
