// Stand-in for the host framework: shows a certificate in the terminal.
package com.tridium.platcrypto.ui;

import com.tridium.crypto.core.cert.NX509CertificateEntry;

import java.security.cert.X509Certificate;

import javax.baja.ui.BWidget;

public class BCertEntryViewDialog
{
  public static void show(BWidget owner, NX509CertificateEntry entry)
    throws Exception
  {
    X509Certificate cert = entry.getCertificates()[0];
    System.out.println();
    System.out.println("**** Certificate " + entry.getAlias() + " ****");
    System.out.println("  Subject: " + cert.getSubjectX500Principal());
    System.out.println("  Issuer: " + cert.getIssuerX500Principal());
    System.out.println("  Valid: " + cert.getNotBefore() + " to " + cert.getNotAfter());
    System.out.println("  Extended key usage: " + cert.getExtendedKeyUsage());
  }
}
