/*
 * Wraps key-store entries whose certificate chain carries the client-authentication extended key
 * usage, and derives for each the PEM file names used for export. list and make scan the store and
 * build one wrapper per qualifying entry, returning an empty array for a null store. A shared
 * blank instance prints as NONE, and compare orders wrappers by alias.
 */
package com.tridium.platIEEE8021X;

import com.tridium.crypto.core.cert.NX509CertificateEntry;
import com.tridium.crypto.core.io.ICoreKeyStore;

import java.security.cert.X509Certificate;
import java.util.Comparator;
import java.util.Enumeration;

import javax.baja.nre.util.Array;

/**
 * KeyStore certificate information.
 *
 */
public class KeyStoreCertInfo implements Comparator
{
    /**
     * A sentinel recognised by identity in toString; it has no alias and no entry.
     */
    public static final KeyStoreCertInfo BLANK_KEY_CERTIFICATE = new KeyStoreCertInfo();

    public static KeyStoreCertInfo[] list(ICoreKeyStore keyStore)
    throws Exception
    {
        if (keyStore == null)
            return new KeyStoreCertInfo[] {};
        return make(keyStore);
    }

    public static KeyStoreCertInfo[] make(ICoreKeyStore keyStore)
    throws Exception
    {
        if (keyStore == null)
            return new KeyStoreCertInfo[] {};

        Array certificates = new Array(KeyStoreCertInfo.class);
        // An entry qualifies if any certificate in its chain lists the extended key usage
        // 1.3.6.1.5.5.7.3.2 (TLS client authentication), compared case-insensitively. Certificates
        // without the extension are skipped, and both loops stop at the first match.
        for (Enumeration e = keyStore.getCertificates(); e.hasMoreElements();)
        {
            // Keep only entries whose chain allows client authentication
            NX509CertificateEntry entry = (NX509CertificateEntry)e.nextElement();
            X509Certificate[] chain = entry.getCertificates();
            boolean hasClientKeyUsage = false;
            for (int c = 0; c < chain.length; c++)
            {
                java.util.List usage = chain[c].getExtendedKeyUsage();
                if (usage == null)
                    continue;
                for(java.util.Iterator i = usage.iterator();i.hasNext();)
                    if (((String)i.next()).equalsIgnoreCase("1.3.6.1.5.5.7.3.2"))
                    {
                        hasClientKeyUsage = true;
                        break;
                    }
                if (hasClientKeyUsage)
                    break;
            }
            if (hasClientKeyUsage)
                certificates.add(new KeyStoreCertInfo(entry));
        }

        return (KeyStoreCertInfo[])certificates.trim();
    }

    public String toString()
    {
        if (this == BLANK_KEY_CERTIFICATE)
            return "NONE";
        return alias;
    }

    public String alias()
    {
        return alias;
    }

    public NX509CertificateEntry cert()
    {
        return cert;
    }

    public String destinationCert()
    {
        return destinationCertFileName;
    }

    public String destinationKey()
    {
        return destinationKeyFileName;
    }

    /**
     * Uses case-sensitive String.compareTo on the alias. Passing BLANK_KEY_CERTIFICATE, whose
     * alias is null, throws NullPointerException.
     */
    public int compare(Object o1, Object o2)
    {
        return (((KeyStoreCertInfo)o1).alias.compareTo(((KeyStoreCertInfo)o2).alias));
    }

    public KeyStoreCertInfo()
    {
    }

    public KeyStoreCertInfo(NX509CertificateEntry cert)
    {
        this.cert = cert;
        this.alias = cert.getAlias();
        // For alias dev the names are dev_key_cert.pem and dev_key.pem. The export code reduces
        // dev_key.pem back to dev by cutting at the _key.pem suffix.
        this.destinationCertFileName = alias + "_key_cert.pem";
        this.destinationKeyFileName = alias + "_key.pem";
    }

    private String alias = null;
    private NX509CertificateEntry cert = null;
    private String destinationKeyFileName = null;
    private String destinationCertFileName = null;
}
