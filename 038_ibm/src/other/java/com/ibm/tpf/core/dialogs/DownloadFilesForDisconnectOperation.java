/*
 * Prepares hosts for disconnected work as a progress-reporting operation, running its phases in a
 * fixed order. It first checks access to the filters that need it, and shows
 * FailedAccessCheckDetailsDialog when any location cannot be reached. It then collects and
 * downloads the files chosen on the selection page, copies the TPFSHARE folder when it lives on a
 * host being disconnected, refreshes the RSE temp files project, and finally saves synchronization
 * data. Each phase reports through its own DynamicTaskProgressMonitorManager, sized as a fixed
 * share of TOTAL_WORK. The selection page supplies the data and performs the download and save
 * work. A user cancellation in any phase is rethrown as InterruptedException.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.subsystems.IRemoteFile;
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
import com.ibm.tpf.util.ExtendedString;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Shell;

public class DownloadFilesForDisconnectOperation 
       implements IRunnableWithProgress {
	
	/**
	 * Total units passed to beginTask; each phase's fraction below is multiplied by it and
	 * truncated to int, giving 10 + 40 + 120 + 20 + 10 = 200 units.
	 */
	private static final int TOTAL_WORK = 200;
	/**
	 * The five fractions add up to 1.0, so the phases together fill TOTAL_WORK; changing one means
	 * rebalancing the others to keep that sum.
	 */
	private static final double ACCESS_CHECK_PERCENT = .05;
	private static final double FETCH_PERCENT = .20;
	private static final double DOWNLOAD_PERCENT = .60;
	private static final double SHARE_REPLICATION_PERCENT = .10;
	private static final double SYNCH_DATA_CREATION_PERCENT = .05;
	
	private static final String S_REPLICATE_SHARE_SPECIFIC = DialogResources.getString("DownloadFilesForDisconnectOperation.progress_download_shared_file"); //$NON-NLS-1$
	private static final String S_GENERAL_PROGRESS = DialogResources.getString("DownloadFilesForDisconnectOperation.progress_staring_preperations"); //$NON-NLS-1$
	
	/**
	 * Provides the filters to check, the file list, the download and the synchronization save, and
	 * is cast to WizardPage to obtain a parent shell for the access dialog.
	 */
	private DisconnectDownloadSelectionPage checkbox_tree_control_page = null;
	/**
	 * Passed to the download and synchronization steps, and matched against the TPFSHARE host to
	 * decide whether TPFSHARE is replicated.
	 */
	private String[] host_names_to_disconnect = null;
	
	
	public DownloadFilesForDisconnectOperation(DisconnectDownloadSelectionPage checkbox_tree_page,
	                                    String[] hosts_to_disconnect) {
		checkbox_tree_control_page = checkbox_tree_page;
		host_names_to_disconnect = hosts_to_disconnect;
	}
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
	                                               InterruptedException {
		
		monitor.beginTask(S_GENERAL_PROGRESS, TOTAL_WORK);
		try {
			// first, check the access for all files before downloading *any* of the files.
			DynamicTaskProgressMonitorManager accessbility_check_monitor = 
        new DynamicTaskProgressMonitorManager(monitor, getAccessCheckUnits());

			// Runs before anything is downloaded so unreachable locations are reported first; an
			// empty result means every location was reached and no dialog appears.
			Vector conflict_summaries =
				Util.findAllUnConnectedLocations(
					accessbility_check_monitor,
					checkbox_tree_control_page.getBrowser().getFiltersRequiringAccessCheck());
			if (conflict_summaries.isEmpty() == false) {
				Shell shell = ((WizardPage)checkbox_tree_control_page).getShell();
				FailedAccessCheckDetailsDialog display_dialog =
					new FailedAccessCheckDetailsDialog(shell,
					                                   conflict_summaries,
					                                   checkbox_tree_control_page.getBrowser().getFiltersRequiringAccessCheck());
				// Any result other than OK, such as Cancel or closing the window, aborts the whole
				// operation through the OperationCancelledByUserException caught below.
				int return_code = display_dialog.open();
				if (return_code != IDialogConstants.OK_ID) {
			        throw new OperationCancelledByUserException(""); //$NON-NLS-1$
				}
			}
			
			DynamicTaskProgressMonitorManager fetch_monitor = new DynamicTaskProgressMonitorManager(monitor, getFetchUnits());
			Vector all_files = checkbox_tree_control_page.getFilesForDownload(fetch_monitor);
			
			DynamicTaskProgressMonitorManager download_monitor = new DynamicTaskProgressMonitorManager(monitor, getDownloadUnits());
			checkbox_tree_control_page.downloadAllFiles(all_files,
					                                        host_names_to_disconnect,
					                                        download_monitor);
			
			// replicate TPFSHARE if TPFSHARE is not local and TPFSHARE==host being disconnected
			try {
				// May throw EnvironmentVariableException, which is caught below so a badly set
				// TPFSHARE is only traced and the remaining phases still run.
				ConnectionPath tpfshare_location = TPFEnvVarResolver.getTPFSHAREEnvVar();
				// Replication happens only when TPFSHARE is remote and its host is in the
				// disconnect list; otherwise the 20 replication units are never reported and a
				// trace is written instead.
				if (tpfshare_location.isLocal() == false &&
					DisconnectDownloadSelectionPage.isHostBeingDisconnected(tpfshare_location.getRemoteSystemName(),
					                                                        host_names_to_disconnect)) {
					 // locate the remote TPFSHARE folder and download its contents
					 LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(tpfshare_location, true, true);
					 IRemoteFile tpf_share_folder = find_result.getConnectedResult();
					 
					 DynamicTaskProgressMonitorManager share_replication_manager = new DynamicTaskProgressMonitorManager(monitor, getShareReplicationUnits());
					 // Sets the progress message for the duration of the TPFSHARE folder download.
					 share_replication_manager.setMessageText(S_REPLICATE_SHARE_SPECIFIC, true);
					 ConnectionManager.downloadDirectory(tpf_share_folder, true, share_replication_manager);
					 share_replication_manager.finishAll();
				}
				else {
					TPFCorePlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("TPFSHARE '{0}' is local and is not going to be replicated for disconnect mode.", tpfshare_location), 275, Thread.currentThread());
				}
			} catch (EnvironmentVariableException e) {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't replicate TPFSHARE files.  TPFSHARE is not set properly.", 50);
			}
			
			// refresh the RSE temp files project
			try {
				boolean do_refresh = true;
				if (do_refresh == true) {
				  ((IResource)RSETempProjectManager.getRSETempFilesProject()).refreshLocal(IResource.DEPTH_INFINITE, null);
				}
			} catch (CoreException e) {
				// A failed refresh is only traced, so synchronization data is still saved.
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't refresh RSE temp project.  " + e.getMessage(), 20, Thread.currentThread());
			}
			
			// save synchronization data for the hosts being disconnected
			DynamicTaskProgressMonitorManager synch_data_monitor = new DynamicTaskProgressMonitorManager(monitor, getSynchDataCreationUnits());
			// Runs last, after all downloads, so the saved data follows the files just fetched.
			checkbox_tree_control_page.saveSynchronizationData(host_names_to_disconnect,
			                                                   synch_data_monitor);
		}
		catch(OperationCancelledByUserException e) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "File download operation cancelled by user.  Unable to download files for disconnect mode.", 150, Thread.currentThread());
			// IRunnableWithProgress callers treat InterruptedException as cancellation, so the
			// user's cancel is rethrown in that form, keeping the message when there is one.
			if (e.getMessage() != null) {
				throw new InterruptedException(e.getMessage());
			}
			else {
				throw new InterruptedException();
			}
		}
		// Reached only when no exception escapes the phases above.
		monitor.done();
	}
	
	private int getFetchUnits() {
		// For example, 200 * 0.20 gives 40 units for building the file list.
		return (int)(TOTAL_WORK * FETCH_PERCENT);
	}
	
	private int getDownloadUnits() {
		return (int)(TOTAL_WORK * DOWNLOAD_PERCENT);
	}
	
	private int getAccessCheckUnits() {
		return (int)(TOTAL_WORK * ACCESS_CHECK_PERCENT);
	}
	
	private int getShareReplicationUnits() {
		return (int)(TOTAL_WORK * SHARE_REPLICATION_PERCENT);
	}
	
	private int getSynchDataCreationUnits() {
		return (int)(TOTAL_WORK * SYNCH_DATA_CREATION_PERCENT);
	}
}
