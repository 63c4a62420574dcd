/*
 * Builds a Workbench view that edits an IEEE 802.1X adapter settings component: an enable
 * checkbox, the EAP method, identities, passwords, CA certificate and client key choices, and a
 * second set of these for the inner phase of a PEAP or TTLS tunnel. Certificates and keys are
 * offered as drop-down lists built either from crypto key and trust stores or from PEM files
 * listed in file-space directories; when neither can be listed, plain text fields for absolute
 * paths are shown instead. doLoadValue builds the widgets and links their events to setModified
 * and to actions that recompute enabled states. doSaveValue writes the widgets back, turning list
 * choices into paths under destination directories computed by init, and handleComponentEvent
 * pushes outside property changes into the widgets. Enabling runs in the order doSetReadonly,
 * doSetEnabledStates, doHandleEAPMethodChanged, doHandlePhase2Changed, with each step narrowing
 * what the one before allowed.
 */
package com.tridium.platIEEE8021X.ui;

import com.tridium.crypto.core.io.ICoreCryptoManager;
import com.tridium.crypto.core.io.ICoreKeyStore;
import com.tridium.platIEEE8021X.BIEEE8021XAdapterSettings;
import com.tridium.platIEEE8021X.BIEEE8021XEAPMethod;
import com.tridium.platIEEE8021X.BIEEE8021XPlatformService;
import com.tridium.platIEEE8021X.KeyStoreCertInfo;
import com.tridium.platIEEE8021X.TrustStoreCertInfo;
import com.tridium.platcrypto.ui.BCertEntryViewDialog;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.pki.ClientPrivateKeyInfo;
import com.tridium.platform.pki.PemCertInfo;
import com.tridium.platform.ui.util.BBox;
import com.tridium.platform.ui.util.BLimitedFrozenEnumFE;
import com.tridium.platform.ui.util.LabelUtil;
import com.tridium.workbench.fieldeditors.BPasswordFE;

import javax.baja.file.BFileSpace;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.naming.SyntaxException;
import javax.baja.nre.util.Array;
import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.list.ListModel;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.LexiconText;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.view.BWbView;

/**
 * Every constructor first chains to the no-argument constructor, which nulls all fields and
 * creates the tunnel list models, and then calls one of the two init overloads, so the certificate
 * source and the destination directories are fixed before any value is loaded.
 */
public class BIEEE8021XAdapterSettingsEditor extends BWbView
{

  /**
   * Prefers the key and trust stores of the crypto manager and places the destination directories
   * under the alternate path that the session's file space gives for the "!" file path. When the
   * manager is null, or getting the stores or running init throws, the PEM directories of the
   * session's file space are used instead.
   */
  public BIEEE8021XAdapterSettingsEditor(BDaemonSession session, ICoreCryptoManager cryptoManager)
  {
    this();
    if (cryptoManager != null)
    {
      try
      {
        // The field is set before the stores are read so that a failure can be undone in the catch
        // block below.
        this.cryptoManager = cryptoManager;
        clientKeyStore = this.cryptoManager.getKeyStore();
        trustStore = this.cryptoManager.getTrustStore();
        init(clientKeyStore, trustStore, (session.getFileSpace().getAltPath(new FilePath("!"))));
        // Returning here skips the file-based init, so the source file-space fields stay null and
        // doLoadValue lists from the stores.
        return;
      }
      catch (Exception e)
      {
        // Clearing all three fields keeps doLoadValue and doSaveValue off the store branches,
        // because they test clientKeyStore and trustStore for null to decide which list model a
        // drop-down holds.
        this.cryptoManager = null;
        clientKeyStore = null;
        trustStore = null;
      }
    }
    init(session.getFileSpace(),
         ClientPrivateKeyInfo.CLIENT_KEYS_PATH,
         ClientPrivateKeyInfo.CLIENT_CERTS_PATH,
         PemCertInfo.CA_CERTS_PATH,
         session.getFileSpace().getAltPath(new FilePath("!")));
  }


  /**
   * Takes the platform details from a running platform service. The baja home directory reported
   * by the system platform service becomes the base for the destination directories, and the file
   * space is resolved relative to the service.
   */
  public BIEEE8021XAdapterSettingsEditor(BIEEE8021XPlatformService service, ICoreCryptoManager cryptoManager)
  {
    this();

    // The ord is resolved against the given service, so the system platform service must be
    // reachable from it; the cast fails if the ord resolves to another type.
    BSystemPlatformService sps = (BSystemPlatformService)BOrd.make("service:platform:SystemPlatformService").get(service);
    sps.poll();
    // The poll and the long lease come before getBajaHome so that the property is read from a
    // loaded component.
    sps.lease(Integer.MAX_VALUE);
    String bajaHome = sps.getBajaHome().replace('\\', '/');
    // Destination paths need a leading slash, so Windows-style homes are normalised: "C:\niagara"
    // becomes "C:/niagara" and then "/C:/niagara". A home that already starts with '/' is used as
    // is. An empty home string makes charAt(0) throw.
    FilePath bajaHomePath = (bajaHome.charAt(0) == '/') ? new FilePath(bajaHome) : new FilePath("/" + bajaHome);
    if (cryptoManager != null)
    {
      try
      {
        this.cryptoManager = cryptoManager;
        clientKeyStore = this.cryptoManager.getKeyStore();
        trustStore = this.cryptoManager.getTrustStore();
        init(clientKeyStore, trustStore, bajaHomePath);
      }
      catch (Exception e)
      {
        this.cryptoManager = null;
        clientKeyStore = null;
        trustStore = null;
      }
    }
    // The "file:" ord resolved against the service supplies the file space, and the standard
    // client key, client certificate and CA certificate directories of ClientPrivateKeyInfo and
    // PemCertInfo are the listing sources.
    init((BFileSpace)BOrd.make("file:").get(service),
         ClientPrivateKeyInfo.CLIENT_KEYS_PATH,
         ClientPrivateKeyInfo.CLIENT_CERTS_PATH,
         PemCertInfo.CA_CERTS_PATH,
         bajaHomePath);
  }

  /**
   * Builds an editor that lists PEM files from explicit directories of a file space and writes
   * chosen paths under destPath.
   */
  public BIEEE8021XAdapterSettingsEditor(BFileSpace srcFileSpace,
                                         FilePath srcClientKeysDirPath,
                                         FilePath srcClientCertsDirPath,
                                         FilePath srcCaCertsDirPath,
                                         FilePath destPath)
  {
    this();
    init(srcFileSpace, srcClientKeysDirPath, srcClientCertsDirPath, srcCaCertsDirPath, destPath);
  }

  /**
   * Builds an editor that lists entries from the given key store and trust store. Chosen entries
   * are saved as file names under the directories derived from destPath.
   */
  public BIEEE8021XAdapterSettingsEditor(ICoreKeyStore keyStore,
                                         ICoreKeyStore trustStore,
                                         FilePath destPath)
  {
    this();
    init(keyStore, trustStore, destPath);
  }
  /**
   * Records where doLoadValue lists PEM certificates and keys, and derives the three destination
   * directories from destPath. The source fields are read by doLoadValue only when the matching
   * store field is null.
   */
  protected void init(BFileSpace srcFileSpace,
                      FilePath srcClientKeysDirPath,
                      FilePath srcClientCertsDirPath,
                      FilePath srcCaCertsDirPath,
                      FilePath destPath)
  {
    this.srcFileSpace = srcFileSpace;
    this.srcClientCertsDirPath = srcClientCertsDirPath;
    this.srcClientKeysDirPath = srcClientKeysDirPath;
    this.srcCaCertsDirPath = srcCaCertsDirPath;

    // The destination directories are what doSaveValue joins to a selected entry's file name, so
    // the saved setting is a full path rather than a bare name.
    this.destClientKeysDirPath  = makeLocalAbsolutePath(destPath, ClientPrivateKeyInfo.CLIENT_KEYS_PATH);
    this.destClientCertsDirPath = makeLocalAbsolutePath(destPath, ClientPrivateKeyInfo.CLIENT_CERTS_PATH);
    this.destCaCertsDirPath     = makeLocalAbsolutePath(destPath, PemCertInfo.CA_CERTS_PATH);
  }

  /**
   * Store-based counterpart of the other init. It leaves the source file-space fields untouched
   * and derives the same three destination directories from destPath.
   */
  protected void init(ICoreKeyStore keyStore,
                      ICoreKeyStore trustStore,
                      FilePath destPath)
  {
    this.clientKeyStore = keyStore;
    this.trustStore = trustStore;

    this.destClientKeysDirPath  = makeLocalAbsolutePath(destPath, ClientPrivateKeyInfo.CLIENT_KEYS_PATH);
    this.destClientCertsDirPath = makeLocalAbsolutePath(destPath, ClientPrivateKeyInfo.CLIENT_CERTS_PATH);
    this.destCaCertsDirPath     = makeLocalAbsolutePath(destPath, PemCertInfo.CA_CERTS_PATH);
  }

