// Stand-in for the host framework: a byte buffer written through an output stream.
package javax.baja.nre.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class ByteBuffer
{
  public OutputStream getOutputStream() { return out; }
  public byte[] getBytes() { return out.toByteArray(); }

  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
}
