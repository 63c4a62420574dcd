// Stand-in for the host framework: the connection to the started station's own platform.
package com.tridium.platform.daemon;

import com.tridium.platform.BStation;

public class LocalSessionUtil
{
  public static BDaemonSession getLocalSession() { return new BDaemonSession(BStation.current.getPlatformFolder()); }
}