  /**
   * Turns a directory path into one rooted at basePath. A local-absolute subPath is returned
   * unchanged. A sys-home-absolute subPath has each of its names appended to basePath in order:
   * with base "/C:/niagara" and a sys-home path whose names are a and b, the result is
   * "/C:/niagara/a/b", and a depth of zero returns basePath itself. Any other kind of path throws
   * IllegalArgumentException.
   */
  public static FilePath makeLocalAbsolutePath(FilePath basePath, FilePath subPath)
  {
    if (subPath.isLocalAbsolute()) return subPath;
    if (subPath.isSysHomeAbsolute())
    {
      FilePath result = basePath;
      for (int i = 0; i < subPath.depth(); i++)
      {
        result = result.merge(subPath.nameAt(i));
      }
      return result;
    }
    throw new IllegalArgumentException();
  }


  /**
   * Rebuilds the whole widget tree on each load. The main grid holds the outer EAP fields, and a
   * second grid inside a bordered pane holds the tunnel's inner-phase fields. Which widgets exist
   * depends on whether the store or file listings succeeded, so the other methods test each widget
   * field for null before using it.
   */
  @Override
  public final void doLoadValue(BObject value, Context cx)
  {


    mainPane = new BGridPane(2);
    mainPane.setColumnAlign(BHalign.fill);
    mainPane.setValign(BValign.top);
    mainPane.setHalign(BHalign.left);
    mainPane.setColumnGap(10);
    mainPane.setRowGap(6);
    mainPane.setColorRows(false);

    // A checkbox click marks the view modified and also re-runs the enabling rules, because almost
    // every other field depends on the checkbox.
    LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.ieee8021XEnabled.label"), left(use8021xCheckBox = new BCheckBox(getLexicon().getText("IEEE8021XSettingsEditor.ieee8021XEnabled.value"))));
    linkTo(null, use8021xCheckBox, BCheckBox.actionPerformed, setModified);
    linkTo(null, use8021xCheckBox, BCheckBox.actionPerformed, setEnabledStates);

    // A change of EAP method marks the view modified and runs handleEAPMethodChanged, which shows
    // or hides the tunnel pane and clears the fields that the new method does not use.
    LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.EAP.label"), left(eapTypeFE = new BLimitedFrozenEnumFE()));
    linkTo(null, eapTypeFE, BLimitedFrozenEnumFE.pluginModified, setModified);
    linkTo(null, eapTypeFE, BLimitedFrozenEnumFE.pluginModified, handleEAPMethodChanged);

    LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.EAPIdentity.label"), eapIdentityFE = new BTextField("", 32));
    linkTo(null, eapIdentityFE, BTextField.textModified, setModified);
    LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.EAPAnonymousIdentity.label"), eapAnonymousIdentityFE = new BTextField("", 32));
    linkTo(null, eapAnonymousIdentityFE, BTextField.textModified, setModified);
    LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.EAPPassword.label"), eapPasswordFE = new BPasswordFE());
    linkTo(null, eapPasswordFE, BPasswordFE.pluginModified, setModified);

    // The store and file branches below exclude each other, so at most one array of each pair ends
    // up non-null. The array that is set decides which list model both drop-downs of that kind
    // use.
    PemCertInfo[] caCertFileInfos = null;
    ClientPrivateKeyInfo[] clientKeyFileInfos = null;

    TrustStoreCertInfo[] trustStoreCertInfos = null;
    KeyStoreCertInfo[] keyStoreCertInfos = null;

    // A listing that throws leaves its array null, which later makes the editor show the
    // text-field fallback instead of a drop-down.
    if (trustStore != null)
    {
      try
      {
        trustStoreCertInfos = TrustStoreCertInfo.list(trustStore);
      }
      catch (Exception e)
      {
        trustStoreCertInfos = null;
      }
    }
    else if (srcFileSpace != null && srcCaCertsDirPath != null)
    {
      try
      {
        caCertFileInfos = PemCertInfo.list(srcFileSpace, srcCaCertsDirPath);
      }
      catch (Exception e)
      {
        caCertFileInfos = null;
      }
    }

    // The client key lists are chosen the same way as the CA lists: the key store wins, and the
    // file listing is tried only when there is no key store and both source directories are set.
    if (clientKeyStore != null)
    {
      try
      {
        keyStoreCertInfos = KeyStoreCertInfo.list(clientKeyStore);
      }
      catch (Exception e)
      {
        keyStoreCertInfos = null;
      }
    }
    else if (srcFileSpace != null && srcClientCertsDirPath != null && srcClientKeysDirPath != null)
    {
      try
      {
        clientKeyFileInfos = ClientPrivateKeyInfo.list(srcFileSpace, srcClientKeysDirPath, srcClientCertsDirPath);
      }
      catch (Exception e)
      {
        clientKeyFileInfos = null;
      }
    }


    // Store-based lists get a view button beside the drop-down. ViewCertificateCommand only knows
    // the store list models, so the file-based branch below adds the drop-down alone.
    if (trustStoreCertInfos != null)
    {
      BGridPane caCertFEPane = new BGridPane(2);
      caCertFEPane.setHalign(BHalign.left);
      caCertFEPane.setColumnAlign(BHalign.fill);

      caCertFEPane.add(null, caCertDropDown = new BListDropDown());

      viewCaCertButton = new BButton();
      viewCaCertButton.setButtonStyle(BButtonStyle.toolBar);
      viewCaCertButton.setCommand(new ViewCertificateCommand(caCertDropDown), false, true);

      caCertFEPane.add(null, viewCaCertButton);

      LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.CACertDropDown.label"), caCertFEPane);
      // The list model is set after the drop-down is placed in the pane. Its first entry is a
      // blank placeholder that stands for no certificate.
      caCertDropDown.getList().setModel(new TrustStoreModel(trustStoreCertInfos));
      linkTo(null, caCertDropDown, BListDropDown.listActionPerformed, setModified);
    }
    else if (caCertFileInfos != null)
    {
      LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.CACertDropDown.label"), caCertDropDown = new BListDropDown());
      caCertDropDown.getList().setModel(new CACertModel(caCertFileInfos));
      linkTo(null, caCertDropDown, BListDropDown.listActionPerformed, setModified);
    }

    // When no CA list could be built, the CA certificate is typed as a path, and doSaveValue
    // checks that the path is absolute.
    if (caCertDropDown == null)
    {
      LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.CAcert.label"), caCertFE = new BTextField("", 32));
      linkTo(null, caCertFE, BTextField.textModified, setModified);
    }

    if (keyStoreCertInfos != null)
    {
      BGridPane keyCertFEPane = new BGridPane(2);
      keyCertFEPane.setHalign(BHalign.left);
      keyCertFEPane.setColumnAlign(BHalign.fill);
      keyCertFEPane.add(null, clientKeyDropDown = new BListDropDown());

      viewClientKeyButton = new BButton();
      viewClientKeyButton.setButtonStyle(BButtonStyle.toolBar);
      viewClientKeyButton.setCommand(new ViewCertificateCommand(clientKeyDropDown), false, true);

      keyCertFEPane.add(null, viewClientKeyButton);

      LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.clientKeyDropDown.label"), keyCertFEPane);
      clientKeyDropDown.getList().setModel(new KeyStoreModel(keyStoreCertInfos));
      linkTo(null, clientKeyDropDown, BListDropDown.listActionPerformed, setModified);
    }
    else if (clientKeyFileInfos != null)
    {
      LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.clientKeyDropDown.label"), clientKeyDropDown = new BListDropDown());
      clientKeyDropDown.getList().setModel(new ClientKeyModel(clientKeyFileInfos));
      linkTo(null, clientKeyDropDown, BListDropDown.listActionPerformed, setModified);
    }

    // Without a key list, the certificate and the private key become two separate text fields,
    // whereas one drop-down selection supplies both.
    if (clientKeyDropDown == null)
    {
      LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.clientCert.label"), clientCertFE = new BTextField("", 32));
      linkTo(null, clientCertFE, BTextField.textModified, setModified);
      LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.privateKeyFile.label"), privateKeyFileFE = new BTextField("", 32));
      linkTo(null, privateKeyFileFE, BTextField.textModified, setModified);
    }

    // The private key password field exists in every layout, and the enabling rules decide whether
    // it can be edited.
    LabelUtil.addLabelWidgetPair(mainPane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.privateKeyPassword.label"), privateKeyPasswordFE = new BPasswordFE());
    linkTo(null, privateKeyPasswordFE, BPasswordFE.pluginModified, setModified);

    // The value being edited must be a BIEEE8021XAdapterSettings; any other type makes this cast
    // throw.
    BIEEE8021XAdapterSettings settings = (BIEEE8021XAdapterSettings)value;
    use8021xCheckBox.setSelected(settings.getIeee8021XEnabled());
    // The eapMethod property's facets are passed through the context to the enum field editor
    // together with the current method.
    eapTypeFE.loadValue(settings.getEapMethod(),
                        new BasicContext(cx, BIEEE8021XAdapterSettings.eapMethod.getFacets()));
    eapIdentityFE.setText(settings.getIdentity());
    eapAnonymousIdentityFE.setText(settings.getAnonymousIdentity());
    eapPasswordFE.loadValue(settings.getPassword(), cx);

    if (caCertFE != null)
    {
      caCertFE.setText(settings.getCaCertificate());
    }
    if (clientCertFE != null)
    {
      clientCertFE.setText(settings.getClientCertificate());
    }
    if (privateKeyFileFE != null)
    {
      privateKeyFileFE.setText(settings.getPrivateKeyFile());
    }
    // The cast matches the model chosen above: a key drop-down only exists with a KeyStoreModel
    // when clientKeyStore is set, and only with a ClientKeyModel when it is null. The drop-down is
    // selected from the private key path alone.
    if (clientKeyDropDown != null)
    {
      if (clientKeyStore != null)
      {
        ((KeyStoreModel)clientKeyDropDown.getList().getModel()).select(settings.getPrivateKeyFile());
      }
      else
      {
        ((ClientKeyModel)clientKeyDropDown.getList().getModel()).select(settings.getPrivateKeyFile());
      }
    }
    // Same rule for the CA list: trustStore decides between TrustStoreModel and CACertModel,
    // exactly as when the drop-down was built.
    if (caCertDropDown != null)
    {
      if (trustStore != null)
      {
        ((TrustStoreModel)caCertDropDown.getList().getModel()).select(settings.getCaCertificate());
      }
      else
      {
        ((CACertModel)caCertDropDown.getList().getModel()).select(settings.getCaCertificate());
      }
    }
    privateKeyPasswordFE.loadValue(settings.getPrivateKeyPassword(), cx);


    // Grid for the inner-phase settings. It is later wrapped in a labelled border and shown only
    // for PEAP and TTLS.
    BGridPane pane = new BGridPane(2);
    pane.setColumnAlign(BHalign.fill);
    pane.setValign(BValign.top);
    pane.setHalign(BHalign.left);
    pane.setColumnGap(10);
    pane.setRowGap(6);
    pane.setColorRows(false);

    LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.tunnel.phase1.label"), left(tunnelPhase1FE = new BListDropDown()));
    // Existing items and selection are cleared before the shared phase 1 model, created once in
    // initFields, is attached, and the stored phase string is then selected.
    tunnelPhase1FE.getList().getSelection().deselectAll();
    tunnelPhase1FE.getList().removeAllItems();
    tunnelPhase1FE.getList().setModel(peapPhase1Model);
    tunnelPhase1FE.setSelectedItem(settings.getTunnelPhase1());
    // Both the drop-down's own action and its list action mark the view modified, so either way of
    // choosing an entry counts as an edit.
    linkTo(null, tunnelPhase1FE, BListDropDown.actionPerformed, setModified);
    linkTo(null, tunnelPhase1FE, BListDropDown.listActionPerformed, setModified);

    LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.tunnel.phase2.label"), left(tunnelPhase2FE = new BListDropDown()));
    tunnelPhase2FE.getList().getSelection().deselectAll();
    tunnelPhase2FE.getList().removeAllItems();
    tunnelPhase2FE.getList().setModel(peapPhase2Model);
    tunnelPhase2FE.setSelectedItem(settings.getTunnelPhase2());
    linkTo(null, tunnelPhase2FE, BListDropDown.actionPerformed, setModified);
    linkTo(null, tunnelPhase2FE, BListDropDown.listActionPerformed, setModified);
    // Only phase 2 drives further enabling, because only an inner TLS choice needs the second
    // certificate and key fields.
    linkTo(null, tunnelPhase2FE, BListDropDown.listActionPerformed, handlePhase2Changed);

    // The second CA list reuses the arrays listed earlier but gets its own model instance, so the
    // inner and outer selections stay independent.
    if (trustStoreCertInfos != null)
    {
      BGridPane caCertFEPane = new BGridPane(2);
      caCertFEPane.setHalign(BHalign.left);
      caCertFEPane.setColumnAlign(BHalign.fill);
      caCertFEPane.add(null, caCert2DropDown = new BListDropDown());

      viewCaCert2Button = new BButton();
      viewCaCert2Button.setButtonStyle(BButtonStyle.toolBar);
      viewCaCert2Button.setCommand(new ViewCertificateCommand(caCert2DropDown), false, true);
      caCertFEPane.add(null, viewCaCert2Button);

      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.CACertDropDown2.label"), caCertFEPane);
      caCert2DropDown.getList().setModel(new TrustStoreModel(trustStoreCertInfos));
      linkTo(null, caCert2DropDown, BListDropDown.listActionPerformed, setModified);
    }
    else if (caCertFileInfos != null)
    {
      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.CACertDropDown2.label"), caCert2DropDown = new BListDropDown());
      caCert2DropDown.getList().setModel(new CACertModel(caCertFileInfos));
      linkTo(null, caCert2DropDown, BListDropDown.listActionPerformed, setModified);
    }

    if (caCert2DropDown == null)
    {
      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.CAcert2.label"), caCert2FE = new BTextField("", 32));
      linkTo(null, caCert2FE, BTextField.textModified, setModified);
    }

    // The second client key list mirrors the first: store-based with a view button, or file-based
    // without one.
    if (keyStoreCertInfos != null)
    {
      BGridPane keyCertFEPane = new BGridPane(2);
      keyCertFEPane.setHalign(BHalign.left);
      keyCertFEPane.setColumnAlign(BHalign.fill);
      keyCertFEPane.add(null, clientKey2DropDown = new BListDropDown());

      viewClientKey2Button = new BButton();
      viewClientKey2Button.setButtonStyle(BButtonStyle.toolBar);
      viewClientKey2Button.setCommand(new ViewCertificateCommand(clientKey2DropDown), false, true);

      keyCertFEPane.add(null, viewClientKey2Button);

      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.clientKeyDropDown2.label"), keyCertFEPane);
      clientKey2DropDown.getList().setModel(new KeyStoreModel(keyStoreCertInfos));
      linkTo(null, clientKey2DropDown, BListDropDown.listActionPerformed, setModified);
    }
    else if (clientKeyFileInfos != null)
    {
      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.clientKeyDropDown2.label"), clientKey2DropDown = new BListDropDown());
      clientKey2DropDown.getList().setModel(new ClientKeyModel(clientKeyFileInfos));
      linkTo(null, clientKey2DropDown, BListDropDown.listActionPerformed, setModified);
    }

    // Text-field fallback for the inner client certificate and key when no key list exists.
    if (clientKey2DropDown == null)
    {
      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.clientCert2.label"), clientCert2FE = new BTextField("", 32));
      linkTo(null, clientCert2FE, BTextField.textModified, setModified);
      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.privateKeyFile2.label"), privateKeyFile2FE = new BTextField("", 32));
      linkTo(null, privateKeyFile2FE, BTextField.textModified, setModified);
    }

    LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "IEEE8021XSettingsEditor.privateKeyPassword2.label"), privateKeyPassword2FE = new BPasswordFE());
    linkTo(null, privateKeyPassword2FE, BPasswordFE.pluginModified, setModified);

