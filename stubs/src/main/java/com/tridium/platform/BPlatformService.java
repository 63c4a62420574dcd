// Stand-in for the host framework: a platform service of a station. The station marks it
// running; poll runs doPoll and savePlatformServiceProperties runs doSavePlatformServiceProperties.
package com.tridium.platform;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public class BPlatformService
  extends BComponent
{
  public BPlatformService() {}

  public void setPlatformServiceDescription(String description) { this.description = description; }

  public boolean isRunning() { return running; }

  public void poll() { doPoll(null); }
  public void doPoll(Context cx) {}
  public void lease(int millis) {}

  public void loadPlatformServiceProperties() {}
  public void savePlatformServiceProperties() throws Exception { doSavePlatformServiceProperties(); }
  public void doSavePlatformServiceProperties() throws Exception {}

  public Type[] getServiceTypes() { return new Type[] { getType() }; }
  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}
  public boolean hasNavChildren() { return true; }

  private String description;
  boolean running;
}
