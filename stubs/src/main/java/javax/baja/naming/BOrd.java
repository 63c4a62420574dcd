// Stand-in for the host framework: an ord. "file:<path>" is a file of this machine, "file:" its
// file space, "service:<module>:<Type>" a service of the started station, and
// "module://<module>/<path>" a resource of that module.
package javax.baja.naming;

import com.tridium.platform.BStation;

import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.sys.BObject;
import javax.baja.sys.ServiceNotFoundException;

public class BOrd
{
  public static BOrd make(String s) { return new BOrd(s.trim()); }

  private BOrd(String s) { this.s = s; }

  public BObject get() { return get(null); }

  public BObject get(BObject base)
  {
    if (s.equals("file:")) return BFileSystem.INSTANCE;
    if (s.startsWith("file:")) return (BObject)BFileSystem.INSTANCE.makeFile(new FilePath(s.substring(5)));
    if (s.startsWith("service:"))
    {
      String typeName = s.substring(s.lastIndexOf(':') + 1);
      BObject service = BStation.current == null ? null : BStation.current.findService(typeName);
      if (service == null) throw new ServiceNotFoundException(s);
      return service;
    }
    throw new SyntaxException("Cannot resolve " + s);
  }

  public String toString() { return s; }

  private final String s;
}
