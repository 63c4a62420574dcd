// Stand-in for the host framework: reads a platform's TCP/IP settings.
package com.tridium.platform.tcpip;

import com.tridium.platform.daemon.BDaemonSession;

import javax.baja.naming.SlotPath;

public class TcpUtil
{
  /** Adds one adapter entry per adapter of the platform. */
  public static void loadFromSession(BTcpIpHostSettings settings, BDaemonSession session)
  {
    String[] names = session.getAdapterNames();
    for (int i = 0; i < names.length; i++)
      settings.getAdapters().add(SlotPath.escape(names[i]), new BTcpIpAdapterSettings(names[i]));
  }
}
