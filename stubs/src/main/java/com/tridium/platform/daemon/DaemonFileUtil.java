// Stand-in for the host framework: applies a file transfer message's elements in order.
package com.tridium.platform.daemon;

import com.tridium.platform.daemon.message.FileTransferMessage;

import java.util.Iterator;

public class DaemonFileUtil
{
  public static void transfer(BDaemonSession session, FileTransferMessage msg, Object progress)
  {
    for (Iterator i = msg.getElements().iterator(); i.hasNext();) ((Runnable)i.next()).run();
  }
}
