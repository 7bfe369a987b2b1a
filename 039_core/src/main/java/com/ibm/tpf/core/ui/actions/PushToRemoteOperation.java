package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * TPFtool runnable that saves a file and uploads it to its remote location. result holds the item
 * returned by saveAndHandle.
 */
class PushToRemoteOperation implements ITPFToolActionRunnable {
	
	private ISupportedBaseItem target_remote_file;
	private SystemMessagePackage upload_prompt;
	private Shell shell;
	/**
	 * Null until run or silentRun has completed. After silentRun, null means the upload failed.
	 */
	private ISupportedBaseItem result = null;
	  
	/**
	 * Constructor for the operation to push a local file up to a remote location.
	 * @param target_remote_file - the target to write.
	 * @param upload_prompt - message package used to prompt the user if a conflict exists.
	 * @param shell - used to render the upload message in the save conflict resolution dialog.
	 */
	public PushToRemoteOperation(ISupportedBaseItem target_remote_file, SystemMessagePackage upload_prompt, Shell shell)
	{
		this.target_remote_file = target_remote_file;
		this.upload_prompt = upload_prompt;
		this.shell = shell;
	}

	/**
	 * Call the file's save and upload method explicitly.
	 */
	public void run()
	{	
		// Interactive path: the prompt and shell allow the user to be asked how to resolve a
		// conflict.
		result = target_remote_file.saveAndHandle(upload_prompt, shell, null);
	}
	
    /**
     * Call the file's save and upload method silently.
     */
    public void silentRun() {
        // Do a silent upload.
        result = this.target_remote_file.saveAndHandle(1);
        // A failed silent upload is only traced at level 225; no exception is raised and result
        // stays null.
        if (result == null) {
            // The user can't be prompted, so only trace the failed upload
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                     NLS.bind("Can''t prompt for resolution because the GUI is locked.  Failed to upload ''{0}''", //$NON-NLS-1$
                                              this.target_remote_file), 
                                     225);
        }
    }

	/**
	 * @return the copy target.
	 */
	public ISupportedBaseItem getResult()
	{
		return result;
	}
}
