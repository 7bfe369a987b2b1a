package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.DisconnectDownloadSelectionPage;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;

/**
 * Downloads the files needed for disconnect mode.
 */
public class DownloadFilesForDisconnectOperation implements IRunnableWithProgress
{
	// Percentage breakdown of the different distinct steps of this operation
	private static final int TOTAL_WORK = 200;
	/**
	 * These are shares of TOTAL_WORK, and each is truncated to an int. With 200 units that gives
	 * 10 for the access check, 40 for the fetch, 120 for the download, 20 for replication and 10
	 * for the sync data, 200 in all. Keep the shares summing to 1 so that the steps use up exactly
	 * the whole task.
	 */
	private static final double ACCESS_CHECK_PERCENT = .05;
	private static final double FETCH_PERCENT = .2;
	private static final double DOWNLOAD_PERCENT = .6;
	private static final double SHARE_REPLICATION_PERCENT = .1;
	private static final double SYNCH_DATA_CREATION_PERCENT = .05;
	
	private static final String S_REPLICATE_SHARE_SPECIFIC = DialogResources.getString("DownloadFilesForDisconnectOperation.progress_download_shared_file");  //$NON-NLS-1$
	private static final String S_GENERAL_PROGRESS = DialogResources.getString("DownloadFilesForDisconnectOperation.progress_staring_preperations");  //$NON-NLS-1$
	

	private DisconnectDownloadSelectionPage checkbox_tree_control_page = null;
	