    // The inner-phase widgets are filled from the ...2 properties, following the same text-field
    // or drop-down rules as the outer set.
    if (caCert2FE != null)
    {
      caCert2FE.setText(settings.getCaCertificate2());
    }
    if (clientCert2FE != null)
    {
      clientCert2FE.setText(settings.getClientCertificate2());
    }
    if (privateKeyFile2FE != null)
    {
      privateKeyFile2FE.setText(settings.getPrivateKeyFile2());
    }
    // As above, clientKeyStore tells which model class the inner key drop-down holds.
    if (clientKey2DropDown != null)
    {
      if (clientKeyStore != null)
      {
        ((KeyStoreModel)clientKey2DropDown.getList().getModel()).select(settings.getPrivateKeyFile2());
      }
      else
      {
        ((ClientKeyModel)clientKey2DropDown.getList().getModel()).select(settings.getPrivateKeyFile2());
      }
    }
    if (caCert2DropDown != null)
    {
      if (trustStore != null)
      {
        ((TrustStoreModel)caCert2DropDown.getList().getModel()).select(settings.getCaCertificate2());
      }
      else
      {
        ((CACertModel)caCert2DropDown.getList().getModel()).select(settings.getCaCertificate2());
      }
    }
    if (privateKeyPassword2FE != null)
    {
      privateKeyPassword2FE.loadValue(settings.getPrivateKeyPassword2(), cx);
    }

    // The inner grid gets an inset labelled border, and the outer pane adds 10 pixels of padding
    // on top to separate it from the main grid.
    BBorderPane pane2 = new BBorderPane(pane);
    pane2.setBorder(BBorder.inset);
    pane2.setLabel(LabelUtil.makeLabel(LexiconText.make(TYPE, "IEEE8021XSettingsEditor.tunnel.border.label"), true));
    tunnelParametersPane = new BBorderPane(pane2, 10, 0, 0, 0);

