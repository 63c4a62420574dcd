// Stand-in for the host framework: a platform connection over a folder that stands for the
// controller. Every platform path maps into the folder, and its platform.properties names the
// adapters, the servlets, full access, local or remote, the address, the system home path,
// whether the connection is secure, and the key store and trust store with their password.
package com.tridium.platform.daemon;

import com.tridium.platform.daemon.message.GetFileMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import javax.baja.file.BFileSpace;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;

public class BDaemonSession
  extends BObject
{
  public BDaemonSession(File folder)
  {
    this.folder = folder;
    try
    {
      FileInputStream in = new FileInputStream(new File(folder, "platform.properties"));
      try { settings.load(in); }
      finally { in.close(); }
    }
    catch (IOException e) { throw new BajaRuntimeException("Cannot read the platform settings in " + folder, e); }
    fileSpace = new BFileSpace(folder, getSetting("systemHome"));
  }

  public File getFolder() { return folder; }
  public String getSetting(String key) { return settings.getProperty(key, "").trim(); }
  public String[] getAdapterNames() { return getSetting("adapters").split("\\s*,\\s*"); }

  public BFileSpace getFileSpace() { return fileSpace; }
  public HostProperties getHostProperties() { return new HostProperties(); }
  public boolean usesLocalNiagaraEnvironment() { return "true".equals(getSetting("local")); }
  public String getRemoteAddressString() { return getSetting("address"); }

  /** The file of the message, or null when it is absent. */
  public InputStream getInputStream(GetFileMessage msg)
    throws IOException
  {
    File f = msg.getLocalFile();
    return f.isFile() ? new FileInputStream(f) : null;
  }

  public void sendRebootRequest()
  {
    System.out.println("[platform] Reboot request sent: the controller at " + getRemoteAddressString() + " would reboot now.");
  }

  public class HostProperties
  {
    public boolean supportsServlet(String name) { return Arrays.asList(getSetting("servlets").split("\\s*,\\s*")).contains(name); }
    public boolean hasFullAccess() { return "true".equals(getSetting("fullAccess")); }
  }

  private final File folder;
  private final Properties settings = new Properties();
  private final BFileSpace fileSpace;
}
