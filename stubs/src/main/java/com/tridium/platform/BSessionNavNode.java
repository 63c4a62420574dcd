// Stand-in for the host framework: a nav node of a platform connection that opens a view type on
// the session.
package com.tridium.platform;

import com.tridium.platform.daemon.BDaemonSession;

import javax.baja.sys.BObject;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

public class BSessionNavNode
  extends BObject
{
  public BSessionNavNode(BDaemonSession session, Type viewType)
  {
    this.session = session;
    this.viewType = viewType;
  }

  public void open(BWbShell shell)
    throws Exception
  {
    shell.open((BWbView)viewType.getTypeClass().getDeclaredConstructor().newInstance(), session);
  }

  public String toString() { return viewType.getTypeName(); }

  private final BDaemonSession session;
  private final Type viewType;
}
