// Stand-in for the host framework: file changes sent to a platform, applied in order.
package com.tridium.platform.daemon.message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BFileSpace;
import javax.baja.file.FilePath;

public class FileTransferMessage
{
  public FileTransferMessage(BFileSpace space) {}

  public static FileTransferMessage makeDelete(final FilePath path, final BFileSpace space)
  {
    FileTransferMessage msg = new FileTransferMessage(space);
    msg.addElement(new Runnable()
    {
      public void run()
      {
        File f = space.toLocalFile(path);
        if (f.delete()) System.out.println("[platform] deleted " + path);
      }
    });
    return msg;
  }

  public void addElement(Runnable element) { elements.add(element); }
  public List getElements() { return elements; }

  private final ArrayList elements = new ArrayList();
}
