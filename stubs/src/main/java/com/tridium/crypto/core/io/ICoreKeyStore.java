// Stand-in for the host framework: a store of certificates and keys.
package com.tridium.crypto.core.io;

import java.security.Key;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public interface ICoreKeyStore
{
  /** NX509CertificateEntry for every entry. */
  Enumeration getCertificates() throws Exception;
  X509Certificate getCertificate(String alias) throws Exception;
  X509Certificate[] getCertificateChain(String alias) throws Exception;
  /** The entry's key; null without a password; a wrong password throws. */
  Key getKey(String alias, char[] password) throws Exception;
}
