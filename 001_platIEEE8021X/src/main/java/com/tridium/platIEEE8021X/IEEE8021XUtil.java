/*
 * Converts 802.1X adapter settings to and from wpa_supplicant-style configuration text, and
 * exports the certificates and private keys those settings point at as PEM files. The writer emits
 * a fixed header and one network block holding only the non-empty fields, with values quoted. The
 * parser reads name=value lines back, resetting absent fields to empty and the EAP method to tls.
 * exportCertificates turns the settings' CA and private-key paths into CertInfo entries and drops
 * those whose file already exists. It then loads each remaining entry from the key or trust store
 * and writes PEM either straight to disk or through a daemon file transfer.
 */
package com.tridium.platIEEE8021X;

import com.tridium.crypto.core.io.ICoreCryptoManager;
import com.tridium.crypto.core.io.ICoreKeyStore;
import com.tridium.platcrypto.daemon.BPlatCryptoManager;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.daemon.DaemonFileUtil;
import com.tridium.platform.daemon.message.ByteArrayFileTransferElement;
import com.tridium.platform.daemon.message.FileTransferMessage;
import com.tridium.platform.daemon.message.MkDirFileTransferMessageElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Properties;

import javax.baja.file.FilePath;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.nre.util.TextUtil;
import javax.baja.security.BPassword;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;

import org.bouncycastle.openssl.PEMWriter;

/**
 * IEEE 8021X utility methods.
 *
 */
public class  IEEE8021XUtil
{

    ////////////////////////////////////////////////////////////////
    // Conversion Methods
    ////////////////////////////////////////////////////////////////

    public static final String IEEE8021XSettingsToString(BIEEE8021XAdapterSettings settings)
    {
        // Builds the text in a fixed order: global control lines, a blank line, then one network
        // block. Each optional field is written only when non-empty, so a blank setting leaves its
        // key out rather than writing an empty value. Values pass through quote, so identity bob
        // becomes identity="bob".
        StringBuffer buffer = new StringBuffer();

        // Add standard control block
        buffer.append("ctrl_interface=/var/run/wpa_supplicant\n");
        buffer.append("ctrl_interface_group=0\n");
        buffer.append("ap_scan=0\n");
        buffer.append("fast_reauth=0\n");
        buffer.append("\n");

        // Begin network definition block
        buffer.append("network={\n");

        // Add general settings
        buffer.append("        key_mgmt=IEEE8021X\n");
        buffer.append("        eapol_flags=0\n");

        // Add eap method
        buffer.append("        eap=" + settings.getEapMethod().getTag().toUpperCase() + '\n');

        // Add identity
        String temp = settings.getIdentity();
        if (temp != null && temp.length() > 0)
            buffer.append("        identity=" + quote(temp) + '\n');

        // Add anonymous identity
        temp = settings.getAnonymousIdentity();
        if (temp != null && temp.length() > 0)
            buffer.append("        anonymous_identity=" + quote(temp) + '\n');

        // Add password
        temp = settings.getPassword().getValue();
        if (temp != null && temp.length() > 0)
            buffer.append("        password=" + quote(temp) + '\n');

        // Add ca cert
        temp = settings.getCaCertificate();
        if (temp != null && temp.length() > 0)
            buffer.append("        ca_cert=" + quote(temp) + '\n');

        // Add client cert
        temp = settings.getClientCertificate();
        if (temp != null && temp.length() > 0)
            buffer.append("        client_cert=" + quote(temp) + '\n');

        // Add private key
        temp = settings.getPrivateKeyFile();
        if (temp != null && temp.length() > 0)
            buffer.append("        private_key=" + quote(temp) + '\n');

        // Add private key password
        temp = settings.getPrivateKeyPassword().getValue();
        if (temp != null && temp.length() > 0)
            buffer.append("        private_key_passwd=" + quote(temp) + '\n');

        // Add optional TunnelPhase1
        temp = settings.getTunnelPhase1();
        if (temp != null && temp.length() > 0)
            buffer.append("        phase1=" + quote(temp) + '\n');

        // Add optional TunnelPhase2
        temp = settings.getTunnelPhase2();
        if (temp != null && temp.length() > 0)
            buffer.append("        phase2=" + quote(temp) + '\n');

        // Add optional CaCertificate2
        temp = settings.getCaCertificate2();
        if (temp != null && temp.length() > 0)
            buffer.append("        ca_cert2=" + quote(temp) + '\n');

        // Add optional ClientCertificate2
        temp = settings.getClientCertificate2();
        if (temp != null && temp.length() > 0)
            buffer.append("        client_cert2=" + quote(temp) + '\n');

        // Add optional PrivateKeyFile2
        temp = settings.getPrivateKeyFile2();
        if (temp != null && temp.length() > 0)
            buffer.append("        private_key2=" + quote(temp) + '\n');

        // Add optional PrivateKeyPassword2
        temp = settings.getPrivateKeyPassword2().getValue();
        if (temp != null && temp.length() > 0)
            buffer.append("        private_key_passwd2=" + quote(temp) + '\n');

        // Terminate network block
        buffer.append("}\n");

        return buffer.toString();
    }

