// Stand-in for the host framework: writes a file on a platform.
package com.tridium.platform.daemon.message;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.baja.file.BFileSpace;
import javax.baja.file.FilePath;

public class ByteArrayFileTransferElement
  implements Runnable
{
  public ByteArrayFileTransferElement(FilePath path, byte[] bytes, BFileSpace space)
  {
    this.path = path;
    this.bytes = bytes;
    this.space = space;
  }

  public void run()
  {
    try { Files.write(space.toLocalFile(path).toPath(), bytes); }
    catch (IOException e) { throw new UncheckedIOException(e); }
    System.out.println("[platform] wrote " + path);
  }

  private final FilePath path;
  private final byte[] bytes;
  private final BFileSpace space;
}
