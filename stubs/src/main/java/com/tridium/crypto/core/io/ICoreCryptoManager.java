// Stand-in for the host framework: a platform's key store and trust store.
package com.tridium.crypto.core.io;

public interface ICoreCryptoManager
{
  ICoreKeyStore getKeyStore() throws Exception;
  ICoreKeyStore getTrustStore() throws Exception;
  boolean isSecure();
}
