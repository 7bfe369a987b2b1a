/*
 * Switches hosts into disconnected mode through an Eclipse wizard with two pages, one for download
 * choices and one for the affected hosts. On finish, the selected files are downloaded under a
 * progress dialog. The chosen hosts, or all hosts when none is chosen, are then marked
 * disconnected and offline, and every TPF project is refreshed. Status changes only if the
 * download ends without error or cancel.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.ConnectionDetector;
import com.ibm.tpf.core.dialogs.DownloadFilesForDisconnectOperation;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.DisconnectModeStatusManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.wizard.Wizard;

public class DisconnectModeWizard extends Wizard
{
	private static final String S_WIZARD_TITLE = 
		TPFWizardsResources.getString("DisconnectModeWizard.title"); //$NON-NLS-1$
	
	/**
	 * Both pages stay null until addPages runs, which is why updateHostNameList checks for null.
	 */
	private DisconnectDownloadSelectionPage download_selection_page;
	private DisconnectHostSelectionPage host_selection_page;
	
	public DisconnectModeWizard()
	{
		this.setWindowTitle(S_WIZARD_TITLE);
		this.setNeedsProgressMonitor(true);
		this.setDefaultPageImageDescriptor(
				ImageUtil.getImageDescriptor("wizban\\disc_wiz.gif")); //$NON-NLS-1$
	}
	
	public void addPages()
	{
		download_selection_page = new DisconnectDownloadSelectionPage();
		host_selection_page = new DisconnectHostSelectionPage();

		this.addPage(download_selection_page);
		this.addPage(host_selection_page);
	}
	
	public boolean performFinish()
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(),
		"Disconnect Wizard Finish Started.", //$NON-NLS-1$
		300, Thread.currentThread());		
		
		// download source if the user chooses to do so
		DownloadFilesForDisconnectOperation download_operation = 
			new DownloadFilesForDisconnectOperation(download_selection_page,
				                                    host_selection_page.getAffectedHostList());
		
		try 
		{
			ProgressMonitorDialog p_dialog = new ProgressMonitorDialog(getShell());
			// Runs in the UI thread (fork is false) and can be cancelled. An error or a cancel
			// returns false, so the wizard stays open and no host status is changed.
			p_dialog.run(false, true, download_operation);
		}
		catch (InvocationTargetException ite) 
		{
			// error, so return false
			return false;
		} 
		catch (InterruptedException ie) 
		{
			// operation was canceled, so return false
			return false;
		}
		
		// Read again after the download; it is the same list that was handed to the download
		// operation.
		String[] affected_hosts = host_selection_page.getAffectedHostList();

		// disconnect the selected hosts, or all hosts if none
		// has been selected
		if (affected_hosts != null && affected_hosts.length !=0)
		{
			boolean IS_DISCONNECTED = true;
			for (int i = 0; i < affected_hosts.length; i++)
			{
				DisconnectModeStatusManager.setSystemStatus(affected_hosts[i], IS_DISCONNECTED);
			}
		}
		else
		{
			DisconnectModeStatusManager.disconnectAll();
		}
		
		// mark the remote hosts as offline
		boolean IS_OFFLINE = true;
		// Gets the same host array as the status update above, unchanged, even when it is null or
		// empty.
		ConnectionManager.setOfflineStatusForRemoteHosts(affected_hosts, 
				IS_OFFLINE, ConnectionDetector.getConnectionDetectorInstance());
		
		// Runs after both status updates so the refreshed projects show the disconnected state.
		TPFProjectRoot.refreshAll();
		
		TPFCorePlugin.writeTrace(this.getClass().getName(),
		"Disconnect Wizard Finish Finished.", //$NON-NLS-1$
		300, Thread.currentThread());		

		return true;
	}

	/**
	 * Does nothing if called before addPages has created the host page.
	 */
	public void updateHostNameList(String[] all_affected_hosts) 
	{
		if (host_selection_page != null)
		{
			host_selection_page.setHostNameList(all_affected_hosts);
		}
	}

}
