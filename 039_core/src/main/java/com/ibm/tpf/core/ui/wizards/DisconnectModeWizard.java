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

/**
 * Wizard that downloads the selected files and switches
 * the chosen hosts to disconnected mode.
 */
public class DisconnectModeWizard extends Wizard 
{
    
    //
    // Constants
    //
	private static final String S_WIZARD_TITLE        =  
	    TPFWizardsResources.getString("DisconnectModeWizard.title"); //$NON-NLS-1$
    
    //
    // Wizard Pages
    //
    private DisconnectDownloadSelectionPage download_selection_page;
    private DisconnectHostSelectionPage     host_selection_page;
    
    
	/** 
	 * Constructor.
	 */
	public DisconnectModeWizard() 
	{
		setWindowTitle(S_WIZARD_TITLE);
	    // Needed because performFinish runs the download inside a ProgressMonitorDialog.
	    setNeedsProgressMonitor(true);
        setDefaultPageImageDescriptor(ImageUtil.getImageDescriptor("wizban/disc_wiz.gif")); //$NON-NLS-1$
	}

	/**
	 * @see IWizard#addPages()
	 */
	public void addPages() 
	{
        // construct the download selection and host selection pages
	    download_selection_page = new DisconnectDownloadSelectionPage();
        host_selection_page = new DisconnectHostSelectionPage();

        // Page order matters: host names are derived from the download page's checked files.
        addPage(download_selection_page);
        addPage(host_selection_page);
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() 
	{
        TPFCorePlugin.writeTrace(getClass().getName(), "Disconnect Wizard Finish Started.", 300, Thread.currentThread());//$NON-NLS-1$
	  
		// create runnable that downloads the selected files
        DownloadFilesForDisconnectOperation download_operation = new DownloadFilesForDisconnectOperation(download_selection_page, host_selection_page.getAffectedHostList());
        
		// run the download in a progress dialog
		try 
		{
			ProgressMonitorDialog progress_dialog = new ProgressMonitorDialog(getShell());
			// fork=false runs the download on the UI thread, where its per-file error dialogs open
			// on this shell. cancelable=true lets the user stop it.
			progress_dialog.run(false, true, download_operation);
		}
		catch (InvocationTargetException e)
		{
		    // On failure or cancellation the wizard stays open, and no host status is changed.
		    return false;
		}
		catch (InterruptedException e)
		{
		    return false;
		}

		// set all hosts in the default list to be disconnected.  
		String[] affected_hosts = host_selection_page.getAffectedHostList();
		// Null or empty means disconnect every host, the same rule the download page applies.
		if (affected_hosts!=null && affected_hosts.length!=0)
		{
		    boolean IS_DISCONNECTED = true;
		    for (int i=0; i<affected_hosts.length; i++)
		    {
		        DisconnectModeStatusManager.setSystemStatus(affected_hosts[i], IS_DISCONNECTED);
		    }
		}
		else
		{
		    // list is empty so all should be updated.
		    DisconnectModeStatusManager.disconnectAll();
		}
		boolean IS_OFFLINE = true;
		// affected_hosts is passed as is, null included, for the all-hosts case.
		ConnectionManager.setOfflineStatusForRemoteHosts(affected_hosts, IS_OFFLINE, ConnectionDetector.getConnectionDetectorInstance());
		
		//
		//	refresh tree so that icons are updated
		//
		TPFProjectRoot.refreshAll();
		
		TPFCorePlugin.writeTrace(getClass().getName(), "Disconnect Wizard Finish Finished.", 300, Thread.currentThread());//$NON-NLS-1$

		return true;
	}
	


	/**
     * @param all_affected_hosts
     */
    public void updateHostNameList(String[] all_affected_hosts)
    {
        // Null before addPages has run, so early host updates are dropped.
        if(host_selection_page != null)
        {
            host_selection_page.setHostNameList(all_affected_hosts);
        }        
    }
}
