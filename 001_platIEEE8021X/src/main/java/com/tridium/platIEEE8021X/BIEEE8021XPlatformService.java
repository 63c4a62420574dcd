/*
 * Platform service that keeps per-adapter 802.1X settings components in step with per-adapter
 * config files under /etc. Starting the service checks a license, and only after it passes do load
 * and poll refresh. A refresh walks TCP/IP adapters whose names start with en, ensures one
 * settings child per adapter, and either parses that adapter's file into the child or resets it.
 * Saving goes the other way: it exports certificates when a certificate manager is present, then
 * writes files for enabled adapters and deletes them for disabled ones.
 */
package com.tridium.platIEEE8021X;

import com.tridium.crypto.core.io.ICoreCryptoManager;
import com.tridium.platcrypto.core.BCertManagerService;
import com.tridium.platform.BPlatformService;
import com.tridium.platform.daemon.LocalSessionUtil;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BIcon;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BIEEE8021XPlatformService
  extends BPlatformService
{


  //region Property "settings"

  /**
   * Get the <code>settings</code> property.
   *
   */
  public BIEEE8021XHostSettings getSettings() { return (BIEEE8021XHostSettings)get(settings); }

  /**
   * Set the <code>settings</code> property.
   *
   */
  public void setSettings(BIEEE8021XHostSettings v) { set(settings,v,null); }

  ////////////////////////////////////////////////////////////////
  // Property "settings"
  ////////////////////////////////////////////////////////////////
  public static final Property settings = newProperty(3, new BIEEE8021XHostSettings(), null);

  //endregion Property "settings"

///////////////////////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BIEEE8021XPlatformService.class);

  private static final BIcon icon = BIcon.std("keys.png");
  private static final Log log = Log.getLog("platIEEE8021X.service");
  private final static String LICENSE_FEATURE = "ieee8021x";
  private final static String LICENSE_VENDOR = "tridium";
  /**
   * True only between a start whose license check passed and the next stop; refreshProperties does
   * nothing while it is false.
   */
  private boolean serviceStarted;
                         
  public BIEEE8021XPlatformService()
  {
    super();
    setPlatformServiceDescription(getLexicon().getText("IEEE8021XPlatformService.description"));
  }

  //////////////////////////////////////////////////////////////////////////
  // Licensing
  //////////////////////////////////////////////////////////////////////////

  public String getLicenseFeature()
  {
    // The feature and vendor constants drive both the license check in serviceStarted and the host
    // support check in isValidPlatform.
    return LICENSE_FEATURE;
  }

  public String getLicenseVendor()
  {
    return LICENSE_VENDOR;
  }

  //////////////////////////////////////////////////////////////////////////
  // Overrides
  //////////////////////////////////////////////////////////////////////////
  public int getSlotFlags()
  {
    return 0;
  }

  /**
   *  Override to update child node properties.
   */
  @Override
  public void loadPlatformServiceProperties()
  {
    if(!isRunning())
    {
      return;
    }
    super.loadPlatformServiceProperties();
    // Base properties load whenever the service runs, but children are refreshed only once the
    // license check has passed.
    if(!serviceStarted)
    {
      return;
    }
    refreshProperties();
  }

  @Override
  public void doSavePlatformServiceProperties()
      throws Exception {
    if(!isRunning())
    {
      return;
    }
    super.doSavePlatformServiceProperties();
    // A missing certificate manager service is tolerated: manager stays null and certificate
    // export is skipped for every adapter, while the config files are still written.
    BCertManagerService manager = null;
    try
    {
      manager = (BCertManagerService) Sys.getService(BCertManagerService.TYPE);
      manager.poll();
    } catch(ServiceNotFoundException snfex) {
      manager = null;
    }
    ICoreCryptoManager cryptoMgr = null;
    if(manager != null)
      cryptoMgr = manager.getCoreCryptoManager();
    SlotCursor cur = this.getSettings().getAdapterSettings().loadSlots().getProperties();
    while(cur.next()) {
      BIEEE8021XAdapterSettings setting = (BIEEE8021XAdapterSettings) cur.get();
      // Export runs before the enabled check, so disabled adapters are exported too. A failure is
      // rethrown and ends the loop, leaving later adapters' files as they were.
      if(manager != null)
        try {
          IEEE8021XUtil.exportCertificates(setting, cryptoMgr);
        } catch(Exception ex) {
          throw new BajaRuntimeException("Cannot export 802.1X certificates", ex);
        }
      // Unescaping the slot name recovers the raw adapter name used in the path, mirroring the
      // escape in refreshProperties; slot en0 maps to /etc/wpa_supplicant_en0.conf.
      String adapName = SlotPath.unescape(cur.property().getName());
      File settingsFile = new File("/etc/wpa_supplicant_" + adapName + ".conf");
      if(setting.getIeee8021XEnabled()) {
        String settingData = IEEE8021XUtil.IEEE8021XSettingsToString(setting);
        settingsFile.createNewFile();
        // Opening the stream replaces any earlier file content, and getBytes encodes the text with
        // the platform default charset.
        FileOutputStream fileOut = new FileOutputStream(settingsFile);
        try {
          fileOut.write(settingData.getBytes());
        } finally {
          fileOut.close();
        }
      } else {
        if(settingsFile.exists()) {
          // The next refresh sees the missing file as an IOException and resets this adapter to
          // defaults.
          settingsFile.delete();
        }
      }
    }
  }

  /**
   * Poll by comparing the file(s) to the settings components
   * on the station.
   * @param cx the context
   */
  public void doPoll(Context cx)
  {
    if(!isRunning())
    {
      return;
    }
    super.doPoll(cx);
    // Each poll re-reads the files, so component edits not yet saved are overwritten by what is on
    // disk.
    refreshProperties();
  }

  /**
   * Synchronized so overlapping poll and load calls do not create or fill the same children at
   * once. The TCP/IP service is polled first so its adapter list is current.
   */
  protected synchronized void refreshProperties()
  {
    if(!serviceStarted)
    {
      return;
    }
    BTcpIpPlatformService tcpIp = (BTcpIpPlatformService) Sys.getService(BTcpIpPlatformService.TYPE);
    tcpIp.poll();
    SlotCursor cur = tcpIp.getSettings().getAdapters().loadSlots().getProperties();
    while(cur.next()) {
      String name = ((BTcpIpAdapterSettings)cur.get()).getName();
      // Only adapter names starting with en are handled; for example, en0 is kept and lo is
      // skipped.
      if(!name.startsWith("en")) {
        continue;
      }
      // The escaped form is the child's slot name, while the file path below uses the raw name.
      String slotName = SlotPath.escape(name);

      BIEEE8021XAdapterSettings ieeeSet = null;
      // A missing child is added with default settings; an existing one is reused, so its values
      // are overwritten below.
      if(this.getSettings().getAdapterSettings().getProperty(slotName) == null) {
        ieeeSet = new BIEEE8021XAdapterSettings();
        this.getSettings().getAdapterSettings().add(slotName, ieeeSet, 1);
      } else {
        ieeeSet = (BIEEE8021XAdapterSettings) this.getSettings().getAdapterSettings().get(slotName);
      }
      File settingsFile = new File("/etc/wpa_supplicant_" + name + ".conf");
      Reader reader = null;
      try {
        FileInputStream st = new FileInputStream(settingsFile);
        char[] temp = new char[2048];
        reader = new InputStreamReader(st);
        int read;
        StringBuffer sb = new StringBuffer();
        while ((read = reader.read(temp)) > 0) {
          sb.append(temp, 0, read);
        }
        IEEE8021XUtil.StringToIEEE8021XSettings(ieeeSet, sb.toString());
        // Any readable file marks the adapter enabled, whatever values the parser took from it.
        ieeeSet.setIeee8021XEnabled(true);
      }
      catch (IOException ex)
      {
        // no readable config file: reset to defaults
        ieeeSet.copyFrom(new BIEEE8021XAdapterSettings());
      } finally {
        try {
          reader.close();
        } catch(Exception ex) {
        }
      }
    }
  }

  public boolean isValidPlatform()
  {
    try {
      // Returns true only when the local host supports the ieee8021x feature; any exception yields
      // false.
      if(LocalSessionUtil.getLocalSession().getHostProperties().supportsServlet(LICENSE_FEATURE)) {
        return true;
      } else {
        return false;
      }
    } catch(Exception ex) {
      return false;
    }
  }

  //////////////////////////////////////////////////////////////////////////
  // BService adapter
  //////////////////////////////////////////////////////////////////////////

  @Override
  public Type[] getServiceTypes()
  {
    return new Type[] { TYPE };
  }

  @Override
  public final void serviceStarted() throws Exception
  {
    // Repeated starts are ignored. On a failed license check the error is logged and the base
    // start is skipped, so the flag stays false and no refresh runs.
    if(serviceStarted)
      return;
    //try to check for the license feature
    try {
      Sys.getLicenseManager().getFeature(LICENSE_VENDOR, LICENSE_FEATURE).check();
    } catch(Exception ex) {
      log.error("Error starting service: ", ex);
      serviceStarted = false;
      return;
    }
    super.serviceStarted();
    serviceStarted = true;
  }

  @Override
  public final void serviceStopped() throws Exception
  {
    if(!serviceStarted)
      return;
    super.serviceStopped();
    serviceStarted = false;
  }

  @Override
  public boolean hasNavChildren()
  {
    return false;
  }

  public BIcon getIcon()
  {
    return icon;
  }

} // end class BIEEE8021XPlatformService