    /**
     * Parses text shaped like the writer's output back into the given settings object, which is
     * changed in place and returned. Every field is assigned: a key absent from the text sets an
     * empty string or an empty password, and a missing eap line falls back to tls.
     */
    public static final BIEEE8021XAdapterSettings StringToIEEE8021XSettings(BIEEE8021XAdapterSettings settings, String str)
    {
        // Break string into name, value properties
        String[] settingsArray = TextUtil.split(str, '\n');
        Properties props = new Properties();
        String temp;
        for(int i = 0; i < settingsArray.length; i++)
        {
            // Keep only name=value lines
            temp = settingsArray[i].trim();
            if (temp.indexOf('=') != -1)
                props.put(temp.substring(0, temp.indexOf('=')), temp.substring(temp.indexOf('=') + 1));
        }

        // Unquote values where necessary and extract names
        String key;

        // Set EapMethod
        key = (String)props.get("eap");
        settings.setEapMethod(key != null ? BIEEE8021XEAPMethod.make(key.toLowerCase()) : BIEEE8021XEAPMethod.tls);

        // Set Identity
        key = (String)props.get("identity");
        settings.setIdentity(key != null ? unquote(key) : "");

        // Set AnonymousIdentity
        key = (String)props.get("anonymous_identity");
        settings.setAnonymousIdentity(key != null ? unquote(key) : "");

        // Set Password
        key = (String)props.get("password");
        settings.setPassword(key != null ? BPassword.make(unquote(key)) : BPassword.make(""));

        // Set ca certificate
        key = (String)props.get("ca_cert");
        settings.setCaCertificate(key != null ? unquote(key) : "");

        // Set client certificate
        key = (String)props.get("client_cert");
        settings.setClientCertificate(key != null ? unquote(key) : "");

        // Set private key file
        key = (String)props.get("private_key");
        settings.setPrivateKeyFile(key != null ? unquote(key) : "");

        // Set private key password
        key = (String)props.get("private_key_passwd");
        settings.setPrivateKeyPassword(key != null ? BPassword.make(unquote(key)) : BPassword.make(""));

        // Set optional TunnelPhase1
        key = (String)props.get("phase1");
        settings.setTunnelPhase1(key != null ? unquote(key) : "");

        // Set optional TunnelPhase2
        key = (String)props.get("phase2");
        settings.setTunnelPhase2(key != null ? unquote(key) : "");

        // Set optional CaCertificate2
        key = (String)props.get("ca_cert2");
        settings.setCaCertificate2(key != null ? unquote(key) : "");

        // Set optional ClientCertificate2
        key = (String)props.get("client_cert2");
        settings.setClientCertificate2(key != null ? unquote(key) : "");

        // Set optional PrivateKeyFile2
        key = (String)props.get("private_key2");
        settings.setPrivateKeyFile2(key != null ? unquote(key) : "");

        // Set optional PrivateKeyPassword2
        key = (String)props.get("private_key_passwd2");
        settings.setPrivateKeyPassword2(key != null ? BPassword.make(unquote(key)) : BPassword.make(""));

        return settings;
    }

