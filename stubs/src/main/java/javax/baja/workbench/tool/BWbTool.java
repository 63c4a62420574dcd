// Stand-in for the host framework: a tool that the workbench shell invokes.
package javax.baja.workbench.tool;

import javax.baja.sys.BComponent;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbShell;

public class BWbTool
  extends BComponent
{
  public CommandArtifact invoke(BWbShell shell) throws Exception { return null; }
}
