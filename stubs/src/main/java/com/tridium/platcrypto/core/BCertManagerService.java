// Stand-in for the host framework: the station's certificate manager, over the key store and
// trust store of the station's own platform.
package com.tridium.platcrypto.core;

import com.tridium.crypto.core.io.ICoreCryptoManager;
import com.tridium.crypto.core.io.ICoreKeyStore;
import com.tridium.platcrypto.daemon.BPlatCryptoManager;
import com.tridium.platform.BPlatformService;
import com.tridium.platform.daemon.LocalSessionUtil;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCertManagerService
  extends BPlatformService
{
  public static final Type TYPE = Sys.loadType(BCertManagerService.class);

  public ICoreCryptoManager getCoreCryptoManager()
  {
    final BPlatCryptoManager platform = new BPlatCryptoManager(LocalSessionUtil.getLocalSession());
    return new ICoreCryptoManager()
    {
      public ICoreKeyStore getKeyStore() throws Exception { return platform.getKeyStore(); }
      public ICoreKeyStore getTrustStore() throws Exception { return platform.getTrustStore(); }
      public boolean isSecure() { return true; }
    };
  }
}
