/*
 * Wraps every trust-store entry, with no filtering, together with the PEM file name it exports to.
 * list and make build one wrapper per entry and return an empty array for a null store. The blank
 * instance prints as NONE, and compare orders wrappers by alias.
 */
package com.tridium.platIEEE8021X;

import com.tridium.crypto.core.cert.NX509CertificateEntry;
import com.tridium.crypto.core.io.ICoreKeyStore;

import java.util.Comparator;
import java.util.Enumeration;

import javax.baja.nre.util.Array;

/**
 * TrustStore certificate information.
 *
 */
public class TrustStoreCertInfo implements Comparator
{
    /**
     * A sentinel recognised by identity in toString; it has no alias and no entry.
     */
    public static final TrustStoreCertInfo BLANK_CERTIFICATE = new TrustStoreCertInfo();
    public static final int CERT_USAGE_CERT_SIGN = 5;

    public static TrustStoreCertInfo[] list(ICoreKeyStore trustStore)
    throws Exception
    {
        if (trustStore == null)
            return (new TrustStoreCertInfo[] {});
        return make(trustStore);
    }

    public static TrustStoreCertInfo[] make(ICoreKeyStore trustStore)
    throws Exception
    {
        if (trustStore == null)
            return (new TrustStoreCertInfo[] {});

        Array certificates = new Array(TrustStoreCertInfo.class);

        for (Enumeration e = trustStore.getCertificates(); e.hasMoreElements();)
        {
            NX509CertificateEntry entry = (NX509CertificateEntry)e.nextElement();
            certificates.add(new TrustStoreCertInfo(entry));
        }
        return (TrustStoreCertInfo[])certificates.trim();
    }

    public String toString()
    {
        if (this == BLANK_CERTIFICATE)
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

    public String destination()
    {
        return destinationCertFileName;
    }

    public int compare(Object o1, Object o2)
    {
        // Case-sensitive alias order; comparing BLANK_CERTIFICATE, whose alias is null, throws
        // NullPointerException.
        return (((TrustStoreCertInfo)o1).alias.compareTo(((TrustStoreCertInfo)o2).alias));
    }

    public TrustStoreCertInfo()
    {
    }

    public TrustStoreCertInfo(NX509CertificateEntry cert)
    {
        this.cert = cert;
        this.alias = cert.getAlias();
        // For alias root the name is root_cert.pem, which the export code reduces back to root by
        // cutting at the _cert.pem suffix.
        this.destinationCertFileName = alias + "_cert.pem";
    }

    private String alias = null;
    private NX509CertificateEntry cert = null;
    private String destinationCertFileName = null;
}
