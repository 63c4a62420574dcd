// Stand-in for the host framework: asks a platform for a file.
package com.tridium.platform.daemon.message;

import java.io.File;

import javax.baja.file.BFileSpace;
import javax.baja.file.FilePath;

public class GetFileMessage
{
  public GetFileMessage(FilePath path, BFileSpace space)
  {
    this.path = path;
    this.space = space;
  }

  public File getLocalFile() { return space.toLocalFile(path); }

  private final FilePath path;
  private final BFileSpace space;
}
