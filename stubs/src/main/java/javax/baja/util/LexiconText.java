// Stand-in for the host framework: a lexicon key of a type's module, read when shown.
package javax.baja.util;

import javax.baja.sys.Type;

public class LexiconText
{
  public static LexiconText make(Type type, String key) { return new LexiconText(type, key); }

  private LexiconText(Type type, String key)
  {
    this.type = type;
    this.key = key;
  }

  public String getText() { return Lexicon.make(type.getTypeClass()).getText(key); }

  private final Type type;
  private final String key;
}
