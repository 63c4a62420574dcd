/*
 * Supplies the navigation children under a daemon session: one node that opens the daemon session
 * 802.1X plugin when the host supports the "ieee8021x" servlet, and no children otherwise.
 */
package com.tridium.platIEEE8021X.ui;

import com.tridium.platform.BSessionNavNode;
import com.tridium.platform.BSessionNavNodeFactory;
import com.tridium.platform.daemon.BDaemonSession;

import javax.baja.agent.BIAgent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIEEE8021XNavNodeFactory provides nav children for the session
 */
public class BIEEE8021XNavNodeFactory
        extends BSessionNavNodeFactory
        implements BIAgent {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BIEEE8021XNavNodeFactory.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    //////////////////////////////////////////////////////////////////
    // Virtual Agent Interface
    //////////////////////////////////////////////////////////////////

    public boolean equivalent(Object o) { return false; }

    public String toString(Context cx) { return null; }

    //////////////////////////////////////////////////////////////////
    // Virtual Nav Interface
    //////////////////////////////////////////////////////////////////
    public void connect() {
        // The navigation session is assumed to be a daemon session; the servlet check decides
        // whether the 802.1X node appears.
        BDaemonSession session = (BDaemonSession)getNavSession();
        if (session.getHostProperties().supportsServlet("ieee8021x")) {
            setNavNodes(new BSessionNavNode[]{new BSessionNavNode(session, BIEEE8021XDaemonSessionPlugin.TYPE)});
        } else {
            setNavNodes(new BSessionNavNode[0]);
        }
    }
}
