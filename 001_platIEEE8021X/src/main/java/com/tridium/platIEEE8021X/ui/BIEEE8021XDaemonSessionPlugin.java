/*
 * Provides the Workbench view for editing IEEE 802.1X settings on a host reached through a daemon
 * session. On load it lists the session's TCP/IP adapters and keeps only those whose names start
 * with "en". For each one it reads that adapter's wpa_supplicant conf file into a settings object,
 * and the collected host settings go into a nested host settings editor. On save it asks that
 * editor for the edited settings, exports certificates where the host supports crypto, and then
 * writes or deletes one conf file per adapter. It ends by offering a reboot. The session field set
 * in doLoadValue is used by every later method, so loading has to happen first.
 */
package com.tridium.platIEEE8021X.ui;

import com.tridium.platIEEE8021X.BIEEE8021XAdapterSettings;
import com.tridium.platIEEE8021X.BIEEE8021XHostSettings;
import com.tridium.platIEEE8021X.IEEE8021XUtil;
import com.tridium.platcrypto.daemon.BPlatCryptoManager;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.daemon.DaemonFileUtil;
import com.tridium.platform.daemon.message.ByteArrayFileTransferElement;
import com.tridium.platform.daemon.message.FileTransferMessage;
import com.tridium.platform.daemon.message.GetFileMessage;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;
import com.tridium.platform.tcpip.TcpUtil;
import com.tridium.platform.ui.util.BButtonPane;
import com.tridium.ui.theme.Theme;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.baja.file.FilePath;
import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
import javax.baja.security.AuthenticationException;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.view.BWbComponentView;

/**
 * This class provides the IEEE8021X configuration GUI
 * access for daemon types.
 */