	private String[] host_names_to_disconnect = null;
	
	
	/**
	 * Standard constructor.
	 * @param checkbox_tree_control_page is the panel that shows up in the
	 * "select items for download" portion of the wizard.  Using this panel, we will simply ask
	 * the panel to actually download its files.
	 * @param hosts_to_disconnect is a list of hosts for which we are going to disconnect.
	 */
	public DownloadFilesForDisconnectOperation(DisconnectDownloadSelectionPage checkbox_tree_control_page, String[] hosts_to_disconnect)
	{
		super();
		
		this.checkbox_tree_control_page = checkbox_tree_control_page;
		this.host_names_to_disconnect = hosts_to_disconnect;
	}

	
	/**
	 * Performs the download operation.  
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{

		// Each step below claims its own share of these 200 units through a separate sub-monitor.
		monitor.beginTask(S_GENERAL_PROGRESS, TOTAL_WORK);

		try
		{
			// first thing is to do an access check at this time
			DynamicTaskProgressMonitorManager accessbility_check_monitor = 
				new DynamicTaskProgressMonitorManager(monitor, getAccessCheckUnits());
			// The access check runs before anything is fetched, so unreachable locations are
			// reported before any download starts.
			Vector conflict_summaries = Util.findAllUnConnectedLocations(accessbility_check_monitor, 
					checkbox_tree_control_page.getBrowser().getFiltersRequiringAccessCheck());
			if (!conflict_summaries.isEmpty())
			{
				Shell shell = checkbox_tree_control_page.getShell();
				FailedAccessCheckDetailsDialog display_dialog = new FailedAccessCheckDetailsDialog(shell, conflict_summaries, checkbox_tree_control_page.getBrowser().getFiltersRequiringAccessCheck());
				int return_code = display_dialog.open();
				// Any return code other than OK counts as the user backing out.
				if (return_code != Window.OK)
				{
					// The outer catch turns this into an InterruptedException, which is how
					// IRunnableWithProgress reports cancellation.
					throw new OperationCancelledByUserException(""); //$NON-NLS-1$
				}
			}

			// now fetch the list of files to download
			DynamicTaskProgressMonitorManager fetch_monitor = 
				new DynamicTaskProgressMonitorManager(monitor, getFetchUnits());
			Vector all_files = checkbox_tree_control_page.getFilesForDownload(fetch_monitor);
			
			// then can download all of the files
			DynamicTaskProgressMonitorManager download_monitor = 
				new DynamicTaskProgressMonitorManager(monitor, getDownloadUnits()); 
			checkbox_tree_control_page.downloadAllFiles(all_files, host_names_to_disconnect, download_monitor);

			// next we try to do the tpfshare replication
			try
			{
				// A TPFSHARE setting that cannot be resolved skips only replication. The temp
				// refresh and the sync-data save still run.
				ConnectionPath tpfshare_location = TPFEnvVarResolver.getTPFSHAREEnvVar();
				// this operation only needs to be done if the environment variable is set to something
				// that is non-local and it corresponds to one of the systems that is being disconnected
				if (!tpfshare_location.isLocal() && 
				    DisconnectDownloadSelectionPage.isHostBeingDisconnected(tpfshare_location.getRemoteSystemName(), host_names_to_disconnect))	
				{
					// locate the connected IRemoteFile of the share folder and download its contents
					LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(tpfshare_location, true, true);
					IRemoteFile tpf_share_folder = find_result.getConnectedResult();
					DynamicTaskProgressMonitorManager share_replication_manager = new DynamicTaskProgressMonitorManager(monitor, getShareReplicationUnits());
					share_replication_manager.setMessageText(S_REPLICATE_SHARE_SPECIFIC, true);
					
					ConnectionManager.downloadDirectory(tpf_share_folder, true, share_replication_manager);
					share_replication_manager.finishAll();
				}
				else
				{
					TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("TPFSHARE ''{0}'' is local and is not going to be replicated for disconnect mode.", tpfshare_location), 275, Thread.currentThread());  //$NON-NLS-1$
				}
			}
			catch (EnvironmentVariableException e)
			{
				TPFCorePlugin.writeTrace(getClass().getName(), "Can't replicate TPFSHARE files.  TPFSHARE is not set properly.", 50); //$NON-NLS-1$
			}
			
			// the previous steps may have created "temp" files, so refresh the RSE temp project
			try
			{ 
			    boolean do_refresh = true;
			    if (do_refresh)
			    {
			    	// The refresh comes after the downloads and replication so that any temp files
			    	// they created are picked up. A failure is only traced and does not stop the
			    	// sync-data save.
			    	RSETempProjectManager.getRSETempFilesProject().refreshLocal(IResource.DEPTH_INFINITE, null);
			    }
			}
			catch (CoreException e)
			{
				TPFCorePlugin.writeTrace(getClass().getName(), "Can't refresh RSE temp project.  " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
			}
			
			// finally can save the synchronization data file
			DynamicTaskProgressMonitorManager synch_data_monitor = 
				new DynamicTaskProgressMonitorManager(monitor, getSynchDataCreationUnits()); 
			// The sync data is saved last, after every download has finished.
			checkbox_tree_control_page.saveSynchronizationData(host_names_to_disconnect, synch_data_monitor);
		}
		catch (OperationCancelledByUserException e)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), 
					"File download operation cancelled by user.  Unable to download files for disconnect mode.", //$NON-NLS-1$
					150, Thread.currentThread());
			// The cancellation message is carried over when there is one.
			if (e.getMessage() != null)
			{
				throw new InterruptedException(e.getMessage());
			}
			else
			{
				throw new InterruptedException();
			}
		}

		 // This line is reached only on normal completion. A cancellation leaves through the
		 // InterruptedException above without reaching it.
		 monitor.done();
	}

	

	private int getFetchUnits()
	{
		return ((int)(TOTAL_WORK * FETCH_PERCENT));
	}
	
	private int getDownloadUnits()
	{
		return ((int)(TOTAL_WORK * DOWNLOAD_PERCENT));
	}	
	
	private int getAccessCheckUnits()
	{
		return ((int)(TOTAL_WORK * ACCESS_CHECK_PERCENT));
	}
	
	private int getShareReplicationUnits()
	{
		return ((int)(TOTAL_WORK * SHARE_REPLICATION_PERCENT));
	}	
	
	private int getSynchDataCreationUnits()
	{
		return ((int)(TOTAL_WORK * SYNCH_DATA_CREATION_PERCENT));
	}
	
}
