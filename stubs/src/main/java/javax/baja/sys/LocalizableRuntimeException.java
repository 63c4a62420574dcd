// Stand-in for the host framework: an exception whose message is a module's lexicon text.
package javax.baja.sys;

import javax.baja.util.Lexicon;

public class LocalizableRuntimeException
  extends BajaRuntimeException
{
  public LocalizableRuntimeException(String module, String key, Exception cause)
  {
    super(Lexicon.make(module).getText(key), cause);
  }
}
