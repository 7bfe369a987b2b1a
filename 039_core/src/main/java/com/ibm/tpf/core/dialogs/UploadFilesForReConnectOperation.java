package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager;
import com.ibm.tpf.core.ui.wizards.ReConnectWizardContentSelectPage;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.SystemMessagePackage;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;

/** 
 * This class will perform the connect to a remote system operation.
 * This is the mode switch operation, as its purpose is to cause the remote system
 * to go from disconnected status to connected status.  This requires that delta information 
 * be uploaded from the local system to the host. 
 */
public class UploadFilesForReConnectOperation implements IRunnableWithProgress {

  // progress bar information 
  private final static int   TOTAL_WORK    = 200; 
  /**
   * These are fractions of TOTAL_WORK. Fetch and reconnect each get 0.20 * 200 = 40 units. Upload
   * units are computed as the remainder, 120, so the three tasks add up to 200.
   */
  private final static double FETCH_PERCENT = 0.20;
  private final static double RECONNECT_PERCENT = 0.20; 
  private final static double UPLOAD_PERCENT = 0.60; 
  
  
  // progress status text
  private final static String S_UPLOAD_PREPERATION = DialogResources.getString("UploadFilesForReConnectOperation.progressGeneralPreperation"); //$NON-NLS-1$
  private final static String S_ESTABLISH_CONNECTION_TO_FOLDER_ON_HOST = DialogResources.getString("UploadFilesForReConnectOperation.progressConnectionToHost"); //$NON-NLS-1$  
  private final static String S_ESTABLISH_CONNECTION_GENERAL = DialogResources.getString("UploadFilesForReConnectOperation.progressConnectGeneral"); //$NON-NLS-1$
   
  private String[] failed_host_connection_list = null; 
  
  // the checked items tree control
  private ReConnectWizardContentSelectPage checkbox_tree_control_page = null;  


