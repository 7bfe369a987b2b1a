package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager;
import com.ibm.tpf.core.ui.wizards.ReConnectWizardContentSelectPage;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;

/**
 * A runnable with progress which is used to upload files during a connect.
 */
public class UploadFilesForReConnectOperation implements IRunnableWithProgress 
{
       
   /**
    * The three shares sum to 1.0, so the sub-monitors use all 200 units: fetch 40, reconnect 40,
    * upload 120. Change them together.
    */
   private static final int TOTAL_WORK = 200;
   private static final double FETCH_PERCENT       = .2;
   private static final double RECONNECT_PERCENT   = .2;
   private static final double UPLOAD_PERCENT      = .6;
   
   private static final String S_UPLOAD_PREPERATION                  = DialogResources.getString("UploadFilesForReConnectOperation.progressGeneralPreperation"); //$NON-NLS-1$
   private static final String S_ESTABLISH_CONNECTION_TO_FOLDER_ON_HOST = DialogResources.getString("UploadFilesForReConnectOperation.progressConnectionToHost");  //$NON-NLS-1$
   private static final String S_ESTABLISH_CONNECTION_GENERAL        = DialogResources.getString("UploadFilesForReConnectOperation.progressConnectGeneral");  //$NON-NLS-1$
   
   private ReConnectWizardContentSelectPage checkbox_tree_control_page  = null; 
   private String[] failed_host_connection_list                         = null;
   
   public UploadFilesForReConnectOperation(ReConnectWizardContentSelectPage checkbox_tree_page)
   {
      this.checkbox_tree_control_page = checkbox_tree_page;
   }
   
