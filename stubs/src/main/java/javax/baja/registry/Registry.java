// Stand-in for the host framework: the installed modules. These are the jars in
// <baja home>/modules, and the modules this program runs from (the stand-in itself is baja).
package javax.baja.registry;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import javax.baja.sys.ModuleNotFoundException;
import javax.baja.sys.Sys;

public final class Registry
{
  public static final Registry INSTANCE = new Registry();

  public ModuleInfo getModule(String name)
  {
    File jar = new File(new File(Sys.getBajaHome(), "modules"), name + ".jar");
    if (jar.isFile())
    {
      try { return ModuleInfo.readJar(jar); }
      catch (Exception e) { throw new ModuleNotFoundException(name, e); }
    }
    synchronized (ModuleInfo.class)
    {
      try
      {
        for (Enumeration e = Registry.class.getClassLoader().getResources("META-INF/module.xml"); e.hasMoreElements();)
        {
          String url = ((URL)e.nextElement()).toString();
          String base = url.substring(0, url.length() - "META-INF/module.xml".length());
          if (!ModuleInfo.byBase.containsKey(base)) ModuleInfo.byBase.put(base, ModuleInfo.read(base));
        }
      }
      catch (Exception e) {}
      for (Iterator i = ModuleInfo.byBase.values().iterator(); i.hasNext();)
      {
        ModuleInfo m = (ModuleInfo)i.next();
        if (m != null && m.getName().equals(name)) return m;
      }
    }
    throw new ModuleNotFoundException(name);
  }

  /** Loads an installed module jar of <baja home>/modules. */
  public ModuleInfo loadModule(String name)
  {
    ModuleInfo m = getModule(name);
    if (m.jar == null) throw new ModuleNotFoundException(name);
    return m;
  }

  private Registry() {}
}