public class BIEEE8021XDaemonSessionPlugin
        extends BWbComponentView {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BIEEE8021XDaemonSessionPlugin.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    //////////////////////////////////////////////////////////////////
    // view methods
    //////////////////////////////////////////////////////////////////
    protected void doLoadValue(BObject value, Context cx)
            throws Exception {
        // The session must be assigned before the editor is built, because the editor uses it to
        // choose how it reaches certificates.
        session = (BDaemonSession)value;
        hostEditor = new BIEEE8021XHostSettingsEditor(session);
        // Starts empty; the adapter loop below adds one entry per Ethernet adapter.
        hostSettings = new BIEEE8021XHostSettings();

        BBrush scrollBk = Theme.scrollPane().getControlBackground();
        scrollpane = new BScrollPane(new BBorderPane(hostEditor, 10, 10, 5, 10));
        scrollpane.setViewportBackground(scrollBk);
        try {
            BTcpIpHostSettings tcpIpSettings = new BTcpIpHostSettings();
            TcpUtil.loadFromSession(tcpIpSettings, session);
            SlotCursor adapterSlots = tcpIpSettings.getAdapters().loadSlots().getProperties();
            while (adapterSlots.next()) {
                BTcpIpAdapterSettings adapterValue = (BTcpIpAdapterSettings)adapterSlots.get();
                String name = adapterValue.getName();
                // Only names beginning with "en" get a tab: for example "en0" is kept and "lo" is
                // skipped.
                if (name.startsWith("en") == false) {
                    continue;
                }

                // Escaped so that any adapter name can be used as a slot name; doSaveValue
                // unescapes it again to build the file path.
                String adapterName = SlotPath.escape(name);
                BIEEE8021XAdapterSettings ieee8021xSettings = null;
                // Reuses an entry already added under the same escaped name; otherwise a new
                // default entry is added.
                if (hostSettings.getAdapterSettings().getProperty(adapterName) != null) {
                    ieee8021xSettings = (BIEEE8021XAdapterSettings)hostSettings.getAdapterSettings().get(adapterName);
                } else {
                    ieee8021xSettings = new BIEEE8021XAdapterSettings();
                    hostSettings.getAdapterSettings().add(adapterName, ieee8021xSettings, 1);
                }

                if (session != null) {
                    // The file name is built from the raw adapter name: "en0" gives
                    // /etc/wpa_supplicant_en0.conf.
                    FilePath confFile = new FilePath("/etc/wpa_supplicant_" + name + ".conf");
                    GetFileMessage gfm = new GetFileMessage(confFile, session.getFileSpace());
                    InputStream cis = session.getInputStream(gfm);
                    // Whether the conf file exists acts as the enabled flag: a readable file marks
                    // 802.1X as enabled, and a missing file resets the adapter to default
                    // settings. doSaveValue follows the same rule by deleting the file when 802.1X
                    // is disabled.
                    if (cis != null) {
                        // The file is read in 2048-character chunks until read returns zero or -1,
                        // and the chunks are joined into one string before parsing.
                        char[] cbuf = new char[2048];
                        // Uses the platform default charset, which is also what getBytes() uses in
                        // doSaveValue when the file is written.
                        InputStreamReader inStreamReader = new InputStreamReader(cis);
                        try {
                            int charsRead = 0;
                            StringBuffer sbBuff = new StringBuffer();
                            while ((charsRead = inStreamReader.read(cbuf)) > 0) {
                                sbBuff.append(cbuf, 0, charsRead);
                            }

                            IEEE8021XUtil.StringToIEEE8021XSettings(ieee8021xSettings, sbBuff.toString());
                            ieee8021xSettings.setIeee8021XEnabled(true);
                        } finally {
                            try {
                                // A failure while closing is ignored, so it cannot hide the
                                // settings that were already parsed.
                                inStreamReader.close();
                            } catch (Exception trashed) {
                            }
                        }
                    } else {
                        ieee8021xSettings.copyFrom(new BIEEE8021XAdapterSettings());
                    }
                }
            }

            // The button bar is added only when the view is hosted in a Workbench shell; otherwise
            // the scroll pane is shown by itself.
            if (getWbShell() != null) {
                BButtonPane menuBar = new BButtonPane();
                menuBar.addWorkbenchButtons(this);
                BEdgePane editPane = new BEdgePane();
                editPane.setCenter(new BBorderPane(scrollpane, BBorder.inset, BInsets.DEFAULT));
                editPane.setBottom(new BBorderPane(menuBar, 5, 10, 0, 10));
                setContent(editPane);
            } else {
                setContent(new BBorderPane(scrollpane, BBorder.inset, BInsets.DEFAULT));
            }
            hostEditor.loadValue(hostSettings);
            // Edits in the host editor fire pluginModified, which marks this view as modified;
            // doSaveValue does nothing unless that flag is set.
            linkTo(null, hostEditor, BIEEE8021XHostSettingsEditor.pluginModified, setModified);

            // Editing is allowed only when the host grants full access.
            setReadonly(!session.getHostProperties().hasFullAccess());
        } catch (AuthenticationException ae) {
            // Authentication and runtime exceptions pass through unchanged, and any other
            // exception is wrapped in a localized parse error.
            throw ae;
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception exc) {
            exc.printStackTrace(); // display the actual exception for debugging.

            throw new LocalizableRuntimeException("platIEEE8021X", "IEEE8021XConfiguration.parseError", exc);
        }
    }

    protected final BObject doSaveValue(BObject value, Context cx)
            throws Exception {
        // When nothing was edited, no file is written and no reboot is offered.
        if (!this.isModified()) {
            return value;
        }
        BIEEE8021XHostSettings newSettings = (BIEEE8021XHostSettings)hostEditor.saveValue();

        if (session != null) {
            SlotCursor slots = newSettings.getAdapterSettings().loadSlots().getProperties();
            while (slots.next()) {
                BIEEE8021XAdapterSettings adapter = (BIEEE8021XAdapterSettings)slots.get();
                // A certificate export failure aborts the save with CannotSaveException. Conf
                // files for adapters handled earlier in this loop have already been transferred by
                // then.
                if (session.getHostProperties().supportsServlet("crypto")) {
                    try {
                        BPlatCryptoManager cm = new BPlatCryptoManager(session);
                        IEEE8021XUtil.exportCertificates(adapter, cm);
                    } catch (Exception e) {
                        throw new CannotSaveException(e);
                    }
                }

                String adapterName = SlotPath.unescape(slots.property().getName());

                FilePath confFile = new FilePath("/etc/wpa_supplicant_" + adapterName + ".conf");
                FileTransferMessage ftMsg = null;
                // An enabled adapter gets its conf file rewritten from the settings, while a
                // disabled one has its file deleted, so the next load sees it as disabled.
                if (adapter.getIeee8021XEnabled()) {
                    String ieeeStr = IEEE8021XUtil.IEEE8021XSettingsToString(adapter);
                    ftMsg = new FileTransferMessage(session.getFileSpace());
                    ftMsg.addElement(new ByteArrayFileTransferElement(confFile, ieeeStr.getBytes(), session.getFileSpace()));
                } else {
                    ftMsg = FileTransferMessage.makeDelete(confFile, session.getFileSpace());
                }
                // Each adapter's file is sent in its own transfer.
                DaemonFileUtil.transfer(session, ftMsg, null);
            }

            // The reboot offer comes once, after every adapter's file has been transferred.
            promptForReboot(true);
        }

        return value;
    }

    protected void doSetReadonly(boolean b) {
        // Null until doLoadValue has run.
        if (hostEditor != null) {
            hostEditor.setReadonly(b);
        }
    }

    /**
     * When the argument is false, the confirmation is skipped. For a local Niagara environment,
     * the method only shows a message and sends no reboot request.
     */
    protected void promptForReboot(boolean promptForReboot) {
        if (promptForReboot && session.usesLocalNiagaraEnvironment() == false) {
            int reply =
                    BDialog.confirm(this,
                            getLexicon().getText("IEEE8021XDaemonSessionPlugin.reboot.promptTitle", new Object[]{session.getRemoteAddressString()}),
                            getLexicon().getText("IEEE8021XDaemonSessionPlugin.reboot.promptMessage", new Object[]{session.getRemoteAddressString()}),
                            BDialog.YES | BDialog.NO);
            if (reply != BDialog.YES) {
                return;
            }
        }
        if (session.usesLocalNiagaraEnvironment()) {
            BDialog.message(this,
                    getLexicon().getText("IEEE8021XDaemonSessionPlugin.rebootLocal.title", new Object[]{session.getRemoteAddressString()}),
                    getLexicon().getText("IEEE8021XDaemonSessionPlugin.rebootLocal.message", new Object[]{session.getRemoteAddressString()}));
            return;
        }
        try {
            // obtain the shell before sending the reboot request
            BWidgetShell ownerShell = getShell();

            session.sendRebootRequest();

            // The notice is shown only when a shell was available before the request was sent.
            if (ownerShell != null) {
                BDialog.message(ownerShell,
                        getLexicon().getText("IEEE8021XDaemonSessionPlugin.reboot.notifyTitle", new Object[]{session.getRemoteAddressString()}),
                        getLexicon().getText("IEEE8021XDaemonSessionPlugin.reboot.notifyMessage", new Object[]{session.getRemoteAddressString()}));
            }
        } catch (AuthenticationException ae) {
        }
    }

    //////////////////////////////////////////////////////////////////
    // fields
    //////////////////////////////////////////////////////////////////

    private BDaemonSession session;
    private BIEEE8021XHostSettings hostSettings;
    private BIEEE8021XHostSettingsEditor hostEditor;
    private BScrollPane scrollpane;
}
