/*
 * Workbench tool that opens the Sedona installer wizard. invoke hands the shell and this tool to
 * SedonaInstallerWizardModel.kickIt and returns no command artifact. main runs the same wizard
 * outside a Workbench shell, with a bare frame as the owner.
 */
package com.tridium.sedonaInstaller.wizard;

import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BFrame;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbTool;

public class BSedonaInstaller extends BWbTool
{
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////  
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaInstaller.class);
  
  ////////////////////////////////////////////////////////////////
  // Tool
  ////////////////////////////////////////////////////////////////  

  public CommandArtifact invoke(BWbShell shell)
    throws Exception
  {
    SedonaInstallerWizardModel.kickIt(shell, this);
    return null;
  }
    
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("sedona.png");
  
  public static void main(String[] args)
  {
    BFrame frame = new BFrame();
    frame.open();
      
    // The frame is opened before kickIt so there is an open owner window, and it is closed as soon
    // as kickIt returns.
    SedonaInstallerWizardModel.kickIt(frame, new BSedonaInstaller());
      
    frame.close();
  }
}
