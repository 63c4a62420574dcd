// Stand-in for the host framework: a key store entry's alias with its certificate chain.
package com.tridium.crypto.core.cert;

import java.security.cert.X509Certificate;

public class NX509CertificateEntry
{
  public NX509CertificateEntry(String alias, X509Certificate[] chain)
  {
    this.alias = alias;
    this.chain = chain;
  }

  public String getAlias() { return alias; }
  public X509Certificate[] getCertificates() { return chain; }

  private final String alias;
  private final X509Certificate[] chain;
}
