// Stand-in for the host framework: the type of a framework class, with its frozen slots.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.registry.ModuleInfo;

public class Type
{
  Type(Class cls) { this.cls = cls; }

  public Class getTypeClass() { return cls; }
  public ModuleInfo getModule() { return ModuleInfo.forClass(cls); }

  public String getTypeName()
  {
    String n = cls.getSimpleName();
    return n.startsWith("B") ? n.substring(1) : n;
  }

  public String toString()
  {
    ModuleInfo m = getModule();
    return (m == null ? "?" : m.getName()) + ":" + getTypeName();
  }

  List properties()
  {
    List list = new ArrayList();
    for (Iterator i = slots.iterator(); i.hasNext();)
    {
      Object s = i.next();
      if (s instanceof Property) list.add(s);
    }
    return list;
  }

  final Class cls;
  final List slots = new ArrayList();
}
