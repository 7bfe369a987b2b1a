/*
 * Runs a reconnect wizard with a single content-selection page whose selections drive an upload
 * operation when the user finishes. Callers may call setSelectedHost before addPages so that the
 * page opens on that host. On finish, admin preferences are read, and if the force-connection
 * checkbox entry is present, a UI job is scheduled that connects to the first host of the
 * ForcedConnection profile and closes the workbench if connecting keeps failing. The upload then
 * runs under a progress dialog, and project roots are refreshed after it succeeds.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.UploadFilesForReConnectOperation;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.util.ImageUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.CommonMessages;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class ReConnectWizard extends Wizard
{
    /**
     * Stays null until addPages creates it, and performFinish hands it to the upload operation.
     */
    ReConnectWizardContentSelectPage content_selection_page;
    
    private static final String S_WIZARD_TITLE = TPFWizardsResources.getString("ReConnectWizard.title");
    
    /**
     * Read only in addPages, so setting it after the pages are added has no effect.
     */
    private String starting_host = null;

    /**
     * constructor for re-connect wizard.
     * 
     */
    public ReConnectWizard()
    {
        setWindowTitle(S_WIZARD_TITLE);
        setDefaultPageImageDescriptor(ImageUtil.getImageDescriptor("wizban/recon_wiz.gif"));
    }
    
    /**
     * sets the host the wizard page starts with.
     * 
     * @param host_name
     */
    public void setSelectedHost(String host_name)
    {
        starting_host = host_name;
    }
    
    /**
     * Execute the re-connect operation.
     * 
     * @return true if we succeeded.
     */
    public boolean performFinish() {
    	   	
    	TPFCorePlugin.writeTrace(this.getClass().getName(), "Re-Connect Wizard Finish Started.", 300, Thread.currentThread());

    	PreferencePersistenceManager pMgr =PreferencePersistenceManager.getInstance(); 
        IDObject objec = new IDObject();
        objec.setPropertyID("com.ibm.tpf.admin.MiscAdminSettings");
        
        // Expected to be a Vector of Vectors in which each inner Vector starts with a button key.
        Object forceConncetionButtonList = pMgr.get(objec, "admin.MiscAdminSettings.Buttons");
        
        boolean forceConnection = false;
        String s = (String)pMgr.get(objec, "admin.MiscAdminSettings.ServerLaunchCommand"); 
        // Force connection is on when any inner Vector's first element is the checkbox key, so
        // [[ForceConnectionCB, ...]] gives true; no other element is examined.
        if(forceConncetionButtonList != null && forceConncetionButtonList instanceof Vector){
        	Vector forceConnectionButtons = (Vector)forceConncetionButtonList;
        	for(int i=0; i<forceConnectionButtons.size(); i++){
        		if(forceConnectionButtons.elementAt(i) instanceof Vector){
        			Vector item = (Vector)forceConnectionButtons.elementAt(i);
        			if(item.elementAt(0).equals("admin.MiscAdminSettings.ForceConnectionCB")){
        				forceConnection = true;
        			}    			
        	    }
        	}
        }
        if(forceConnection){
        	
        	ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
        	IHost conn = null;
        	try{
        		// A missing profile or an empty host array throws here and leaves conn null, which
        		// skips the forced connect entirely.
        		conn = sr.getHostsByProfile(sr.getSystemProfile("ForcedConnection"))[0];        		
        	}catch(Exception e1){
        		//do nothing
        	}
        	if(conn != null){
        		final ISubSystem[] ss = conn.getSubSystems();
        		if(ss != null){
        			// The job runs later on the display thread, so the upload below starts without
        			// waiting for the connect result.
        			UIJob job = new UIJob("Enterprise Update Check"){
        				public IStatus runInUIThread(IProgressMonitor monitor){
        					boolean needsToShutdown = false;
        					// The counter is incremented before each attempt and set to 6 on
        					// success. Each failure repeats the loop: 1→2 on the first failure and
        					// so on until the fifth failure makes it 6, giving at most five
        					// attempts.
        					for (int totalTrys = 1; totalTrys <= 5;)
        					{
        						try
        						{
        							// Reset on every attempt, so the flag ends true only when the
        							// last attempt failed.
        							needsToShutdown = false;
        							totalTrys++;
        							ss[0].connect(monitor, false);		
        							totalTrys = 6; // done only try once!
        						} // try
        						catch (Exception ex)
        						{
        							SystemMessage sysMsg = null;
        							// A cancelled connect shows no dialog but still counts as a
        							// failed attempt.
        							if (!(ex instanceof OperationCanceledException))
        							{
        								if (ex instanceof SystemMessageException)
        									SystemMessageDialog.displayMessage(getDisplay().getActiveShell(), ((SystemMessageException) ex));
        								else
        								{
        									String excMsg = ex.getMessage();
        									// Falls back to the exception class name so the
        									// failure message is never blank.
        									if ((excMsg == null) || (excMsg.length() == 0))
        										excMsg = "Exception " + ex.getClass().getName();
        									String msgTxt = NLS.bind(CommonMessages.MSG_OPERATION_FAILED, excMsg);

        									// get generic "Operation failed" message and add exception text
        									sysMsg = new SimpleSystemMessage("org.eclipse.rse.core",
        											"RSEG1066", IStatus.ERROR, msgTxt, ex);
        									SystemMessageDialog msgDlg = new SystemMessageDialog(getDisplay().getActiveShell(), sysMsg);
        									msgDlg.setException(ex);
        									msgDlg.open();
        								}
        							} // not cancelled
        							//Something went wrong, trigger the force logout dialog.
        							needsToShutdown = true;
        							
        							// Clears the subsystem's local user ID after each failure,
        							// before the next attempt.
        							ss[0].clearLocalUserId();
        							
        						} //catch
        					}// for loop

        					// Reached with true only after all five attempts failed, so the user
        					// is warned and then the workbench closes.
        					if(needsToShutdown){
        						MessageDialog.openWarning(getDisplay().getActiveShell(), 
        								TPFCoreAccessor.getString("ForceShutdown.Title"), //$NON-NLS-1$
        								TPFCoreAccessor.getString("ForceShutdown.Prompt")); //$NON-NLS-1$
        						PlatformUI.getWorkbench().close();
        					}
        					return Status.OK_STATUS;
        				}
        			};

        			job.schedule();
        		}       		
        	}
        }
        
        
    	// The operation takes the page, from which it gets what to upload.
    	UploadFilesForReConnectOperation upload_operation = new UploadFilesForReConnectOperation(content_selection_page);    	
    	
    	try
    	{
    		ProgressMonitorDialog progress_dialog = new ProgressMonitorDialog(getShell());
    		// fork is false, so the operation runs on the UI thread; cancelable is true, and a
    		// cancel surfaces as InterruptedException.
    		progress_dialog.run(false, true, upload_operation);
    	}
    	catch (InvocationTargetException e)
    	{
    		// Unwraps the operation's own exception so the trace and the error dialog show the
    		// real cause; returning false keeps the wizard open.
    		Throwable cause = (e.getTargetException() != null) ? e.getTargetException() : e;
    		TPFCorePlugin.writeTrace(this.getClass().getName(), "Re-Connect Wizard Finish Failed: " + cause, 300, Thread.currentThread());
    		MessageDialog.openError(getShell(), S_WIZARD_TITLE, cause.toString());
    		return false;
    	}
    	catch (InterruptedException e)
    	{
    		// A cancelled upload returns false quietly, leaving the wizard open.
    		return false;
    	}
    	// Reached only when the upload completed without exception.
    	TPFProjectRoot.refreshAll();
        TPFCorePlugin.writeTrace(this.getClass().getName(), "Re-Connect Wizard Finish Finished.", 300, Thread.currentThread());
    	return true;
    }

    /**
     * Add the wizard page.
     * 
     */
    public void addPages()
    {
        content_selection_page = new ReConnectWizardContentSelectPage();
        if (starting_host != null)
        {
            // Preselects the host only when setSelectedHost supplied one before the pages were
            // added.
            content_selection_page.setHostToConnect(starting_host);
        }
        addPage(content_selection_page);
    }
}
