// Stand-in for the host framework: the TCP/IP settings of a host, one entry per adapter.
package com.tridium.platform.tcpip;

import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;

public class BTcpIpHostSettings
  extends BComponent
{
  public BVector getAdapters() { return adapters; }

  private final BVector adapters = new BVector();
}
