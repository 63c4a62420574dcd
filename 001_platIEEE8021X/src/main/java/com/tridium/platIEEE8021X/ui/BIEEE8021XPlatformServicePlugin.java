/*
 * Provides the Workbench view for editing 802.1X settings through the platform service in a
 * station. Loading polls and leases the service, then passes its settings object to a nested host
 * settings editor. The view is read-only whenever the system platform service reports restricted
 * local daemon access. Saving first writes the edits into that same settings object, then persists
 * them, and offers a reboot, only when access is not restricted.
 */
package com.tridium.platIEEE8021X.ui;

import com.tridium.platIEEE8021X.BIEEE8021XPlatformService;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.platform.daemon.BDaemonAccessLevel;
import com.tridium.platform.ui.util.BButtonPane;
import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BDialog;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbComponentView;

/**
 * This class provides the IEEE8021X configuration GUI
 * access for Platform Services.
 */
public class BIEEE8021XPlatformServicePlugin
    extends BWbComponentView
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BIEEE8021XPlatformServicePlugin.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  
  //////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////
  
  public BIEEE8021XPlatformServicePlugin()
  {
    // This view does not register for component events automatically.
    autoRegisterForComponentEvents = false;
  }

  //////////////////////////////////////////////////////////////////
  // view methods
  //////////////////////////////////////////////////////////////////
  protected void doLoadValue(BObject value, Context cx)
  throws Exception
  {
    BIEEE8021XPlatformService service = (BIEEE8021XPlatformService)value;
    
    // poll and lease the service
    service.poll();
    service.lease(Integer.MAX_VALUE);
    
    // The service-based constructor makes the editor get its crypto manager from the certificate
    // manager service.
    hostEditor = new BIEEE8021XHostSettingsEditor(service);
    
    BBrush scrollBk = Theme.scrollPane().getControlBackground();
    scrollpane = new BScrollPane(new BBorderPane(hostEditor, 10, 10, 10, 10));
    scrollpane.setViewportBackground(scrollBk);
    
    BWbShell wbShell = getWbShell();
    if ( wbShell != null ) // if we are being viewed in the Workbench
    {
        BButtonPane menuBar = new BButtonPane();
        menuBar.add( wbShell.getRefreshCommand(), true, true );    // 'Refresh'
        menuBar.add( wbShell.getSaveCommand(), true, true );       // 'Save'

        BEdgePane editPane = new BEdgePane(
            null,
            new BBorderPane( menuBar, 5, 0, 0, 0 ),
            null,
            null,
            new BBorderPane( scrollpane, BBorder.inset, BInsets.DEFAULT ) );
        setContent(editPane);        
    }
    else	 // Plugin is being viewed outside the Workbench
    {
        setContent(new BBorderPane(scrollpane, BBorder.inset, BInsets.DEFAULT));
    }    
    
    // The editor works on the service's own settings object, so its save rewrites that object's
    // adapter entries in place.
    hostEditor.loadValue(service.getSettings());
    linkTo(null, hostEditor, BIEEE8021XHostSettingsEditor.pluginModified, setModified);
    
    // determine whether to set as view read only or not.
    BSystemPlatformService systemPlatform =
    		(BSystemPlatformService) BOrd.make("service:platform:SystemPlatformService").get(service);
    // Polled so that the access level read next is current.
    systemPlatform.poll();
    boolean readonly = false;
    // The view is read-only exactly when local daemon access is restricted.
    if(systemPlatform.getLocalDaemonAccess() == BDaemonAccessLevel.restricted)
    	readonly = true;
    setReadonly(readonly);
  }
  
  protected BObject doSaveValue(BObject value, Context cx)
  throws Exception
  {
	  
      // An unmodified view saves nothing and offers no reboot.
      if (!this.isModified()) return value;
      
      BIEEE8021XPlatformService service = (BIEEE8021XPlatformService)value;
      // Edits land in the service's settings object even when access is restricted; they are only
      // persisted in the branch below.
      hostEditor.saveValue(cx);
    
  	  BSystemPlatformService systemService = 
  		  (BSystemPlatformService) BOrd.make("service:platform:SystemPlatformService").get(service);
  	  systemService.poll();

  	  // only save when local daemon access is not restricted
  	  if(systemService.getLocalDaemonAccess() != BDaemonAccessLevel.restricted)
  	  {
  		  service.savePlatformServiceProperties();
  	  
  		  // The system platform service is asked to reboot only when the user answers YES.
  		  if (BDialog.YES == 
  				  BDialog.confirm(this, 
  						  getLexicon().getText("IEEE8021XPlatformServicePlugin.reboot.dlgTitle"),
  						  getLexicon().getText("IEEE8021XPlatformServicePlugin.reboot.dlgMessage"), 
  						  BDialog.YES | BDialog.NO))
  		  {
  			  systemService.reboot();
  		  } 
  	  }
  	  return value;
  }

  protected void doSetReadonly(boolean b)
  {
    // Null until the first load.
    if (hostEditor != null) hostEditor.setReadonly(b);
  }

  //////////////////////////////////////////////////////////////////
  // fields
  //////////////////////////////////////////////////////////////////
  
  private BIEEE8021XHostSettingsEditor hostEditor;
  private BScrollPane scrollpane;
}
