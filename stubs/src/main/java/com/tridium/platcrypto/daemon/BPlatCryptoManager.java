// Stand-in for the host framework: the key store and trust store of a platform connection, the
// files its platform.properties names (keyStore, trustStore, storePassword).
package com.tridium.platcrypto.daemon;

import com.tridium.crypto.core.io.CoreKeyStore;
import com.tridium.crypto.core.io.ICoreCryptoManager;
import com.tridium.crypto.core.io.ICoreKeyStore;
import com.tridium.platform.daemon.BDaemonSession;

import java.io.File;

public class BPlatCryptoManager
  implements ICoreCryptoManager
{
  public BPlatCryptoManager(BDaemonSession session) { this.session = session; }

  public BDaemonSession getDaemonSession() { return session; }

  public ICoreKeyStore getKeyStore() throws Exception { return store("keyStore"); }
  public ICoreKeyStore getTrustStore() throws Exception { return store("trustStore"); }
  public boolean isSecure() { return "true".equals(session.getSetting("secure")); }

  private ICoreKeyStore store(String key)
    throws Exception
  {
    return new CoreKeyStore(new File(session.getFolder(), session.getSetting(key)),
      session.getSetting("storePassword").toCharArray());
  }

  private final BDaemonSession session;
}
