// Stand-in for the host framework: static access to types, services, the station, the licence
// manager, the baja home (system property baja.home) and the installed modules.
package javax.baja.sys;

import com.tridium.platform.BStation;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import javax.baja.license.LicenseManager;
import javax.baja.registry.ModuleInfo;
import javax.baja.registry.Registry;

public final class Sys
{
  public static synchronized Type loadType(Class cls)
  {
    Type t = (Type)types.get(cls);
    if (t != null) return t;
    t = new Type(cls);
    if (cls.getSuperclass() != null && BObject.class.isAssignableFrom(cls.getSuperclass()))
      t.slots.addAll(loadType(cls.getSuperclass()).slots);
    Field[] fields = cls.getDeclaredFields();
    for (int i = 0; i < fields.length; i++)
    {
      if (!Modifier.isStatic(fields[i].getModifiers()) || !Slot.class.isAssignableFrom(fields[i].getType()))
        continue;
      try
      {
        fields[i].setAccessible(true);
        Slot s = (Slot)fields[i].get(null);
        if (s == null) continue;
        if (s.name == null) s.name = fields[i].getName();
        t.slots.add(s);
      }
      catch (IllegalAccessException e) {}
    }
    types.put(cls, t);
    return t;
  }

  public static BObject getService(Type type)
  {
    if (BStation.current != null)
    {
      BObject s = BStation.current.findService(type.getTypeClass());
      if (s != null) return s;
    }
    throw new ServiceNotFoundException(type.toString());
  }

  public static BStation getStation() { return BStation.current; }

  public static LicenseManager getLicenseManager() { return LicenseManager.INSTANCE; }

  public static File getBajaHome() { return new File(System.getProperty("baja.home", ".")); }

  public static Registry getRegistry() { return Registry.INSTANCE; }

  public static ModuleInfo getBajaModule() { return Registry.INSTANCE.getModule("baja"); }

  /** Loads a class of a module, which must be installed. */
  public static Class loadClass(String module, String className)
    throws ClassNotFoundException
  {
    getRegistry().getModule(module);
    return Class.forName(className);
  }

  private static final HashMap types = new HashMap();

  private Sys() {}
}
