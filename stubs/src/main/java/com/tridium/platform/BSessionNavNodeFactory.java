// Stand-in for the host framework: makes the nav nodes of a platform connection when it connects.
package com.tridium.platform;

import com.tridium.platform.daemon.BDaemonSession;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class BSessionNavNodeFactory
  extends BComponent
{
  /** The session connects: the factory is asked for its nodes. */
  public void connect(BDaemonSession session)
  {
    this.session = session;
    connect();
  }

  public void connect() {}

  public BObject getNavSession() { return session; }

  public void setNavNodes(BSessionNavNode[] nodes) { this.nodes = nodes; }
  public BSessionNavNode[] getNavNodes() { return nodes; }

  private BDaemonSession session;
  private BSessionNavNode[] nodes = new BSessionNavNode[0];
}