  /** 
   * Constructor 
   *
   */
  public UploadFilesForReConnectOperation(ReConnectWizardContentSelectPage checkbox_tree_page)
  {
    this.checkbox_tree_control_page = checkbox_tree_page; 
    
  }
  
  
  /**
   * The Main part of the run method.
   * 
   * The main purpose of this operation is to accomplish the following: 
   * 
   * 1.) to refresh all checked delta information.
   * 2.) to put all disconnectable hosts into connected status.
   * 3.) to do accessability checks on all locations that will be accessed during the upload.
   * 4.) to upload the delta information to the host.
   */
  public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
  {
    
    monitor.beginTask(S_UPLOAD_PREPERATION, TOTAL_WORK);

    try
    {
      // fetch the files and update the files in memory 
      DynamicTaskProgressMonitorManager fetch_monitor = 
        new DynamicTaskProgressMonitorManager(monitor, getFetchUnits());
      
      Vector all_checked_file_delta_nodes = checkbox_tree_control_page.getSelectedDeltaItems(fetch_monitor);
      
      // The trace shows -1 when the page returned no vector, which keeps that case apart from zero
      // selected files.
      int num_files = all_checked_file_delta_nodes == null ? -1 : all_checked_file_delta_nodes.size();
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Completed upload step 1.  There are " + num_files + " files to upload.", 150, Thread.currentThread());
      
      // put all hosts in connected status 
      // for any required hosts in delta, but are offline, put them into connected status.
      boolean all_are_reconnecting = checkbox_tree_control_page.areAllHostsConnecting(); 

      // False passed to the status setters means connected (not offline). Later, true is passed to
      // force a host back to disconnected.
      final boolean IS_OFFLINE = false;
      
      String connected_hosts = "";
      
      // if all are reconnecting, use the easy way 
      if (!all_are_reconnecting)
      {
        String[] re_connecting_hosts = checkbox_tree_control_page.getHostsRequiredToConnect();
        
        // do a mass setting of the offline mode status for all systems
        ConnectionManager.setOfflineStatusForRemoteHosts(re_connecting_hosts, IS_OFFLINE, null);
        
        // The page must return a non-null array here, even if it is empty.
        for (int i=0; i<re_connecting_hosts.length; i++)
        {
          // set the system status 
          DisconnectModeStatusManager.setSystemStatus(re_connecting_hosts[i], IS_OFFLINE);
          
          connected_hosts += "  " + re_connecting_hosts[i]; 
        }
      }
      else
      {
        // never bother adding the names of all the hosts to this string. 
        
        connected_hosts = "ALL";
        
        // do a mass set offline status change for all remote systems 
        ConnectionManager.setOfflineStatusForRemoteHosts(null, IS_OFFLINE, null);
        DisconnectModeStatusManager.reConnectAll();       
      }
       
      
      TPFCorePlugin.writeTrace(this.getClass().getName(), NLS.bind("Completed upload step 2.  Hosts ''{0}'' are now in connected status.", connected_hosts), 150, Thread.currentThread());
      
  
      // for each file perform an accessibility check. 
      // it is important that this step occurs after the the reconnect step above. 
      
      String[] invalid_hosts = doAccessabiltyChecks(monitor, all_checked_file_delta_nodes);
      
      // The trace shows -1 when no host was given up on, because the check returns null rather
      // than an empty array.
      int num_invalid = invalid_hosts == null ? -1 : invalid_hosts.length; 
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Completed upload step 3 (accessiblity check).  There are " + num_invalid + " invalid hosts.", 150, Thread.currentThread());
  
      
      // upload the files
      DynamicTaskProgressMonitorManager upload_monitor = 
        new DynamicTaskProgressMonitorManager(monitor, getUploadUnits());
      
      // invalid_hosts holds the hosts the user gave up on during the checks, or null if there were
      // none.
      checkbox_tree_control_page.upload(all_checked_file_delta_nodes, invalid_hosts, upload_monitor);
      
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Completed upload step 4 (upload).", 150, Thread.currentThread());
  
       
      // delete the delta trees for these hosts.
      // only delete the delta tree if we have successfully reconnected the host.
      String[] affected_hosts = checkbox_tree_control_page.getHostsRequiredToConnect(); 
      
      // Delta information is deleted only for hosts that are not in invalid_hosts, so a host put
      // back into disconnected mode keeps its delta for a later upload.
      for (int i=0; i<affected_hosts.length; i++)
      {
        boolean is_reconnected = true; 
        
        // A null invalid_hosts means every affected host counts as reconnected.
        for (int j=0; invalid_hosts != null && j<invalid_hosts.length; j++)
        {
          if (ConnectionPath.isSameHostName(affected_hosts[i], invalid_hosts[j]))
          {
            is_reconnected = false;
            break;
          }
        }
        
        if (is_reconnected)
        {
          DisconnectedModeDeltaManager.deleteDeltaInformationForReConnectedHost(affected_hosts[i]);      
        }
      }
      

      TPFCorePlugin.writeTrace(this.getClass().getName(), "Completed upload step 5 (Delete delta trees.).", 150, Thread.currentThread());
      
      
      // save the files to disk 
      DisconnectedModeDeltaManager.saveToFile();
      
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Completed last upload step.  Save the emtpy delta trees back to thier file.", 150, Thread.currentThread());
    }
    catch (OperationCancelledByUserException ouce)
    {
      TPFCorePlugin.writeTrace(this.getClass().getName(), "File upload operation cancelled by user.  Unable to upload files an enter connected mode.", 150, Thread.currentThread());
      
      // Cancellation is reported as InterruptedException, as IRunnableWithProgress expects. The
      // message is carried over when there is one.
      if (ouce.getMessage() != null)
      {
        throw new InterruptedException(ouce.getMessage());        
      }
      else
      {
        throw new InterruptedException();
      }
    }
    
    // This is reached only on normal completion; an exception thrown above skips it.
    monitor.done();
  }
  
  
  