    /**
     * Strips one outer pair of matching quotes, double or single: "abc" and 'abc' both become abc.
     * A value quoted on one side only, or with mixed quote kinds, is returned unchanged, and null
     * passes through.
     */
    private static final String unquote(String str)
    {
        if (str != null &&
            ((str.startsWith("\"") && str.endsWith("\""))
            || (str.startsWith("'") && str.endsWith("'"))))
            return str.substring(1, str.length() - 1);
        return str;
    }

    /**
     * Wraps the value in double quotes, so abc becomes "abc", which unquote turns back into abc on
     * read. null is returned as is.
     */
    private static final String quote(String str)
    {
        if (str != null &&
            ((!str.startsWith("\"") && !str.endsWith("\""))
            || (!str.startsWith("'") && !str.endsWith("'"))))
            return '"' + str + '"';
        return str;
    }

    ////////////////////////////////////////////////////////////////
    // Certificate Methods
    ////////////////////////////////////////////////////////////////
    private static class CertInfo
    {
        /**
         * Describes one export. For a key entry, keyDestination receives the private key and
         * certDestination the client certificate. For a CA entry, keyDestination is null and only
         * the certificate is written. password is null when no password was configured.
         */
        String keyDestination = null;
        String certDestination = null;
        String alias = null;
        /**
         * Chooses the key store over the trust store and makes the export load a private key. It
         * also decides which destination marshallExportList checks for an existing file.
         */
        boolean isKeyFile = false;
        String password = null;

        CertInfo(String keyDestination, String certDestination, String alias, boolean isKeyFile, String password)
        {
            this.keyDestination = keyDestination;
            this.certDestination = certDestination;
            this.alias = alias;
            this.isKeyFile = isKeyFile;
            this.password = password;
        }
    }