    // The edge pane puts the main grid in the centre and the tunnel pane at the bottom.
    // doHandleEAPMethodChanged later swaps the bottom between the tunnel pane and a blank spacer
    // of the same size.
    eapEdgePane = new BEdgePane(null, tunnelParametersPane, null, null, mainPane);
    // Applying read-only state calls doSetEnabledStates, which reads the checkbox and the other
    // widgets, so it has to run after all widgets exist.
    doSetReadonly(isReadonly());
    setContent(eapEdgePane);
  }


  /**
   * Writes the widgets into the given settings object and returns that same object. A
   * CannotSaveException from saveError stops the save part-way, and the properties set before the
   * failing field have already been changed on the settings.
   */
  @Override
  public final BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    BIEEE8021XAdapterSettings settings = (BIEEE8021XAdapterSettings)value;

    settings.setIeee8021XEnabled(use8021xCheckBox.isSelected());
    settings.setEapMethod((BIEEE8021XEAPMethod)eapTypeFE.saveValue(cx));
    FilePath path = null;
    // The identity is required: a blank or all-space identity aborts the save with the
    // invalid-identity message.
    String txt = eapIdentityFE.getText().trim();
    if (txt == null || txt.length() == 0)
      saveError("IEEE8021XSettingsEditor.cannotSave.invalidIdentity");
    settings.setIdentity(txt);
    // The anonymous identity is optional, and blank input is stored as an empty string.
    txt = eapAnonymousIdentityFE.getText().trim();
    if (txt == null || txt.length() == 0)
      settings.setAnonymousIdentity("");
    else
      settings.setAnonymousIdentity(txt);

    // A typed CA path must parse as a FilePath and be absolute. Blank clears the setting, while
    // relative text such as "ca.pem" or unparsable text aborts the save.
    if (caCertFE != null)
    {
      txt = caCertFE.getText().trim();
      if (txt == null || txt.length() == 0)
      {
        settings.setCaCertificate("");
      }
      else
      {
        try
        {
          path = new FilePath(txt);
          if (path.isAbsolute())
            settings.setCaCertificate(txt);
          else
            saveError("IEEE8021XSettingsEditor.cannotSave.invalidCACertFilePath");
        }
        catch(SyntaxException se)
        {
          saveError("IEEE8021XSettingsEditor.cannotSave.invalidCACertFilePath");
        }
      }
    }
    else if (caCertDropDown != null)
    {
      if (trustStore != null)
      {
        settings.setCaCertificate(((TrustStoreModel)caCertDropDown.getList().getModel()).getSelectedCertPath(destCaCertsDirPath));
      }
      else
      {
        settings.setCaCertificate(((CACertModel)caCertDropDown.getList().getModel()).getSelectedCertPath(destCaCertsDirPath));
      }
    }
    // The typed client certificate and private key paths follow the same blank, absolute or error
    // rule as the CA path.
    if (clientCertFE != null)
    {
      txt = clientCertFE.getText().trim();
      if (txt == null || txt.length() == 0)
      {
        settings.setClientCertificate("");
      }
      else
      {
        try
        {
          path = new FilePath(txt);
          if (path.isAbsolute())
            settings.setClientCertificate(txt);
          else
            saveError("IEEE8021XSettingsEditor.cannotSave.invalidClientCertificate");
        }
        catch(SyntaxException se)
        {
          saveError("IEEE8021XSettingsEditor.cannotSave.invalidClientCertificate");
        }
      }
    }
    if (privateKeyFileFE != null)
    {
      txt = privateKeyFileFE.getText().trim();
      if (txt == null || txt.length() == 0)
      {
        settings.setPrivateKeyFile("");
      }
      else
      {
        try
        {
          path = new FilePath(txt);
          if (path.isAbsolute())
            settings.setPrivateKeyFile(txt);
          else
            saveError("IEEE8021XSettingsEditor.cannotSave.invalidKeyFile");
        }
        catch(SyntaxException se)
        {
          saveError("IEEE8021XSettingsEditor.cannotSave.invalidKeyFile");
        }
      }
    }

    // A single key drop-down selection fills both properties: the key name under the destination
    // keys directory and the certificate name under the destination certificates directory.
    if (clientKeyDropDown != null)
    {
      if (clientKeyStore != null)
      {
        settings.setPrivateKeyFile(((KeyStoreModel)clientKeyDropDown.getList().getModel()).getSelectedKeyPath(destClientKeysDirPath));
        settings.setClientCertificate(((KeyStoreModel)clientKeyDropDown.getList().getModel()).getSelectedCertPath(destClientCertsDirPath));
      }
      else
      {
        settings.setPrivateKeyFile(((ClientKeyModel)clientKeyDropDown.getList().getModel()).getSelectedKeyPath(destClientKeysDirPath));
        settings.setClientCertificate(((ClientKeyModel)clientKeyDropDown.getList().getModel()).getSelectedCertPath(destClientCertsDirPath));
      }
    }
    // The password editors return BPassword values, which are stored as they are.
    settings.setPassword((BPassword)eapPasswordFE.saveValue(cx));
    settings.setPrivateKeyPassword((BPassword)privateKeyPasswordFE.saveValue(cx));

    // Tunnel phases only apply to PEAP and TTLS; for any other method both are stored as empty
    // strings. An empty selection in a phase list is also stored as "".
    if (settings.getEapMethod() == BIEEE8021XEAPMethod.peap ||
        settings.getEapMethod() == BIEEE8021XEAPMethod.ttls)
    {
      String phase1 = (String)tunnelPhase1FE.getSelectedItem();
      settings.setTunnelPhase1(phase1 != null ? phase1 : "");
      String phase2 = (String)tunnelPhase2FE.getSelectedItem();
      settings.setTunnelPhase2(phase2 != null ? phase2 : "");
    }
    else
    {
      settings.setTunnelPhase1("");
      settings.setTunnelPhase2("");
    }

    // The inner-phase fields are saved with the same rules and error messages as the outer ones.
    if (caCert2FE != null)
    {
      txt = caCert2FE.getText().trim();
      if (txt == null || txt.length() == 0)
      {
        settings.setCaCertificate2("");
      }
      else
      {
        try
        {
          path = new FilePath(txt);
          if (path.isAbsolute())
            settings.setCaCertificate2(txt);
          else
            saveError("IEEE8021XSettingsEditor.cannotSave.invalidCACertFilePath");
        }
        catch(SyntaxException se)
        {
          saveError("IEEE8021XSettingsEditor.cannotSave.invalidCACertFilePath");
        }
      }

    }
    // caCert2FE and caCert2DropDown are never both created, so this plain if acts like the else-if
    // used for the outer CA field.
    if (caCert2DropDown != null)
    {
      if (trustStore != null)
      {
        settings.setCaCertificate2(((TrustStoreModel)caCert2DropDown.getList().getModel()).getSelectedCertPath(destCaCertsDirPath));
      }
      else
      {
        settings.setCaCertificate2(((CACertModel)caCert2DropDown.getList().getModel()).getSelectedCertPath(destCaCertsDirPath));
      }
    }
    if (clientCert2FE != null)
    {
      txt = clientCert2FE.getText().trim();
      if (txt == null || txt.length() == 0)
      {
        settings.setClientCertificate2("");
      }
      else
      {
        try
        {
          path = new FilePath(txt);
          if (path.isAbsolute())
            settings.setClientCertificate2(txt);
          else
            saveError("IEEE8021XSettingsEditor.cannotSave.invalidClientCertificate");
        }
        catch(SyntaxException se)
        {
          saveError("IEEE8021XSettingsEditor.cannotSave.invalidClientCertificate");
        }
      }

    }
    if (privateKeyFile2FE != null)
    {
      txt = privateKeyFile2FE.getText().trim();
      if (txt == null || txt.length() == 0)
      {
        settings.setPrivateKeyFile2("");
      }
      else
      {
        try
        {
           path = new FilePath(txt);
           if (path.isAbsolute())
             settings.setPrivateKeyFile2(txt);
           else
             saveError("IEEE8021XSettingsEditor.cannotSave.invalidKeyFile");
        }
         catch(SyntaxException se)
         {
           saveError("IEEE8021XSettingsEditor.cannotSave.invalidKeyFile");
         }
      }
    }

    // The inner key drop-down sets both the inner private key and the inner client certificate,
    // just as the outer one does.
    if (clientKey2DropDown != null)
    {
      if (clientKeyStore != null)
      {
        settings.setPrivateKeyFile2(((KeyStoreModel)clientKey2DropDown.getList().getModel()).getSelectedKeyPath(destClientKeysDirPath));
        settings.setClientCertificate2(((KeyStoreModel)clientKey2DropDown.getList().getModel()).getSelectedCertPath(destClientCertsDirPath));
      }
      else
      {
        settings.setPrivateKeyFile2(((ClientKeyModel)clientKey2DropDown.getList().getModel()).getSelectedKeyPath(destClientKeysDirPath));
        settings.setClientCertificate2(((ClientKeyModel)clientKey2DropDown.getList().getModel()).getSelectedCertPath(destClientCertsDirPath));
      }
    }
    settings.setPrivateKeyPassword2((BPassword)privateKeyPassword2FE.saveValue(cx));

    return settings;
  }


  /**
   * Keeps the open editor in step with changes made elsewhere to the settings component. It
   * ignores events from any other source, reads the changed property's current value and updates
   * only the widget for that property, choosing between the text field and the drop-down in the
   * same way doLoadValue did.
   */
  @Override
  public final void handleComponentEvent(final BComponentEvent event)
  {
    if (!(event.getSourceComponent() instanceof BIEEE8021XAdapterSettings))
      return;

    BIEEE8021XAdapterSettings settings = (BIEEE8021XAdapterSettings)event.getSourceComponent();
    Property property = event.getSlot().asProperty();
    BValue newValue = settings.get(property);

    if (property == BIEEE8021XAdapterSettings.eapMethod)
    {
      if (eapTypeFE != null)
      {
        // After a method change arrives from outside, the enabling rules run again so the visible
        // fields match the new method.
        eapTypeFE.loadValue((BIEEE8021XEAPMethod) newValue);
        doHandleEAPMethodChanged();
      }
    }
    else if (property == BIEEE8021XAdapterSettings.identity)
    {
      if (eapIdentityFE != null)
        eapIdentityFE.setText(newValue.toString().trim());
    }
    else if (property == BIEEE8021XAdapterSettings.anonymousIdentity)
    {
      if (eapAnonymousIdentityFE != null)
        eapAnonymousIdentityFE.setText(newValue.toString().trim());
    }
    else if (property == BIEEE8021XAdapterSettings.password)
    {
      if (eapPasswordFE != null)
        eapPasswordFE.loadValue((BPassword)newValue);
    }
    else if (property == BIEEE8021XAdapterSettings.caCertificate)
    {
      // A text field takes the trimmed text, and a drop-down selects the entry whose name matches
      // the path's last name.
      if (caCertFE != null)
      {
        caCertFE.setText(newValue.toString().trim());
      }
      else if (caCertDropDown != null)
      {
        if (trustStore != null)
        {
          ((TrustStoreModel)caCertDropDown.getList().getModel()).select(settings.getCaCertificate());
        }
        else
        {
          ((CACertModel)caCertDropDown.getList().getModel()).select(newValue.toString().trim());
        }
      }
    }
    else if (property == BIEEE8021XAdapterSettings.clientCertificate)
    {
      // Only the text field is updated. A key drop-down follows privateKeyFile instead, because
      // the key models select by key name.
      if (clientCertFE != null)
        clientCertFE.setText(newValue.toString().trim());
    }
    else if (property == BIEEE8021XAdapterSettings.privateKeyFile)
    {
      if (privateKeyFileFE != null)
      {
        privateKeyFileFE.setText(newValue.toString().trim());
      }
      else if (clientKeyDropDown != null)
      {
        if (clientKeyStore != null)
        {
          ((KeyStoreModel)clientKeyDropDown.getList().getModel()).select(newValue.toString().trim());
        }
        else
        {
          ((ClientKeyModel)clientKeyDropDown.getList().getModel()).select(newValue.toString().trim());
        }
      }
    }
    else if (property == BIEEE8021XAdapterSettings.privateKeyPassword)
    {
      if (privateKeyPasswordFE != null)
        privateKeyPasswordFE.loadValue((BPassword)newValue);
    }
    else if (property == BIEEE8021XAdapterSettings.tunnelPhase1)
    {
      if (tunnelPhase1FE != null)
        tunnelPhase1FE.setSelectedItem(newValue.toString().trim());
    }
    else if (property == BIEEE8021XAdapterSettings.tunnelPhase2)
    {
      if (tunnelPhase2FE != null)
      {
        tunnelPhase2FE.setSelectedItem(newValue.toString().trim());
        // The phase 2 rule runs again because the new inner method decides whether the second
        // certificate and key fields are usable.
        doHandlePhase2Changed();
      }
    }
    else if (property == BIEEE8021XAdapterSettings.caCertificate2)
    {
      if (caCert2FE != null)
        caCert2FE.setText(newValue.toString().trim());
      else if (caCert2DropDown != null)
      {
        if (trustStore != null)
        {
          ((TrustStoreModel)caCert2DropDown.getList().getModel()).select(settings.getCaCertificate2());
        }
        else
        {
          ((CACertModel)caCert2DropDown.getList().getModel()).select(newValue.toString().trim());
        }
      }
    }
    else if (property == BIEEE8021XAdapterSettings.clientCertificate2)
    {
      if (clientCert2FE != null)
        clientCert2FE.setText(newValue.toString().trim());
    }
    else if (property == BIEEE8021XAdapterSettings.privateKeyFile2)
    {
      if (privateKeyFile2FE != null)
      {
        privateKeyFile2FE.setText(newValue.toString().trim());
      }
      else if (clientKey2DropDown != null)
      {
        if (clientKeyStore != null)
        {
          ((KeyStoreModel)clientKey2DropDown.getList().getModel()).select(newValue.toString().trim());
        }
        else
        {
          ((ClientKeyModel)clientKey2DropDown.getList().getModel()).select(newValue.toString().trim());
        }
      }
    }
    else if (property == BIEEE8021XAdapterSettings.privateKeyPassword2)
    {
      if (privateKeyPassword2FE != null)
        privateKeyPassword2FE.loadValue((BPassword)newValue);
    }
  }


  /**
   * Looks up the message under the given lexicon key of this module and throws it, so callers use
   * the call to stop the save at once.
   */
  private final void saveError(String key) throws CannotSaveException
  {
    throw new CannotSaveException(getLexicon().getText(key));
  }

  /**
   * Wrapping the widget in a one-column left-aligned grid keeps it at its preferred width inside a
   * column whose alignment is fill.
   */
  private final BWidget left(BWidget w)
  {
    BGridPane pane = new BGridPane(1);
    pane.setHalign(BHalign.left);
    pane.setColumnAlign(BHalign.left);
    pane.add(null, w);
    return pane;
  }


  /**
   * The checkbox, in a writable view, sets the base state of the method and identity fields. The
   * EAP method and phase 2 rules then narrow the remaining fields.
   */
  public final void doSetEnabledStates()
  {
    // Every field is usable only when the view is writable and 802.1X is switched on.
    boolean isEnabled = !isReadonly() && use8021xCheckBox.isSelected();

    if (eapTypeFE != null)
    {
      eapTypeFE.setEnabled(isEnabled);
      eapTypeFE.setReadonly(!isEnabled);
    }
    if (eapIdentityFE  != null)
    {
      eapIdentityFE.setEditable(isEnabled);
      eapIdentityFE.setEnabled(isEnabled);
    }
    // The method rule runs before the phase 2 rule because the method rule may reset the phase 2
    // selection to its blank first entry, which the phase 2 rule then reads.
    doHandleEAPMethodChanged();
    doHandlePhase2Changed();
  }
  /**
   * Applies the field rules for the selected EAP method. PEAP and TTLS use the password, anonymous
   * identity and CA certificate. TLS uses the client certificate, key, key password and CA
   * certificate. LEAP uses only the password. Fields a method does not use are cleared and
   * disabled, and key and CA drop-downs are reset to their blank first entry. A method that
   * matches none of the three leaves the outer fields as they were.
   */
  public void doHandleEAPMethodChanged()
  {
    // The resets below run with the modified state locked.
    lockModifiedState();

    boolean isEnabled = !isReadonly() && use8021xCheckBox.isSelected();
    boolean isDisabled = !isEnabled;
    // The bottom of the edge pane is emptied first. The end of this method then sets it to the
    // tunnel pane or to a spacer of the same size.
    eapEdgePane.setBottom(new BNullWidget());

    BIEEE8021XEAPMethod newEapMethod = null;
    try
    {
      // The method is read from the field editor rather than the settings, so the rules follow the
      // user's unsaved choice.
      newEapMethod = (BIEEE8021XEAPMethod)eapTypeFE.saveValue();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }

    if (newEapMethod == BIEEE8021XEAPMethod.peap ||
        newEapMethod == BIEEE8021XEAPMethod.ttls)
    {
      if (eapPasswordFE != null)
      {
        eapPasswordFE.setEnabled(isEnabled);
        eapPasswordFE.setReadonly(isDisabled);
      }
      if (newEapMethod == BIEEE8021XEAPMethod.ttls ||
          newEapMethod == BIEEE8021XEAPMethod.peap)
      {
        eapAnonymousIdentityFE.setEnabled(isEnabled);
        eapAnonymousIdentityFE.setEditable(isEnabled);
      }
      else
      {
        eapAnonymousIdentityFE.setEnabled(false);
        eapAnonymousIdentityFE.setEditable(false);
        eapAnonymousIdentityFE.setText("");
      }
      if (clientCertFE != null)
      {
        clientCertFE.setEnabled(false);
        clientCertFE.setEditable(false);
        clientCertFE.setText("");
      }
      if (privateKeyFileFE != null)
      {
        privateKeyFileFE.setEnabled(false);
        privateKeyFileFE.setEditable(false);
        privateKeyFileFE.setText("");
      }
      if (clientKeyDropDown != null)
      {
        clientKeyDropDown.setEnabled(false);
        // Selecting index 0 picks the blank entry, which doSaveValue turns into an empty path.
        clientKeyDropDown.getList().getSelection().select(0);
      }
      if (viewClientKeyButton != null)
      {
        viewClientKeyButton.setEnabled(false);
      }
      if (privateKeyPasswordFE != null)
      {
        privateKeyPasswordFE.setEnabled(false);
        privateKeyPasswordFE.setReadonly(true);
        privateKeyPasswordFE.loadValue(BPassword.make(""));
      }
      if (caCertFE != null)
      {
        caCertFE.setEnabled(isEnabled);
        caCertFE.setEditable(isEnabled);
      }
      if (caCertDropDown != null)
      {
        caCertDropDown.setEnabled(isEnabled);
      }
      if (viewCaCertButton != null)
      {
        viewCaCertButton.setEnabled(isEnabled);
      }
    }
    else if (newEapMethod == BIEEE8021XEAPMethod.tls)
    {
      if (eapPasswordFE != null)
      {
        eapPasswordFE.setEnabled(false);
        eapPasswordFE.setReadonly(true);
        eapPasswordFE.loadValue(BPassword.make(""));
      }
      if (eapAnonymousIdentityFE != null)
      {
        eapAnonymousIdentityFE.setEnabled(false);
        eapAnonymousIdentityFE.setEditable(false);
        eapAnonymousIdentityFE.setText("");
      }

      if (clientCertFE != null)
      {
        clientCertFE.setEnabled(isEnabled);
        clientCertFE.setEditable(isEnabled);
      }
      if (privateKeyFileFE != null)
      {
        privateKeyFileFE.setEnabled(isEnabled);
        privateKeyFileFE.setEditable(isEnabled);
      }
      if (clientKeyDropDown != null)
      {
        clientKeyDropDown.setEnabled(isEnabled);
      }
      if (viewClientKeyButton != null)
      {
        viewClientKeyButton.setEnabled(isEnabled);
      }
      if (privateKeyPasswordFE != null)
      {
        privateKeyPasswordFE.setEnabled(isEnabled);
        privateKeyPasswordFE.setReadonly(isDisabled);
      }
      if (caCertFE != null)
      {
        caCertFE.setEnabled(isEnabled);
        caCertFE.setEditable(isEnabled);
      }
      if (caCertDropDown != null)
      {
        caCertDropDown.setEnabled(isEnabled);
      }
      if (viewCaCertButton != null)
      {
        viewCaCertButton.setEnabled(isEnabled);
      }

    }
    else if (newEapMethod == BIEEE8021XEAPMethod.leap)
    {
      if (eapPasswordFE != null)
      {
        eapPasswordFE.setEnabled(isEnabled);
        eapPasswordFE.setReadonly(isDisabled);
      }
      if (eapAnonymousIdentityFE != null)
      {
        eapAnonymousIdentityFE.setEnabled(false);
        eapAnonymousIdentityFE.setEditable(false);
        eapAnonymousIdentityFE.setText("");
      }
      if (clientCertFE != null)
      {
        clientCertFE.setEnabled(false);
        clientCertFE.setEditable(false);
        clientCertFE.setText("");
      }
      if (privateKeyFileFE != null)
      {
        privateKeyFileFE.setEnabled(false);
        privateKeyFileFE.setEditable(false);
        privateKeyFileFE.setText("");
      }
      if (clientKeyDropDown != null)
      {
        clientKeyDropDown.setEnabled(false);
        clientKeyDropDown.getList().getSelection().select(0);
      }
      if (viewClientKeyButton != null)
      {
        viewClientKeyButton.setEnabled(false);
      }
      if (privateKeyPasswordFE != null)
      {
        privateKeyPasswordFE.setEnabled(false);
        privateKeyPasswordFE.setReadonly(true);
        privateKeyPasswordFE.loadValue(BPassword.make(""));
      }

      if (caCertFE != null)
      {
        caCertFE.setEnabled(false);
        caCertFE.setEditable(false);
        caCertFE.setText("");
      }
      if (caCertDropDown != null)
      {
        caCertDropDown.setEnabled(false);
        caCertDropDown.getList().getSelection().select(0);
      }
      if (viewCaCertButton != null)
      {
        viewCaCertButton.setEnabled(false);
      }
    }

    // The tunnel pane is shown only for the two tunnelled methods, and its phase lists follow the
    // enabled state.
    if (newEapMethod == BIEEE8021XEAPMethod.peap ||
        newEapMethod == BIEEE8021XEAPMethod.ttls)
    {
      if (tunnelPhase1FE != null)
      {
        tunnelPhase1FE.setEnabled(isEnabled);
      }
      if (tunnelPhase2FE != null)
      {
        tunnelPhase2FE.setEnabled(isEnabled);
      }
      eapEdgePane.setBottom(tunnelParametersPane);

    }
    else
    {
      // The preferred size is computed here because the spacer below is sized from the hidden
      // pane's preferred width and height.
      tunnelParametersPane.computePreferredSize();
      if (tunnelPhase1FE != null)
      {
        // Index 0 in both phase models is the empty string, so the saved phase would be "" even
        // without the clearing in doSaveValue.
        tunnelPhase1FE.getList().getSelection().select(0);
      }
      if (tunnelPhase2FE != null)
      {
        tunnelPhase2FE.getList().getSelection().select(0);
      }

      if (clientCert2FE != null)
      {
        clientCert2FE.setText("");
      }
      if (privateKeyFile2FE != null)
      {
        privateKeyFile2FE.setText("");
      }
      if (clientKey2DropDown != null)
      {
        clientKey2DropDown.getList().getSelection().select(0);
      }
      if (privateKeyPassword2FE != null)
      {
        privateKeyPassword2FE.loadValue(BPassword.make(""));
      }

      if (caCert2FE != null)
      {
        caCert2FE.setText("");
      }
      if (caCert2DropDown != null)
      {
        caCert2DropDown.getList().getSelection().select(0);
      }
      if (viewCaCert2Button != null)
      {
        viewCaCert2Button.setEnabled(false);
      }
      if (viewClientKey2Button != null)
      {
        viewClientKey2Button.setEnabled(false);
      }

      // empty boxes keep the space of the hidden tunnel pane so the layout doesn't jump
      eapEdgePane.setBottom(new BEdgePane(null, new BBox(tunnelParametersPane.getPreferredWidth(), 0),
                                          new BBox(0, tunnelParametersPane.getPreferredHeight()), null, null));
    }
    unlockModifiedState();
  }
  /**
   * Enables the second certificate and key set only when the inner method is TLS; for any other
   * value they are cleared, disabled and reset to the blank entry. It is reached from the phase 2
   * list action, from doSetEnabledStates and from outside changes to tunnelPhase2.
   */
  public void doHandlePhase2Changed()
  {
    lockModifiedState();

    boolean isEnabled = !isReadonly() && use8021xCheckBox.isSelected();
    boolean isDisabled = !isEnabled;

    String phase2 = (String)tunnelPhase2FE.getList().getSelectedItem();
    // Examples: "auth=TLS" enables the second set, while "auth=MSCHAPV2" or the blank "" clears
    // it. A null selection also takes the clearing branch.
    if (phase2 != null && (phase2.equals("auth=TLS") || phase2.equals("autheap=TLS")))
    {
      if (clientCert2FE != null)
      {
        clientCert2FE.setEnabled(isEnabled);
        clientCert2FE.setEditable(isEnabled);
      }
      if (privateKeyFile2FE != null)
      {
        privateKeyFile2FE.setEnabled(isEnabled);
        privateKeyFile2FE.setEditable(isEnabled);
      }
      if (clientKey2DropDown != null)
      {
        clientKey2DropDown.setEnabled(isEnabled);
      }
      if (viewClientKey2Button != null)
      {
        viewClientKey2Button.setEnabled(isEnabled);
      }
      if (privateKeyPassword2FE != null)
      {
        privateKeyPassword2FE.setEnabled(isEnabled);
        privateKeyPassword2FE.setReadonly(isDisabled);
      }
      if (caCert2FE != null)
      {
        caCert2FE.setEnabled(isEnabled);
        caCert2FE.setEditable(isEnabled);
      }
      if (caCert2DropDown != null)
      {
        caCert2DropDown.setEnabled(isEnabled);
      }
      if (viewCaCert2Button != null)
      {
        viewCaCert2Button.setEnabled(isEnabled);
      }
    }
    else
    {
      if (clientCert2FE != null)
      {
        clientCert2FE.setEnabled(false);
        clientCert2FE.setEditable(false);
        clientCert2FE.setText("");
      }
      if (privateKeyFile2FE != null)
      {
        privateKeyFile2FE.setEnabled(false);
        privateKeyFile2FE.setEditable(false);
        privateKeyFile2FE.setText("");
      }
      if (clientKey2DropDown != null)
      {
        clientKey2DropDown.setEnabled(false);
        clientKey2DropDown.getList().getSelection().select(0);
      }
      if (viewClientKey2Button != null)
      {
        viewClientKey2Button.setEnabled(false);
      }
      if (privateKeyPassword2FE != null)
      {
        privateKeyPassword2FE.setEnabled(false);
        privateKeyPassword2FE.setReadonly(true);
        privateKeyPassword2FE.loadValue(BPassword.make(""));
      }

      if (caCert2FE != null)
      {
        caCert2FE.setEnabled(false);
        caCert2FE.setEditable(false);
        caCert2FE.setText("");
      }
      if (caCert2DropDown != null)
      {
        caCert2DropDown.setEnabled(false);
        caCert2DropDown.getList().getSelection().select(0);
      }
      if (viewCaCert2Button != null)
      {
        viewCaCert2Button.setEnabled(false);
      }
    }
    unlockModifiedState();
  }

  /**
   * First opens or closes every existing widget by the read-only flag alone, and then
   * doSetEnabledStates narrows them by checkbox, method and phase 2. The checkbox itself is only
   * switched here.
   */
  @Override
  public void doSetReadonly(boolean readonly)
  {
    if (use8021xCheckBox != null)
      use8021xCheckBox.setEnabled(!readonly);
    if (eapTypeFE != null)
    {
      eapTypeFE.setEnabled(!readonly);
      eapTypeFE.setReadonly(readonly);
    }
    if (eapIdentityFE != null)
    {
      eapIdentityFE.setEditable(!readonly);
      eapIdentityFE.setEnabled(!readonly);
    }
    if (eapAnonymousIdentityFE != null)
    {
      eapAnonymousIdentityFE.setEditable(!readonly);
      eapAnonymousIdentityFE.setEnabled(!readonly);
    }
    if (eapPasswordFE != null)
    {
      eapPasswordFE.setEnabled(!readonly);
      eapPasswordFE.setReadonly(readonly);
    }
    if (clientCertFE != null)
    {
      clientCertFE.setEnabled(!readonly);
      clientCertFE.setEditable(!readonly);
    }
    if (privateKeyFileFE != null)
    {
      privateKeyFileFE.setEnabled(!readonly);
      privateKeyFileFE.setEditable(!readonly);
    }
    if (clientKeyDropDown != null)
    {
      clientKeyDropDown.setEnabled(!readonly);
    }
    if (viewClientKeyButton != null)
    {
      viewClientKeyButton.setEnabled(!readonly);
    }
    if (privateKeyPasswordFE  != null)
    {
      privateKeyPasswordFE.setEnabled(!readonly);
      privateKeyPasswordFE.setReadonly(readonly);
    }
    if (caCertFE != null)
    {
      caCertFE.setEnabled(!readonly);
      caCertFE.setEditable(!readonly);
    }
    if (caCertDropDown != null)
    {
      caCertDropDown.setEnabled(!readonly);
    }
    if (viewCaCertButton != null)
    {
      viewCaCertButton.setEnabled(!readonly);
    }
    if (tunnelPhase1FE != null)
    {
      tunnelPhase1FE.setEnabled(!readonly);
    }
    if (tunnelPhase2FE != null)
    {
      tunnelPhase2FE.setEnabled(!readonly);
    }
    if (clientCert2FE != null)
    {
      clientCert2FE.setEnabled(!readonly);
      clientCert2FE.setEditable(!readonly);
    }
    if (privateKeyFile2FE != null)
    {
      privateKeyFile2FE.setEnabled(!readonly);
      privateKeyFile2FE.setEditable(!readonly);
    }
    if (clientKey2DropDown != null)
    {
      clientKey2DropDown.setEnabled(!readonly);
    }
    if (viewClientKey2Button != null)
    {
      viewClientKey2Button.setEnabled(!readonly);
    }
    if (privateKeyPassword2FE  != null)
    {
      privateKeyPassword2FE.setEnabled(!readonly);
      privateKeyPassword2FE.setReadonly(readonly);
    }
    if (caCert2FE != null)
    {
      caCert2FE.setEnabled(!readonly);
      caCert2FE.setEditable(!readonly);
    }
    if (caCert2DropDown != null)
    {
      caCert2DropDown.setEnabled(!readonly);
    }
    if (viewCaCert2Button != null)
    {
      viewCaCert2Button.setEnabled(!readonly);
    }
    doSetEnabledStates();
  }


  /**
   * Opens a certificate viewer for the entry selected in its drop-down. It acts only when the
   * drop-down holds a key store or trust store model and the blank placeholder is not selected.
   * Errors are printed and the command returns no artifact.
   */
  private class ViewCertificateCommand extends Command
  {

    public ViewCertificateCommand(BListDropDown dropDown)
    {
      // The label and icon come from this module's lexicon under the view-certificate command key.
      super(BIEEE8021XAdapterSettingsEditor.this, TYPE.getModule(), "IEEE8021XSettingsEditor.command.viewCert");
      this.dropDown = dropDown;
    }

    @Override
    public CommandArtifact doInvoke()
    {
      try
      {
        if (dropDown.getList().getModel() instanceof KeyStoreModel)
        {
          KeyStoreCertInfo curCertInfo = (KeyStoreCertInfo)dropDown.getSelectedItem();
          if (curCertInfo != KeyStoreCertInfo.BLANK_KEY_CERTIFICATE)
            BCertEntryViewDialog.show(getOwner(), curCertInfo.cert());
        }
        else if (dropDown.getList().getModel() instanceof TrustStoreModel)
        {
          TrustStoreCertInfo curCertInfo = (TrustStoreCertInfo)dropDown.getSelectedItem();
          if (curCertInfo != TrustStoreCertInfo.BLANK_CERTIFICATE)
            BCertEntryViewDialog.show(getOwner(), curCertInfo.cert());
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return null;
    }


    private BListDropDown dropDown;

  }


  /**
   * List model over PEM CA certificate files. Index 0 is a blank placeholder shown as "NONE", and
   * the remaining entries are the listed files that have a file, sorted. Paths are matched and
   * built from file names only.
   */
  private static class CACertModel extends ListModel
  {
    public String getSelectedCertPath(FilePath path)
    {
      // A lead below 1 covers both the blank entry (0) and no selection, and both give an empty
      // path.
      int selectedIndex = getSelection().getLead();
      if (selectedIndex < 1)
      {
        return "";
      }
      else
      {
        // Example: with the file "b.pem" selected and a destination of "/C:/niagara/certs", the
        // result is the body of "/C:/niagara/certs/b.pem".
        return path.merge(caCertInfo(selectedIndex).file.getFileName()).getBody();
      }
    }

    /**
     * Selects the entry whose file name equals the last name of the given path, searching from
     * index 1 so the blank entry is never matched. An empty or null path selects the blank entry,
     * and an unmatched name leaves nothing selected.
     */
    public void select(String path)
    {
      if (path == null || path.length() == 0)
      {
        getSelection().select(0);
      }
      else
      {
        String fileName = new FilePath(path).getName();
        for (int i = 1; i < getItemCount(); i++)
        {
          if (caCertInfo(i).file.getFileName().equals(fileName))
          {
            getSelection().select(i);
            return;
          }
        }
        getSelection().deselectAll();
      }
    }

    public CACertModel(PemCertInfo[] infos)
    {
      for (int i=0; i<infos.length; i++)
      {
        if (infos[i].file != null)
          items.add(infos[i]);
      }

      items.sort();
      // The blank entry is inserted after sorting so it always stays at index 0.
      items.add(0, PemCertInfo.BLANK_CERTIFICATE);
    }

    public PemCertInfo caCertInfo(int index)
    {
      return (PemCertInfo)items.get(index);
    }

    public int getItemCount()
    {
      return items.size();
    }

    /**
     * Index 0 is shown as the text "NONE", and other entries are shown by file name.
     */
    public Object getItem(int index)
    {
      if (index == 0)
      {
        return "NONE";
      }
      else
      {
        return caCertInfo(index).file.getFileName();
      }
    }


    private Array items = new Array(PemCertInfo.class);

  }


  /**
   * List model over trust store entries with an alias, sorted, with the blank certificate at index
   * 0. Each entry's destination name is what is saved and what select matches against.
   */
  private static class TrustStoreModel extends ListModel
  {
    public String getSelectedCertPath(FilePath path)
    {
      int selectedIndex = getSelection().getLead();
      if (selectedIndex < 1)
      {
        return "";
      }
      else
      {
        // The saved CA path is the destination directory joined with the entry's destination name.
        return path.merge(caCertInfo(selectedIndex).destination()).getBody();
      }
    }

    public void select(String path)
    {
      if (path == null || path.length() == 0)
      {
        getSelection().select(0);
      }
      else
      {
        String fileName = new FilePath(path).getName();
        for (int i = 1; i < getItemCount(); i++)
        {
          if (caCertInfo(i).destination().equals(fileName))
          {
            getSelection().select(i);
            return;
          }
        }
        getSelection().deselectAll();
      }
    }

    public TrustStoreModel(TrustStoreCertInfo[] infos)
    {
      for (int i=0; i<infos.length; i++)
      {
        if (infos[i].alias() != null)
          items.add(infos[i]);
      }

      items = items.sort();

      items.add(0, TrustStoreCertInfo.BLANK_CERTIFICATE);
    }

    public TrustStoreCertInfo caCertInfo(int index)
    {
      return (TrustStoreCertInfo)items.get(index);
    }

    public int getItemCount()
    {
      return items.size();
    }

    /**
     * Unlike the file models, this returns the info objects themselves, so ViewCertificateCommand
     * can cast the selected item and read its certificate.
     */
    public Object getItem(int index)
    {
      if (index == 0)
      {
        return TrustStoreCertInfo.BLANK_CERTIFICATE;
      }
      else
      {
        return caCertInfo(index);
      }
    }


    private Array items = new Array(TrustStoreCertInfo.class);

  }


  /**
   * List model over key store entries with an alias, sorted, with the blank key entry at index 0.
   * Each entry names both a destination key file and a destination certificate file.
   */
  private static class KeyStoreModel extends ListModel
  {
    public String getSelectedKeyPath(FilePath path)
    {
      int selectedIndex = getSelection().getLead();
      if (selectedIndex < 1)
      {
        return "";
      }
      else
      {
        return path.merge(keyInfo(selectedIndex).destinationKey()).getBody();
      }
    }

    public String getSelectedCertPath(FilePath path)
    {
      int selectedIndex = getSelection().getLead();
      if (selectedIndex < 1)
      {
        return "";
      }
      else
      {
        return path.merge(keyInfo(selectedIndex).destinationCert()).getBody();
      }
    }

    /**
     * Matching uses the destination key name only, so the saved private key path alone restores
     * the selection.
     */
    public void select(String path)
    {
      if (path == null || path.length() == 0)
      {
        getSelection().select(0);
      }
      else
      {
        String fileName = new FilePath(path).getName();
        for (int i = 1; i < getItemCount(); i++)
        {
          if (keyInfo(i).destinationKey().equals(fileName))
          {
            getSelection().select(i);
            return;
          }
        }
        getSelection().deselectAll();
      }
    }

    public KeyStoreModel(KeyStoreCertInfo[] infos)
    {
      for (int i=0; i<infos.length; i++)
      {
        if (infos[i].alias() != null)
          items.add(infos[i]);
      }

      items = items.sort();

      items.add(0, KeyStoreCertInfo.BLANK_KEY_CERTIFICATE);
    }

    public KeyStoreCertInfo keyInfo(int index)
    {
      return (KeyStoreCertInfo)items.get(index);
    }

    public int getItemCount()
    {
      return items.size();
    }

    public Object getItem(int index)
    {
      if (index == 0)
      {
        return KeyStoreCertInfo.BLANK_KEY_CERTIFICATE;
      }
      else
      {
        return keyInfo(index);
      }
    }


    private Array items = new Array(KeyStoreCertInfo.class);

  }


  /**
   * List model over listed PEM client keys that have a key file, sorted, with a blank entry at
   * index 0 shown as "NONE". Each entry pairs a key file with a certificate file, and the two file
   * names are joined to separate destination directories.
   */
  private static class ClientKeyModel extends ListModel
  {
    public String getSelectedKeyPath(FilePath path)
    {
      int selectedIndex = getSelection().getLead();
      if (selectedIndex < 1)
      {
        return "";
      }
      else
      {
        return path.merge(keyInfo(selectedIndex).keyFile.getFileName()).getBody();
      }
    }

    public String getSelectedCertPath(FilePath path)
    {
      int selectedIndex = getSelection().getLead();
      if (selectedIndex < 1)
      {
        return "";
      }
      else
      {
        return path.merge(keyInfo(selectedIndex).certFile.getFileName()).getBody();
      }
    }

    /**
     * Selection is matched on the key file name, and the certificate is then implied by the chosen
     * entry.
     */
    public void select(String path)
    {
      if (path == null || path.length() == 0)
      {
        getSelection().select(0);
      }
      else
      {
        String fileName = new FilePath(path).getName();
        for (int i = 1; i < getItemCount(); i++)
        {
          if (keyInfo(i).keyFile.getFileName().equals(fileName))
          {
            getSelection().select(i);
            return;
          }
        }
        getSelection().deselectAll();
      }
    }

    public ClientKeyModel(ClientPrivateKeyInfo[] infos)
    {
      for (int i=0; i<infos.length; i++)
      {
        if (infos[i].keyFile != null)
          items.add(infos[i]);
      }

      items = items.sort();

      items.add(0, ClientPrivateKeyInfo.BLANK_KEY_CERTIFICATE);
    }

    public ClientPrivateKeyInfo keyInfo(int index)
    {
      return (ClientPrivateKeyInfo)items.get(index);
    }

    public int getItemCount()
    {
      return items.size();
    }

    public Object getItem(int index)
    {
      if (index == 0)
      {
        return "NONE";
      }
      else
      {
        return keyInfo(index).keyFile.getFileName();
      }
    }


    private Array items = new Array(ClientPrivateKeyInfo.class);

  }


  /**
   * Fixed list of tunnel phase strings in the given order, with null entries dropped. Unlike the
   * certificate models it adds no placeholder, so the arrays passed in start with "".
   */
  private static class TunnelModel extends ListModel
  {
    public TunnelModel(String[] in)
    {
      for (int i=0; i<in.length; i++)
      {
        if (in[i] != null)
          items.add(in[i]);
      }
    }

    public String tunnelInfo(int index)
    {
      return (String)items.get(index);
    }

    public int getItemCount()
    {
      return items.size();
    }

    public Object getItem(int index)
    {
      return tunnelInfo(index);
    }


    private Array items = new Array(String.class);

  }



  
  /**
   * Action linked from the checkbox in doLoadValue. Invoking it runs doSetEnabledStates.
   */
  public static final Action setEnabledStates = newAction(0, null);
  
  public void setEnabledStates() { invoke(setEnabledStates, null, null); }
  
  
  /**
   * Action run when the EAP method editor reports a change, and it runs doHandleEAPMethodChanged.
   */
  public static final Action handleEAPMethodChanged = newAction(4, null);
  
  public void handleEAPMethodChanged() { invoke(handleEAPMethodChanged, null, null); }
  
  
  /**
   * Action run by the phase 2 list action, and it runs doHandlePhase2Changed.
   */
  public static final Action handlePhase2Changed = newAction(4, null);
  
  public void handlePhase2Changed() { invoke(handlePhase2Changed, null, null); }
  
  
  public Type getType() { return TYPE; }
  
  /**
   * The type also scopes every lexicon key used in this view.
   */
  public static final Type TYPE = Sys.loadType(BIEEE8021XAdapterSettingsEditor.class);

  public BIEEE8021XAdapterSettingsEditor()
  {
    initFields();
  }

  /**
   * Sets every widget, source and destination field to null, so a null field later means the
   * matching widget or source does not exist. The two tunnel models are the only objects created
   * here, and every load reuses them.
   */
  private void initFields()
  {

    mainPane = null;
    tunnelParametersPane = null;
    eapEdgePane = null;
    use8021xCheckBox = null;
    eapTypeFE = null;
    srcFileSpace = null;
    eapIdentityFE = null;
    eapAnonymousIdentityFE = null;
    eapPasswordFE = null;

    cryptoManager = null;
    clientKeyStore = null;
    trustStore = null;

    srcClientCertsDirPath = null;
    srcClientKeysDirPath = null;
    srcCaCertsDirPath = null;

    destClientCertsDirPath = null;
    destClientKeysDirPath = null;
    destCaCertsDirPath = null;

    caCertFE = null;
    clientCertFE = null;
    privateKeyFileFE = null;
    privateKeyPasswordFE = null;

    clientKeyDropDown = null;
    caCertDropDown = null;

    viewClientKeyButton = null;
    viewCaCertButton = null;

    tunnelPhase1FE = null;
    tunnelPhase2FE = null;

    // Nine phase 1 choices: blank, each single PEAP label or version setting, and the four version
    // and label pairs.
    peapPhase1Model = new TunnelModel(new String[]{"", "peaplabel=0", "peaplabel=1", "peapver=0",
                                                   "peapver=1", "peapver=0 peaplabel=0",
                                                   "peapver=1 peaplabel=0", "peapver=0 peaplabel=1",
                                                   "peapver=1 peaplabel=1" } );

    // Three phase 2 choices. Of these, only "auth=TLS" enables the second certificate and key
    // fields in doHandlePhase2Changed.
    peapPhase2Model = new TunnelModel(new String[]{"", "auth=MSCHAPV2", "auth=TLS"} );

    caCert2FE = null;
    clientCert2FE = null;
    privateKeyFile2FE = null;
    privateKeyPassword2FE = null;

    clientKey2DropDown = null;
    caCert2DropDown = null;

    viewClientKey2Button = null;
    viewCaCert2Button = null;

  }
  private BGridPane mainPane;

  /**
   * Bordered pane holding the inner-phase grid. It is kept so doHandleEAPMethodChanged can put it
   * back at the bottom or measure it for the spacer.
   */
  private BBorderPane tunnelParametersPane;
  /**
   * Root content of the view. Its centre is the main grid, and its bottom changes with the EAP
   * method.
   */
  private BEdgePane eapEdgePane;

  private BCheckBox use8021xCheckBox;
  private BLimitedFrozenEnumFE eapTypeFE;

  /**
   * Source of PEM listings. doLoadValue reads it only when the matching store field is null.
   */
  private BFileSpace srcFileSpace;

  private BTextField eapIdentityFE;
  private BTextField eapAnonymousIdentityFE;
  private BPasswordFE eapPasswordFE;

  /**
   * Set only when the store-based listings are used. trustStore and clientKeyStore also tell the
   * other methods which list model class each drop-down holds.
   */
  private ICoreCryptoManager cryptoManager;
  private ICoreKeyStore clientKeyStore;
  private ICoreKeyStore trustStore;

  /**
   * Directories in srcFileSpace from which PEM CA certificates, client certificates and client
   * keys are listed.
   */
  private FilePath srcClientCertsDirPath;
  private FilePath srcClientKeysDirPath;
  private FilePath srcCaCertsDirPath;

  /**
   * Directories that selected file names are joined to when saving. They are derived in init by
   * makeLocalAbsolutePath.
   */
  private FilePath destClientCertsDirPath;
  private FilePath destClientKeysDirPath;
  private FilePath destCaCertsDirPath;

  /**
   * Text-field fallbacks, created only when no list exists for that kind of file.
   */
  private BTextField caCertFE;
  private BTextField clientCertFE;
  private BTextField privateKeyFileFE;
  private BPasswordFE privateKeyPasswordFE;

  /**
   * Created only when a store or file listing succeeded. Exactly one of a drop-down and its
   * text-field fallback exists after a load.
   */
  private BListDropDown clientKeyDropDown;
  private BListDropDown caCertDropDown;

  private BButton viewClientKeyButton;
  private BButton viewCaCertButton;

  /**
   * Phase drop-downs, which always exist after a load and share the two models below.
   */
  private BListDropDown tunnelPhase1FE;
  private BListDropDown tunnelPhase2FE;

  private TunnelModel peapPhase1Model;
  private TunnelModel peapPhase2Model;

  /**
   * Inner-phase counterparts of the outer certificate, key and password widgets, following the
   * same drop-down or text-field rules.
   */
  private BTextField caCert2FE;
  private BTextField clientCert2FE;
  private BTextField privateKeyFile2FE;
  private BPasswordFE privateKeyPassword2FE;

  private BListDropDown clientKey2DropDown;
  private BListDropDown caCert2DropDown;

  private BButton viewClientKey2Button;
  private BButton viewCaCert2Button;

}
