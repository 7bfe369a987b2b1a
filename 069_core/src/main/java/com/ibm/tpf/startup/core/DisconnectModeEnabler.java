package com.ibm.tpf.startup.core;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.core.dialogs.ConnectionDetector;
import com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager;
import com.ibm.tpf.util.DisconnectModeStatusManager;

import org.eclipse.osgi.util.NLS;

/**
 * Re-applies the offline status for hosts recorded as disconnected
 */
public class DisconnectModeEnabler
{
  /**
   * Puts hosts that are still disconnected back into disconnect mode and
   * cleans up stale delta information for hosts that are connected again.

   * @return true if some system(s) were set offline, false otherwise
   */
  public static boolean reEstablishDisconnectMode()
  {
    boolean disconnected_something = false;
    
    // this API will consult all disconnected host delta managers
    // and will return the name of any system that is currently in disconnect mode
    String[] disconnected_hosts = DisconnectedModeDeltaManager.getAllDisconnectedHosts();

    // A null or empty list returns false without any change.
    if ( (disconnected_hosts != null) && (disconnected_hosts.length > 0) )
    {
      for(int i=0; i<disconnected_hosts.length; i++)
      {
        if ( DisconnectModeStatusManager.isSystemDisconnected(disconnected_hosts[i]) )
        {
          // there are some resources that must be disconnected 
          final boolean IS_OFFLINE = true;
          
          // Only this host is passed, so each host still disconnected is set offline
          // on its own.
          ConnectionManager.setOfflineStatusForRemoteHosts(new String[] { disconnected_hosts[i] },
                                                           IS_OFFLINE,
                                                           ConnectionDetector.getConnectionDetectorInstance());

          // once here, a system has been put back in disconnect mode
          disconnected_something = true;
        }
        else
        {
          // we have a stale delta file that needs cleanup
          ConnectionPlugin.writeTrace(DisconnectModeEnabler.class.getName(),
                                      NLS.bind("Deleteing stale delta tree for connected host ''{0}''.", //$NON-NLS-1$
                                               disconnected_hosts[i]),
                                      30,
                                      Thread.currentThread() );

          // The delta file is saved after each stale host is removed.
          DisconnectedModeDeltaManager.deleteDeltaInformationForReConnectedHost(disconnected_hosts[i]);
          DisconnectedModeDeltaManager.saveToFile();
        }
      }
    }
    // True once at least one host was found still disconnected.
    return disconnected_something;
  }
}