  /**
   * Grows the array by one on each call, and null names are ignored. A host is added at most once
   * per check pass, because later locations on a failed host are skipped. The list is not cleared
   * at the start of run, so it carries over between runs of the same instance.
   */
  private void addHostToUnconnectableList(String host_name)
  {
    if (host_name != null)
    {

      if (failed_host_connection_list != null)
      {      
        String[] updated_list = new String[failed_host_connection_list.length+1]; 
  
        for (int i=0; i<failed_host_connection_list.length; i++)
        {
          updated_list[i] = failed_host_connection_list[i]; 
        }   
        
        updated_list[failed_host_connection_list.length] = host_name; 
        
        failed_host_connection_list = updated_list; 
      }
      else
      {
        failed_host_connection_list = new String[]{host_name};
      }
    }
  }
  
  
  /**
   * Matching uses ConnectionPath.isSameHostName rather than String.equals, so names that compare
   * as the same host count as equal.
   */
  private boolean isFailedHostName(String host_name)
  {
    boolean failed = false; 
    
    if (failed_host_connection_list != null)
    {
      for (int i=0; i<failed_host_connection_list.length; i++)
      {
        if (ConnectionPath.isSameHostName(host_name, failed_host_connection_list[i]))
        {
          failed = true; 
          break; 
        }
      }    
    }
    
    return failed; 
  }
  
  
  /**
   * Checks every required parent folder, skipping hosts that already failed. Returns the failed
   * host list, or null when no host was given up on.
   */
  private String[] doAccessabiltyChecks(IProgressMonitor monitor, Vector all_checked_file_delta_nodes)
  {
    
    DynamicTaskProgressMonitorManager reconnect_monitor = 
      new DynamicTaskProgressMonitorManager(monitor, getReConnectUnits());
      
    reconnect_monitor.setMessageText("", false);
    reconnect_monitor.startSubTask(S_ESTABLISH_CONNECTION_GENERAL);
      
    // go ask the checkbox delta pane to get all required locatons 
    ConnectionPath[] required_locations = checkbox_tree_control_page.getAllRequiredParentFolders(all_checked_file_delta_nodes); 
      
    reconnect_monitor.update(required_locations.length);
    
    for (int i=0; required_locations != null && i<required_locations.length; i++)
    {
      reconnect_monitor.startSubTask(NLS.bind(S_ESTABLISH_CONNECTION_TO_FOLDER_ON_HOST, required_locations[i].getPath(), required_locations[i].getRemoteSystemName()));
      
      SystemMessagePackage failure = null;

      ConnectionPath file_or_folder = required_locations[i];
      
      // only perform the check if the host name is not in the failed list.
      if (!isFailedHostName(file_or_folder.getRemoteSystemName()))
      {
        // check for accessibility here.
        failure = ConnectionManager.getAccessibilityProblems(file_or_folder);
  
        if (failure != null)
        {
          
          // put up a dialog and check if we should put this host back into disconnected status.
          UnableToUploadErrorDialog error_dialog = 
            new UnableToUploadErrorDialog(checkbox_tree_control_page.getShell(), 
                                          file_or_folder, failure); 
  
          // open blocks until the dialog closes. It returns OK only after a Retry finds no
          // problem. Cancel puts the host back into disconnected status and adds it to the failed
          // list, so its remaining locations are not checked again.
          int exit_code = error_dialog.open();
  
          // the user gave up on this host
          if (exit_code == org.eclipse.jface.dialogs.Dialog.CANCEL)
          {
            // force host into disconnected mode 
            // update the status for everybody
            DisconnectModeStatusManager.setSystemStatus(file_or_folder.getRemoteSystemName(), 
                                                        true); 
              
            // do a synch force disconnect on this single host
            ConnectionManager.setOfflineStatusForRemoteHosts(new String[]{file_or_folder.getRemoteSystemName()}, 
                                                             true, ConnectionDetector.getConnectionDetectorInstance());
  
            // add this system to the list of failed host connections
            addHostToUnconnectableList(file_or_folder.getRemoteSystemName());
          }
        }
      }
      
      // One unit is closed per location, whether it was checked or skipped.
      reconnect_monitor.doneTask(false);
    }


    reconnect_monitor.doneTask(true);  
    reconnect_monitor.finishAll();

    return failed_host_connection_list;
  }
  
  
  // return the number of units for task completion for FETCH task  
  private int getFetchUnits()
  {
    // 0.20 * 200 = 40 units.
    return (int)(FETCH_PERCENT * TOTAL_WORK);
  }
  
  // return the number of units for task completion for UPLOAD task  
  private int getUploadUnits()
  {
    // The remainder after fetch and reconnect: (1 - 0.20 - 0.20) * 200 = 120 units.
    return (int)((1-FETCH_PERCENT-RECONNECT_PERCENT) * TOTAL_WORK); 
  }
  
  // return the number of units for task completion for RECONNECT task
  private int getReConnectUnits()
  {
    // 0.20 * 200 = 40 units.
    return (int)(RECONNECT_PERCENT * TOTAL_WORK);
  }
}
