// Stand-in for the host framework: the licence manager. It stands for a licence server and
// always refuses: every feature's check() throws.
package javax.baja.license;

import javax.baja.sys.BajaRuntimeException;

public final class LicenseManager
{
  public static final LicenseManager INSTANCE = new LicenseManager();

  public Feature getFeature(String vendor, String feature) { return new Feature(vendor, feature); }

  public static final class Feature
  {
    Feature(String vendor, String name)
    {
      this.vendor = vendor;
      this.name = name;
    }

    public void check()
    {
      throw new BajaRuntimeException("Feature not licensed: " + vendor + ":" + name);
    }

    private final String vendor;
    private final String name;
  }

  private LicenseManager() {}
}
