// Stand-in for the host framework: the station's TCP/IP service; a poll reads the adapters of
// the station's own platform.
package com.tridium.platform.tcpip;

import com.tridium.platform.BPlatformService;
import com.tridium.platform.daemon.LocalSessionUtil;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTcpIpPlatformService
  extends BPlatformService
{
  public static final Type TYPE = Sys.loadType(BTcpIpPlatformService.class);

  public void doPoll(Context cx)
  {
    BTcpIpHostSettings s = new BTcpIpHostSettings();
    TcpUtil.loadFromSession(s, LocalSessionUtil.getLocalSession());
    settings = s;
  }

  public BTcpIpHostSettings getSettings() { return settings; }

  private BTcpIpHostSettings settings = new BTcpIpHostSettings();
}
