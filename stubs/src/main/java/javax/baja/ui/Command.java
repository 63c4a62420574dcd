// Stand-in for the host framework: a command shown as a button. Its label is the lexicon's
// "<key>.label".
package javax.baja.ui;

import javax.baja.registry.ModuleInfo;
import javax.baja.util.Lexicon;

public class Command
{
  public Command(BWidget owner, ModuleInfo module, String key) { this(owner, module.getLexicon(), key); }
  public Command(BWidget owner, Lexicon lexicon, String key) { this(owner, lexicon.getText(key + ".label")); }

  protected Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public BWidget getOwner() { return owner; }
  public String getLabel() { return label; }

  public CommandArtifact invoke() throws Exception { return doInvoke(); }
  public CommandArtifact doInvoke() throws Exception { return null; }

  private final BWidget owner;
  private final String label;
}
