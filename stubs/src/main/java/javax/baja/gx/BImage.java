// Stand-in for the host framework: an image. A module resource is read for its real size; a
// framework icon named by BIcon.std is 16 x 16 and needs no file.
package javax.baja.gx;

import java.awt.image.BufferedImage;

import javax.baja.registry.ModuleInfo;
import javax.baja.sys.BIcon;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.imageio.ImageIO;

public class BImage
{
  public static BImage make(BIcon icon)
  {
    if (icon.getOrd() == null) return new BImage(16, 16);
    String ord = icon.getOrd().toString();
    try
    {
      String path = ord.substring("module://".length());
      ModuleInfo module = Sys.getRegistry().getModule(path.substring(0, path.indexOf('/')));
      BufferedImage img = ImageIO.read(module.getResource(path.substring(path.indexOf('/') + 1)));
      return new BImage(img.getWidth(), img.getHeight());
    }
    catch (Exception e) { throw new BajaRuntimeException("Cannot read image " + ord, e); }
  }

  private BImage(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public int getWidth() { return width; }
  public int getHeight() { return height; }
  public String toString() { return "[image " + width + "x" + height + "]"; }

  private final int width;
  private final int height;
}
