// Stand-in for the host framework: a PEM certificate file of a platform's CA folder.
package com.tridium.platform.pki;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import javax.baja.file.BFileSpace;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;

public class PemCertInfo
  implements Comparator
{
  public static final FilePath CA_CERTS_PATH = new FilePath("!certs/ca");
  public static final PemCertInfo BLANK_CERTIFICATE = new PemCertInfo(null);

  /** The .pem files of the folder. */
  public static PemCertInfo[] list(BFileSpace space, FilePath dir)
    throws IOException
  {
    String[] names = pemNames(space.toLocalFile(dir));
    PemCertInfo[] infos = new PemCertInfo[names.length];
    for (int i = 0; i < names.length; i++) infos[i] = new PemCertInfo(space.makeFile(dir.merge(names[i])));
    return infos;
  }

  /** The .pem file names of the folder; a missing folder can't be listed. */
  static String[] pemNames(File dir)
    throws IOException
  {
    String[] names = dir.list();
    if (names == null) throw new IOException("Cannot list " + dir);
    return (String[])Arrays.stream(names).filter(n -> n.endsWith(".pem")).sorted().toArray(String[]::new);
  }

  PemCertInfo(BIFile file) { this.file = file; }

  public int compare(Object a, Object b)
  {
    return ((PemCertInfo)a).file.getFileName().compareTo(((PemCertInfo)b).file.getFileName());
  }

  public final BIFile file;
}
