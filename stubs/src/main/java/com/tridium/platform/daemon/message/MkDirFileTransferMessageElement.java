// Stand-in for the host framework: makes a folder on a platform.
package com.tridium.platform.daemon.message;

import javax.baja.file.BFileSpace;
import javax.baja.file.FilePath;

public class MkDirFileTransferMessageElement
  implements Runnable
{
  public MkDirFileTransferMessageElement(FilePath path, BFileSpace space)
  {
    this.path = path;
    this.space = space;
  }

  public void run() { space.toLocalFile(path).mkdirs(); }

  private final FilePath path;
  private final BFileSpace space;
}
