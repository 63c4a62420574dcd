// Stand-in for the host framework: how far the station may use its own platform.
package com.tridium.platform.daemon;

public final class BDaemonAccessLevel
{
  public static final BDaemonAccessLevel restricted = new BDaemonAccessLevel();
  public static final BDaemonAccessLevel full = new BDaemonAccessLevel();

  private BDaemonAccessLevel() {}
}
