// Stand-in for the host framework: a station that holds platform services on the settings of a
// platform folder (see BDaemonSession). Its start makes it Sys.getStation(), marks each service
// running, calls its serviceStarted and loads its properties; its stop undoes that.
package com.tridium.platform;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.baja.sys.BComponent;

public class BStation
  extends BComponent
{
  public static volatile BStation current;

  public BStation(File platformFolder) { this.platformFolder = platformFolder; }

  public File getPlatformFolder() { return platformFolder; }

  public void addService(BPlatformService service) { services.add(service); }

  public void start()
  {
    current = this;
    for (Iterator i = services.iterator(); i.hasNext();)
    {
      BPlatformService s = (BPlatformService)i.next();
      s.running = true;
      try
      {
        s.serviceStarted();
        s.loadPlatformServiceProperties();
      }
      catch (Exception e) { System.err.println("Cannot start " + s.getType() + ": " + e); }
    }
  }

  /** Stops each service; Sys.getStation() is null again. */
  public void stop()
  {
    for (Iterator i = services.iterator(); i.hasNext();)
    {
      BPlatformService s = (BPlatformService)i.next();
      try { s.serviceStopped(); }
      catch (Exception e) { System.err.println("Cannot stop " + s.getType() + ": " + e); }
      s.running = false;
    }
    current = null;
  }

  /** The service of that class, or of that type name; null when there is none. */
  public BPlatformService findService(Object classOrTypeName)
  {
    for (Iterator i = services.iterator(); i.hasNext();)
    {
      BPlatformService s = (BPlatformService)i.next();
      if ((classOrTypeName instanceof Class && ((Class)classOrTypeName).isInstance(s))
          || s.getType().getTypeName().equals(classOrTypeName))
        return s;
    }
    return null;
  }

  private final File platformFolder;
  private final ArrayList services = new ArrayList();
}