    /**
     * Collects up to four entries in this order: CA certificate, second CA certificate, first key
     * entry, second key entry. Both stores are fetched first, and any failure there is rethrown
     * with a localized general-error message before anything is written.
     */
    public static void exportCertificates(BIEEE8021XAdapterSettings settings, ICoreCryptoManager cryptoManager)
    throws Exception
    {
        // exportList holds every configured entry; destinationList receives the subset whose files
        // do not exist yet and so still need writing.
        Array exportList = new Array(CertInfo.class);
        Array destinationList = new Array(CertInfo.class);
        ICoreKeyStore  keyStore = null;
        ICoreKeyStore trustStore = null;
        try
        {
            keyStore = cryptoManager.getKeyStore();
            trustStore = cryptoManager.getTrustStore();
        }
        catch (Exception ex)
        {
            throw new Exception(settings.getLexicon().getText("IEEE8021XSettingsEditor.export.generalError.msg"), ex);
        }

        // Declared outside the loop but reassigned for every entry before use, so no chain carries
        // over from one entry to the next.
        X509Certificate[] certChain = null;
        String certDestination;
        String password = null;

        // Create Ca certificate export structure
        certDestination = settings.getCaCertificate();
        if (certDestination != null && certDestination.length() > 0)
            exportList.add(new CertInfo(null, certDestination, filePathToAlias(certDestination, false), false, null));

        //Create Ca certificate2 export structure
        certDestination = settings.getCaCertificate2();
        if (certDestination != null && certDestination.length() > 0)
            exportList.add(new CertInfo(null, certDestination, filePathToAlias(certDestination, false), false, null));

        // Create Client certificate export structure
        certDestination = settings.getPrivateKeyFile();
        if (certDestination != null && certDestination.length() > 0)
        {
            // An empty password becomes null, so the later key lookup reports a missing password
            // instead of trying an empty one.
            password = (settings.getPrivateKeyPassword().getValue().length() > 0 ? settings.getPrivateKeyPassword().getValue() : null);
            // For a key entry the alias comes from the key file name, while the certificate goes
            // to the configured client-certificate path. For example, /certs/dev_key.pem gives
            // alias dev.
            exportList.add(new CertInfo(certDestination, settings.getClientCertificate(), filePathToAlias(certDestination, true), true, password));
        }

        // Create PrivateKeyFile2 export structure
        certDestination = settings.getPrivateKeyFile2();
        if (certDestination != null && certDestination.length() > 0)
        {
            password = (settings.getPrivateKeyPassword2().getValue().length() > 0 ? settings.getPrivateKeyPassword2().getValue() : null);
            exportList.add(new CertInfo(certDestination, settings.getClientCertificate2(), filePathToAlias(certDestination, true), true, password));
        }

        marshallExportList(exportList, destinationList);

        Iterator iter = destinationList.iterator();
        while(iter.hasNext())
        {
            CertInfo exportInfo = (CertInfo)iter.next();
            // Open stores
            ICoreKeyStore store = (exportInfo.isKeyFile ? keyStore : trustStore);

            // Init PEM writer
            PEMWriter w = null;
            OutputStream certOut = null, keyOut = null;
            ByteBuffer certBuffer = null, keyBuffer = null;
            PrivateKey privateKey = null;
            X509Certificate certificate = null;

            // Read in certificates & private key
            try
            {
                // A lookup failure aborts the whole export with a certificate error, and files
                // written for earlier entries stay in place.
                certificate = store.getCertificate(exportInfo.alias);
                certChain = store.getCertificateChain(exportInfo.alias);
            }
            catch (Exception ex)
            {
                throw new BajaRuntimeException(settings.getLexicon().getText("IEEE8021XSettingsEditor.export.certificateError.msg"), ex);
            }

            // If not certificate only, attempt to read key, if any
            if (exportInfo.isKeyFile)
            {
                // The key is first requested with no password. Only when that yields null or
                // throws is the configured password needed. Without one the export stops with a
                // missing-password error; if the password is rejected, it stops with an
                // invalid-password error.
                privateKey = null;
                try{privateKey = (PrivateKey)store.getKey(exportInfo.alias, null);}
                catch (Exception ex){}
                if (privateKey == null)
                {
                    if (exportInfo.password == null)
                        throw new BajaRuntimeException(settings.getLexicon().getText("IEEE8021XSettingsEditor.export.missingPassword.msg"));
                    else
                        try
                        {
                            privateKey = (PrivateKey)store.getKey(exportInfo.alias, exportInfo.password.toCharArray());
                        }
                        catch (Exception ex)
                        {
                            throw new BajaRuntimeException(settings.getLexicon().getText("IEEE8021XSettingsEditor.export.invalidPassword.msg"), ex);
                        }
                }
            }

            // When Sys.getStation() returns a station, PEM text goes straight to files at the
            // destination paths after their parent directories are created. Otherwise it is
            // collected in memory buffers for the daemon transfer below. Key output is opened only
            // when a private key was loaded.
            if (Sys.getStation() != null)
            {
                File certFile = new File(exportInfo.certDestination);
                File keyFile = (privateKey == null ? null : new File(exportInfo.keyDestination));

                if (certFile != null)
                    certFile.getParentFile().mkdirs();
                if (keyFile != null)
                    keyFile.getParentFile().mkdirs();

                certOut = new FileOutputStream(certFile);
                if (keyFile != null)
                    keyOut = new FileOutputStream(keyFile);
            }
            else
            {
                certBuffer = new ByteBuffer();
                keyBuffer = new ByteBuffer();

                certOut = certBuffer.getOutputStream();
                if (privateKey != null)
                    keyOut = keyBuffer.getOutputStream();
            }
            // An IOException while writing is swallowed and the export moves on. The finally block
            // closes the last writer again, and any error from that second close is ignored as
            // well.
            try
            {
                // Write certificate
                w = new PEMWriter(new OutputStreamWriter(certOut));
                // The chain, when the store returns one, is written as one PEM block per element
                // in store order; the single certificate is used only when there is no chain.
                if (certChain != null)
                {
                    for (int c = 0; c < certChain.length; c++)
                        w.writeObject(certChain[c]);
                }
                else
                    w.writeObject(certificate);

                // Close PEMWriter
                try{w.close();}
                catch (Exception ex){}

                // Write private key, if any
                if (privateKey != null)
                {
                    w = new PEMWriter(new OutputStreamWriter(keyOut));
                    w.writeObject(privateKey);

                    // Close PEMWriter
                    try{w.close();}
                    catch (Exception ex){}
                }
            }

            catch (IOException ex){}
            finally
            {
                // Close PEMWriter
                try{w.close();}
                catch (Exception ex){}
            }

            // Platform crypto manager: write the files through the daemon session
            if (cryptoManager instanceof BPlatCryptoManager)
            {
                // Create + run a file transfer message to write the certs
                // on the platform
                BDaemonSession session = ((BPlatCryptoManager)cryptoManager).getDaemonSession();
                // For each file, the message first creates the parent directory and then writes
                // the bytes, so the directory exists before the file lands. The key gets the same
                // pair only when a private key was loaded. This path reads certBuffer and
                // keyBuffer, so it depends on the no-station branch having filled them.
                FileTransferMessage msg = new FileTransferMessage(session.getFileSpace());
                // Build cert message parts
                msg.addElement(new MkDirFileTransferMessageElement(new FilePath(exportInfo.certDestination).getParent(), session.getFileSpace()));
                msg.addElement(new ByteArrayFileTransferElement(new FilePath(exportInfo.certDestination), certBuffer.getBytes(), session.getFileSpace()));

                if (privateKey != null)
                {
                    msg.addElement(new MkDirFileTransferMessageElement(new FilePath(exportInfo.keyDestination).getParent(), session.getFileSpace()));
                    msg.addElement(new ByteArrayFileTransferElement(new FilePath(exportInfo.keyDestination), keyBuffer.getBytes(), session.getFileSpace()));
                }

                // Transfer "files"
                DaemonFileUtil.transfer(session, msg, null);
            }
        }
    }

    /**
     * Returns the file name between the last '/' and the last occurrence of the suffix.
     * /certs/dev_key.pem with privateKey true gives dev, and /certs/root_cert.pem with false gives
     * root. The path must contain the suffix after its last slash, or substring throws an index
     * exception.
     */
    private static final String filePathToAlias(String fullPath, boolean privateKey)
    {
        int lastSlash = fullPath.lastIndexOf('/');
        int suffixStart = fullPath.lastIndexOf(privateKey ? "_key.pem" : "_cert.pem");
        return fullPath.substring(lastSlash + 1, suffixStart);
    }

    /**
     * Copies into destinationList, in input order, only the entries whose target file does not yet
     * exist on the local file system. It checks the key file for key entries and the certificate
     * file otherwise, so existing files are never rewritten.
     */
    private static final void marshallExportList(Array exportList, Array destinationList)
    {
        Iterator iter = exportList.iterator();
        while(iter.hasNext())
        {
            CertInfo exportInfo = (CertInfo)iter.next();
            File f = new File((exportInfo.isKeyFile ? exportInfo.keyDestination : exportInfo.certDestination));
            if (!f.exists())
                destinationList.add(exportInfo);
        }
    }
}
