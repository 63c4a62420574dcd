// Stand-in for the host framework: this machine's file space (root "/", home baja.home).
package javax.baja.file;

import java.io.File;

import javax.baja.sys.Sys;

public class BFileSystem
  extends BFileSpace
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  private BFileSystem() { super(new File("/"), Sys.getBajaHome().getAbsolutePath()); }

  public File pathToLocalFile(FilePath path)
  {
    return path.isAbsolute() ? toLocalFile(path) : new File(path.getBody());
  }
}