   public void run(IProgressMonitor monitor)
      throws InvocationTargetException, InterruptedException
   {
      // Each phase below takes its share of this total through its own
      // DynamicTaskProgressMonitorManager.
      monitor.beginTask(S_UPLOAD_PREPERATION, TOTAL_WORK);
      
      try
      {
         //TRY TO GET ALL OF THE FILES TO UPLOAD  20% or files total
         DynamicTaskProgressMonitorManager fetch_monitor = new DynamicTaskProgressMonitorManager(monitor, getFetchUnits());
         Vector all_files = checkbox_tree_control_page.getSelectedDeltaItems(fetch_monitor);
         // -1 means no list came back, which keeps it apart from an empty selection. It is used
         // only in the trace.
         int num_files  = (all_files == null) ? -1 : all_files.size();
         TPFCorePlugin.writeTrace(this.getClass().getName(), new StringBuffer("Completed upload step 1.  There are ").append(num_files).append(" files to upload.").toString(), 150, Thread.currentThread());
 
         
         //TRY TO CONNECT YOU TO EVERY HOST ON WHICH THERE EXISTS A FILE
         boolean all_are_reconnecting = checkbox_tree_control_page.areAllHostsConnecting();
         // false passed as the offline status means the hosts are put back in connected mode.
         final boolean IS_OFFLINE = false;
         String connected_hosts = "";
         if (!all_are_reconnecting)
         {
            String[] re_connecting_hosts = checkbox_tree_control_page.getHostsRequiredToConnect();
            // Both ConnectionManager and DisconnectModeStatusManager are switched, so the two
            // status stores stay in step.
            ConnectionManager.setOfflineStatusForRemoteHosts(re_connecting_hosts, IS_OFFLINE, null);
            for (int i = 0; i < re_connecting_hosts.length; i++)
            {
               DisconnectModeStatusManager.setSystemStatus(re_connecting_hosts[i], IS_OFFLINE);
               connected_hosts = new StringBuffer(String.valueOf(connected_hosts)).append("  ").append(re_connecting_hosts[i]).toString();
            }
         }
         else
         {
            // "ALL" is used only as trace text.
            connected_hosts = "ALL"; 
            ConnectionManager.setOfflineStatusForRemoteHosts(null, IS_OFFLINE, null);            
            DisconnectModeStatusManager.reConnectAll();
         }
         TPFCorePlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError(
                     "Completed upload step 2.  Hosts '{0}' are now in connected status.", connected_hosts), 150, Thread.currentThread()); //$NON-NLS-1$
         
         
         //DO SOME ACCESSABILTY CHECKS   20% of total   
         String[] invalid_hosts = doAccessabiltyChecks(monitor, all_files);
         // -1 here means no host failed, because doAccessabiltyChecks returns null when there are
         // none.
         int num_invalid = (invalid_hosts == null) ? -1 : invalid_hosts.length;
         TPFCorePlugin.writeTrace(this.getClass().getName(), new StringBuffer("Completed upload step 3 (accessiblity check).  There are ").append(num_invalid).append(" invalid hosts.").toString(), 150, Thread.currentThread());
         
         //DO THE UPLOAD.  
         DynamicTaskProgressMonitorManager upload_monitor = new DynamicTaskProgressMonitorManager(monitor, getUploadUnits());
         // invalid_hosts may be null when every host passed the checks.
         checkbox_tree_control_page.upload(all_files, invalid_hosts, upload_monitor);
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Completed upload step 4 (upload).", 150, Thread.currentThread());
            
         // Delete any empty delta stuff here.
         // Make a list of the hosts affected here only on the successful reconnects
         String[] affected_hosts = checkbox_tree_control_page.getHostsRequiredToConnect();
         // Delta information is deleted only for hosts that reconnected. A host the user cancelled
         // in the accessibility dialog keeps its delta for a later reconnect.
         for (int i = 0; i < affected_hosts.length; i++)
         {
            boolean is_reconnected = true;
            // A null invalid_hosts leaves is_reconnected true, so every affected host has its
            // delta deleted.
            for (int j = 0; (invalid_hosts != null) && (j < invalid_hosts.length); j++)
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
         // This must run after the deletions so that the saved file no longer holds the deleted
         // delta trees.
         DisconnectedModeDeltaManager.saveToFile();
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Completed last upload step.  Save the emtpy delta trees back to thier file.", 150, Thread.currentThread());
      }
      catch (OperationCancelledByUserException e)
      {
         // Cancellation is rethrown as InterruptedException, which the IRunnableWithProgress
         // contract uses to signal cancel. monitor.done() below is reached only when no exception
         // escapes.
         TPFCorePlugin.writeTrace(this.getClass().getName(), "File upload operation cancelled by user.  Unable to upload files an enter connected mode.", 150, Thread.currentThread());
         //rethrow the cancellation as an interruption
         if (e.getMessage() != null)
         {
            // The cancel message is kept when there is one.
            throw new InterruptedException(e.getMessage());
         }
         throw new InterruptedException();
      }
      monitor.done();
   }
   
   
   /**
    * When a connection attempt fails, add it to the list so we don't try as
    * many times for the various files.
    * @param host_name
    */
   private void addHostToUnconnectableList(String host_name)
   {
      // Null names are ignored. The array grows by one copy per call. Duplicates are not filtered
      // here. doAccessabiltyChecks only adds hosts that are not already listed.
      if (host_name != null)
      {
         if (failed_host_connection_list != null)
         {
            String[] updated_list = new String[failed_host_connection_list.length + 1];
            for (int i = 0; i < failed_host_connection_list.length; i++)
            {
               updated_list[i] = failed_host_connection_list[i];
            }
            updated_list[failed_host_connection_list.length] = host_name;
            failed_host_connection_list = updated_list;
         }
         else
         {
            failed_host_connection_list = new String[] { host_name };
         }
      }
   }
   
   
   /**
    * Determine whether the host name passed in is in the list of the ones 
    * the user is not allowed to connect.
    * @param host_name the host name to test
    * @return true if it is in the list and false otherwise
    */
   private boolean isFailedHostName(String host_name)
   {
      // Names are compared with ConnectionPath.isSameHostName, not equals. With no list yet, the
      // result is false.
      boolean failed = false;
      if(failed_host_connection_list != null)
      {
         for (int i = 0; i < failed_host_connection_list.length; i++)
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
    * Does the work involved in determining accessablitiies which affect all files on
    * a particular host.
    * @param monitor
    * @param all_checked_file_delta_nodes
    * @return hosts which will not allow a connect, or null if there are none
    */
   private String[] doAccessabiltyChecks(IProgressMonitor monitor, Vector all_checked_file_delta_nodes)
   {
      
      // Each required folder is checked once. If the user cancels the error dialog, that host goes
      // back offline and goes on the failed list, so later folders on the same host skip the check
      // and the dialog. The returned array is the instance field, so it carries over between calls
      // on this object.
      DynamicTaskProgressMonitorManager reconnect_monitor = new DynamicTaskProgressMonitorManager(monitor, getReConnectUnits());
      reconnect_monitor.setMessageText("", false); //$NON-NLS-1$
      reconnect_monitor.startSubTask(S_ESTABLISH_CONNECTION_GENERAL);
      
      ConnectionPath[] required_locations = checkbox_tree_control_page.getAllRequiredParentFolders(all_checked_file_delta_nodes);
      reconnect_monitor.update(required_locations.length);
      for (int i = 0; (required_locations != null) && (i < required_locations.length); i++)
      {
         reconnect_monitor.startSubTask(ExtendedString.substituteTwoVariables(S_ESTABLISH_CONNECTION_TO_FOLDER_ON_HOST, required_locations[i].getPath(), required_locations[i].getRemoteSystemName() ));
         ConnectionPath file_or_folder = required_locations[i];
         if (!isFailedHostName(file_or_folder.getRemoteSystemName()))
         {
            SystemMessagePackage failure = ConnectionManager.getAccessibilityProblems(file_or_folder);
            if (failure != null)
            {
               UnableToUploadErrorDialog error_dialog = new UnableToUploadErrorDialog(checkbox_tree_control_page.getShell(), file_or_folder, failure );                
               int exit_code = error_dialog.open();
               // Only CANCEL marks the host as failed. Any other exit code leaves the host in
               // connected status.
               if (exit_code == Window.CANCEL)
               {
                  DisconnectModeStatusManager.setSystemStatus(file_or_folder.getRemoteSystemName(), true);
                  // true means offline, the reverse of the reconnect done in run.
                  ConnectionManager.setOfflineStatusForRemoteHosts(new String[]{ file_or_folder.getRemoteSystemName() }, true, ConnectionDetector.getConnectionDetectorInstance());  
                  addHostToUnconnectableList(file_or_folder.getRemoteSystemName());
               }
            }  
         }
         reconnect_monitor.doneTask(false);
      }
      reconnect_monitor.doneTask(true);
      reconnect_monitor.finishAll();
      return failed_host_connection_list;
   }
 

   /**
    * Get how many work units iterating through all the files should take to get them.
    * @return how many work units iterating through all the files should take to get them.
    */
   private int getFetchUnits()
   {
      // The cast truncates. 200 * 0.2 gives 40, and 200 * 0.6 gives 120. A share whose product is
      // not whole would lose the fraction.
      return (int)(TOTAL_WORK * FETCH_PERCENT);
   }


   /**
    * Get how many work units iterating through all the files should take to upload them.
    * @return how many work units iterating through all the files should take to upload them.
    */
   private int getUploadUnits()
   {
      return (int)(TOTAL_WORK * UPLOAD_PERCENT); 
   }
   
   
   /**
    * Get how many work units iterating through all the files should take to reconnect the remote hosts.
    * @return how many work units iterating through all the files should take to reconnect the remote hosts.
    */
   private int getReConnectUnits()
   {
      return (int)(TOTAL_WORK * RECONNECT_PERCENT);
   }
   
}
