// Stand-in for the host framework: an ICoreKeyStore over a JDK key store file.
package com.tridium.crypto.core.io;

import com.tridium.crypto.core.cert.NX509CertificateEntry;

import java.io.File;
import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class CoreKeyStore
  implements ICoreKeyStore
{
  public CoreKeyStore(File file, char[] storePassword)
    throws Exception
  {
    store = KeyStore.getInstance(KeyStore.getDefaultType());
    FileInputStream in = new FileInputStream(file);
    try { store.load(in, storePassword); }
    finally { in.close(); }
  }

  public Enumeration getCertificates()
    throws Exception
  {
    Vector entries = new Vector();
    for (Enumeration e = store.aliases(); e.hasMoreElements();)
    {
      String alias = (String)e.nextElement();
      X509Certificate[] chain = getCertificateChain(alias);
      entries.add(new NX509CertificateEntry(alias, chain != null ? chain : new X509Certificate[] { getCertificate(alias) }));
    }
    Collections.sort(entries, (a, b) -> ((NX509CertificateEntry)a).getAlias().compareTo(((NX509CertificateEntry)b).getAlias()));
    return entries.elements();
  }

  public X509Certificate getCertificate(String alias) throws Exception { return (X509Certificate)store.getCertificate(alias); }

  public X509Certificate[] getCertificateChain(String alias)
    throws Exception
  {
    Certificate[] chain = store.getCertificateChain(alias);
    if (chain == null) return null;
    X509Certificate[] x = new X509Certificate[chain.length];
    System.arraycopy(chain, 0, x, 0, chain.length);
    return x;
  }

  public Key getKey(String alias, char[] password)
    throws Exception
  {
    return password == null ? null : store.getKey(alias, password);
  }

  private final KeyStore store;
}
