// Stand-in for the host framework: a PEM private key file of a platform with its certificate;
// the key X.pem pairs with the certificate X_cert.pem.
package com.tridium.platform.pki;

import java.io.IOException;
import java.util.Comparator;

import javax.baja.file.BFileSpace;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;

public class ClientPrivateKeyInfo
  implements Comparator
{
  public static final FilePath CLIENT_KEYS_PATH = new FilePath("!certs/keys");
  public static final FilePath CLIENT_CERTS_PATH = new FilePath("!certs/client");
  public static final ClientPrivateKeyInfo BLANK_KEY_CERTIFICATE = new ClientPrivateKeyInfo(null, null);

  public static ClientPrivateKeyInfo[] list(BFileSpace space, FilePath keysDir, FilePath certsDir)
    throws IOException
  {
    String[] names = PemCertInfo.pemNames(space.toLocalFile(keysDir));
    ClientPrivateKeyInfo[] infos = new ClientPrivateKeyInfo[names.length];
    for (int i = 0; i < names.length; i++)
    {
      FilePath cert = certsDir.merge(names[i].substring(0, names[i].length() - 4) + "_cert.pem");
      infos[i] = new ClientPrivateKeyInfo(space.makeFile(keysDir.merge(names[i])), space.makeFile(cert));
    }
    return infos;
  }

  ClientPrivateKeyInfo(BIFile keyFile, BIFile certFile)
  {
    this.keyFile = keyFile;
    this.certFile = certFile;
  }

  public int compare(Object a, Object b)
  {
    return ((ClientPrivateKeyInfo)a).keyFile.getFileName().compareTo(((ClientPrivateKeyInfo)b).keyFile.getFileName());
  }

  public final BIFile keyFile;
  public final BIFile certFile;
}
