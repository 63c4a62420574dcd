// Stand-in for the host framework: a module's texts, read from lexicon.properties beside its
// META-INF/module.xml; {0}, {1}... take the arguments.
package javax.baja.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.baja.registry.ModuleInfo;
import javax.baja.sys.Sys;

public class Lexicon
{
  public static Lexicon make(String module) { return make(Sys.getRegistry().getModule(module)); }

  public static Lexicon make(Class cls) { return make(ModuleInfo.forClass(cls)); }

  static synchronized Lexicon make(ModuleInfo module)
  {
    String name = module == null ? "" : module.getName();
    Lexicon lex = (Lexicon)cache.get(name);
    if (lex == null)
    {
      lex = new Lexicon();
      try
      {
        InputStream in = module.getResource("lexicon.properties").openStream();
        try { lex.props.load(in); }
        finally { in.close(); }
      }
      catch (Exception e) {}
      cache.put(name, lex);
    }
    return lex;
  }

  /** The text for the key, or the key itself when the lexicon has none. */
  public String getText(String key) { return props.getProperty(key, key); }

  public String getText(String key, Object[] args)
  {
    String s = getText(key);
    for (int i = 0; i < args.length; i++) s = s.replace("{" + i + "}", String.valueOf(args[i]));
    return s;
  }

  private static final HashMap cache = new HashMap();

  private final Properties props = new Properties();
}
