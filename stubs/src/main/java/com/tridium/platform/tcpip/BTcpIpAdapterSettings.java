// Stand-in for the host framework: the TCP/IP settings of one network adapter.
package com.tridium.platform.tcpip;

import javax.baja.sys.BComponent;

public class BTcpIpAdapterSettings
  extends BComponent
{
  public BTcpIpAdapterSettings() { this(""); }
  public BTcpIpAdapterSettings(String name) { this.name = name; }

  public String getName() { return name; }

  private final String name;
}
