package example;

import com.tridium.platIEEE8021X.BIEEE8021XPlatformService;
import com.tridium.platIEEE8021X.ui.BIEEE8021XNavNodeFactory;
import com.tridium.platIEEE8021X.ui.BIEEE8021XPlatformServicePlugin;
import com.tridium.platcrypto.core.BCertManagerService;
import com.tridium.platform.BStation;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import java.io.File;

import javax.baja.workbench.BWbShell;

/**
 * Does the host's part for the 802.1X module, nothing more. "platform <folder>" connects to the
 * platform that the folder stands for and opens the 802.1X node's view; "station <folder>" starts
 * a station on that platform and opens the 802.1X service's view.
 */
public class Example
{
  public static void main(String[] args)
    throws Exception
  {
    File folder = new File(args[1]);
    BWbShell shell = new BWbShell();
    if (args[0].equals("platform"))
    {
      BIEEE8021XNavNodeFactory factory = new BIEEE8021XNavNodeFactory();
      factory.connect(new BDaemonSession(folder));
      System.out.println("802.1X nav nodes: " + factory.getNavNodes().length);
      for (int i = 0; i < factory.getNavNodes().length; i++) factory.getNavNodes()[i].open(shell);
    }
    else
    {
      BStation station = new BStation(folder);
      BIEEE8021XPlatformService service = new BIEEE8021XPlatformService();
      station.addService(new BTcpIpPlatformService());
      station.addService(new BSystemPlatformService());
      station.addService(new BCertManagerService());
      station.addService(service);
      station.start();
      shell.open(new BIEEE8021XPlatformServicePlugin(), service);
    }
  }
}
