// Stand-in for the host framework: the station's system platform service.
package com.tridium.platform;

import com.tridium.platform.daemon.BDaemonAccessLevel;
import com.tridium.platform.daemon.LocalSessionUtil;

import javax.baja.sys.Sys;

public class BSystemPlatformService
  extends BPlatformService
{
  public String getBajaHome() { return Sys.getBajaHome().getAbsolutePath(); }

  /** Restricted unless the station's own platform grants full access. */
  public BDaemonAccessLevel getLocalDaemonAccess()
  {
    return LocalSessionUtil.getLocalSession().getHostProperties().hasFullAccess() ?
      BDaemonAccessLevel.full : BDaemonAccessLevel.restricted;
  }

  public void reboot()
  {
    System.out.println("[platform] The station's platform would reboot now.");
  }
}
