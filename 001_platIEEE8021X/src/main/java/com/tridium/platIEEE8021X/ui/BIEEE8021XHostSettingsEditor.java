/*
 * Shows one tab per adapter in a host settings object, each holding an adapter settings editor,
 * and rebuilds that object from the editors on save. The constructor decides where certificates
 * come from: a daemon session or a platform service. On every load, that source is turned into a
 * crypto manager, which is handed to each adapter editor. The editors are kept in a map keyed by
 * unescaped adapter name, and doSetReadonly and doSaveValue both walk that map.
 */
package com.tridium.platIEEE8021X.ui;

import com.tridium.crypto.core.io.ICoreCryptoManager;
import com.tridium.platIEEE8021X.BIEEE8021XAdapterSettings;
import com.tridium.platIEEE8021X.BIEEE8021XHostSettings;
import com.tridium.platIEEE8021X.BIEEE8021XPlatformService;
import com.tridium.platcrypto.daemon.BPlatCryptoManager;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.ui.theme.Theme;

import java.util.HashMap;
import java.util.Iterator;

import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.view.BWbComponentView;

/**
 * This class displays the Ethernet network
 * adapters and allows the editing of those adapters.
 */
public class BIEEE8021XHostSettingsEditor
        extends BWbComponentView {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BIEEE8021XHostSettingsEditor.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private final void initializeFields() {
        tabbedPane = null;
        ieee8021XAdapterEditors = null;
        platformService = null;
        daemonSession = null;
        cryptoManager = null;
    }

    protected static final Lexicon LEX = Lexicon.make("platIEEE8021X");

    //////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////
    public BIEEE8021XHostSettingsEditor() {
        initializeFields();
        tabbedPane = new BTabbedPane();
        ieee8021XAdapterEditors = new HashMap();
        setContent(new BNullWidget());
    }

    /**
     * Only one certificate source is ever set; the other stays null, and doLoadValue branches on
     * which one is present.
     */
    public BIEEE8021XHostSettingsEditor(BIEEE8021XPlatformService platformService) {
        this();
        this.platformService = platformService;
        this.daemonSession = null;
    }

    public BIEEE8021XHostSettingsEditor(BDaemonSession daemonSession) {
        this();
        this.platformService = null;
        this.daemonSession = daemonSession;
    }

    //////////////////////////////////////////////////////////////////
    // view methods
    //////////////////////////////////////////////////////////////////
    protected void doLoadValue(BObject value, Context cx)
            throws Exception {
        // Clearing first means a reload replaces the tabs and editors instead of adding a second
        // set.
        if (tabbedPane != null) {
            tabbedPane.removeAll();
        }
        if (ieee8021XAdapterEditors != null) {
            ieee8021XAdapterEditors.clear();
        }
        if (daemonSession != null) {
            // A session gets a crypto manager only when its host supports the "crypto" servlet.
            if (daemonSession.getHostProperties().supportsServlet("crypto")) {
                cryptoManager = new BPlatCryptoManager(daemonSession);
            } else {
                cryptoManager = null;
            }
        } else if (platformService != null) {
            try {
                // Looks up the certificate manager service relative to the platform service, then
                // polls and leases it before taking its crypto manager. Any failure leaves the
                // manager null, and loading continues.
                BOrd ord = BOrd.make("service:platCrypto:CertManagerService");
                com.tridium.platcrypto.core.BCertManagerService certManager = (com.tridium.platcrypto.core.BCertManagerService)ord.get(platformService);
                certManager.poll();
                certManager.lease(Integer.MAX_VALUE);
                cryptoManager = certManager.getCoreCryptoManager();
            } catch (Exception e) {
                cryptoManager = null;
            }
        } else {
            cryptoManager = null;
        }

        // When the crypto connection is not secure, a warning asks whether to go on. Answering NO
        // throws, which aborts the load before any tab is built.
        if (cryptoManager != null && (!cryptoManager.isSecure())) {
            int reply = BDialog.open(this,
                    LEX.getText("IEEE8021XHostSettingsEditor.warning.dialog.title"),
                    LEX.getText("IEEE8021XHostSettingsEditor.warning.dialog.msg"),
                    BDialog.YES | BDialog.NO, BDialog.WARNING_ICON, null);
            if (reply == BDialog.NO) {
                throw new Exception("Non-secure connection aborted");
            }
        }

        BIEEE8021XHostSettings hostSettings = (BIEEE8021XHostSettings)value;

        SlotCursor adapterSlots = hostSettings.getAdapterSettings().loadSlots().getProperties();
        while (adapterSlots.next()) {
            BIEEE8021XAdapterSettings adapterValue = (BIEEE8021XAdapterSettings)adapterSlots.get();
            // Unescaped for the tab label and the map key; doSaveValue escapes it again when
            // writing the entry back.
            String adapterName = SlotPath.unescape(adapterSlots.property().getName());

            BIEEE8021XAdapterSettingsEditor adapterEditor = null;
            if (daemonSession != null) {
                adapterEditor = new BIEEE8021XAdapterSettingsEditor(daemonSession, cryptoManager);
            } else if (platformService != null) {
                adapterEditor = new BIEEE8021XAdapterSettingsEditor(platformService, cryptoManager);
            } else {
                adapterEditor = new BIEEE8021XAdapterSettingsEditor();

            }

            BGridPane adapterPane = new BGridPane(1);
            adapterPane.setHalign(BHalign.left);
            adapterPane.setValign(BValign.top);
            adapterPane.setRowAlign(BValign.top);
            adapterPane.setColumnGap(10.0f);
            adapterPane.setRowGap(6.0f);
            adapterPane.setColorRows(false);

            adapterEditor.loadValue(adapterValue);
            ieee8021XAdapterEditors.put(adapterName, adapterEditor);

            // Each new editor takes the current read-only state, because doSetReadonly only
            // reaches editors that are already in the map.
            adapterEditor.setReadonly(isReadonly());
            // An edit in any adapter editor marks this editor as modified, which in turn marks the
            // enclosing plugin.
            linkTo(null, adapterEditor, BIEEE8021XAdapterSettingsEditor.pluginModified, setModified);

            adapterPane.add(null, adapterEditor);
            tabbedPane.addPane(new BLabel(
                                       BImage.make(BIcon.std("connection.png")),
                                       LEX.getText("IEEE8021XSettingsEditor.adapter.label") + ' ' + adapterName,
                                       Theme.widget().getBoldText()),
                    new BBorderPane(adapterPane));
        }
        // Replaces the empty placeholder from the constructor with the titled tab pane.
        setContent(new BBorderPane(tabbedPane, new BLabel(getLexicon().getText("IEEE8021XSettingsEditor.ieee8021XEditor.border"),
                Theme.widget().getBoldText()), BBorder.inset));
    }

    protected void doSetReadonly(boolean readonly) {
        if (ieee8021XAdapterEditors != null) {
            Iterator iter = ieee8021XAdapterEditors.keySet().iterator();
            while (iter.hasNext()) {
                String adapterName = (String)iter.next();
                BIEEE8021XAdapterSettingsEditor adapterEditor = (BIEEE8021XAdapterSettingsEditor)ieee8021XAdapterEditors.get(adapterName);
                adapterEditor.setReadonly(readonly);
                // Read-only editors are also disabled, so they take no input.
                adapterEditor.setEnabled(!readonly);
            }
        }
    }

    protected final BObject doSaveValue(BObject value, Context cx)
            throws Exception {
        BIEEE8021XHostSettings hostSettings = (BIEEE8021XHostSettings)value;

        if (!this.isModified()) {
            return value;
        }
        // Every adapter entry in the passed object is removed and added back from the editors'
        // saved values. The object is changed in place and returned. Because HashMap iteration
        // order is unspecified, entries may come back in a different order than they were loaded.
        hostSettings.getAdapterSettings().removeAll();
        Iterator iter = ieee8021XAdapterEditors.keySet().iterator();
        while (iter.hasNext()) {
            String adapterName = (String)iter.next();
            BIEEE8021XAdapterSettingsEditor adapterEditor = (BIEEE8021XAdapterSettingsEditor)ieee8021XAdapterEditors.get(adapterName);
            BIEEE8021XAdapterSettings adapterValue = (BIEEE8021XAdapterSettings)adapterEditor.saveValue(cx);
            hostSettings.getAdapterSettings().add(SlotPath.escape(adapterName), adapterValue);
        }

        return value;
    }

    //////////////////////////////////////////////////////////////////
    // fields
    //////////////////////////////////////////////////////////////////
    private BTabbedPane tabbedPane;
    /**
     * Maps an unescaped adapter name to its adapter settings editor.
     */
    private HashMap ieee8021XAdapterEditors;
    private BIEEE8021XPlatformService platformService;
    private BDaemonSession daemonSession;
    /**
     * Null when no certificate source is available or it could not be reached.
     */
    private ICoreCryptoManager cryptoManager;
}
