// Stand-in for the host framework: a module, read from the META-INF/module.xml of its jar (or
// classes folder).
package javax.baja.registry;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.ZipFile;

import javax.baja.util.Lexicon;
import javax.baja.util.Version;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class ModuleInfo
{
  /** The module whose module.xml lies in the same jar or classes folder as the class. */
  public static synchronized ModuleInfo forClass(Class cls)
  {
    if (cls.getProtectionDomain().getCodeSource() == null) return null;
    String loc = cls.getProtectionDomain().getCodeSource().getLocation().toString();
    String base = loc.endsWith(".jar") ? "jar:" + loc + "!/" : loc;
    if (!byBase.containsKey(base)) byBase.put(base, read(base));
    return (ModuleInfo)byBase.get(base);
  }

  static ModuleInfo read(String base)
  {
    try
    {
      InputStream in = new URL(base + "META-INF/module.xml").openStream();
      try { return new ModuleInfo(XParser.make(in).parse(false), base, null); }
      finally { in.close(); }
    }
    catch (Exception e) { return null; }
  }

  static ModuleInfo readJar(File jar)
    throws Exception
  {
    ZipFile zip = new ZipFile(jar);
    try
    {
      InputStream in = zip.getInputStream(zip.getEntry("META-INF/module.xml"));
      return new ModuleInfo(XParser.make(in).parse(false), null, jar);
    }
    finally { zip.close(); }
  }

  ModuleInfo(XElem xml, String base, File jar)
  {
    this.name = xml.get("name");
    this.vendorVersion = new Version(xml.get("vendorVersion"));
    this.base = base;
    this.jar = jar;
  }

  public String getName() { return name; }
  public Version getVendorVersion() { return vendorVersion; }

  /** A resource of the module, such as "rc/titleImage.png". */
  public URL getResource(String path)
    throws Exception
  {
    return new URL(base + path);
  }

  public Lexicon getLexicon() { return Lexicon.make(name); }

  public ZipFile getZipFile()
    throws Exception
  {
    return new ZipFile(jar);
  }

  public String toString() { return name; }

  static final HashMap byBase = new HashMap();

  final String name;
  final Version vendorVersion;
  final String base;
  final File jar;
}
