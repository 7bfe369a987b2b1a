package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.swt.widgets.Shell;

/**
 * Used to push local changes to an IFile up to the remote system.  This
 * operation should be invoked indirectly through a UI thread so the user
 * can be prompted.
 */
class PushToRemoteOperation implements ITPFToolActionRunnable {

    private ISupportedBaseItem target_remote_file;
    private SystemMessagePackage upload_prompt;
    private Shell shell;
    /**
     * Stays null until run or silentRun finishes, and null afterwards also means the push failed.
     */
    private ISupportedBaseItem result = null;
 
    /**
     * Constructor used to initialize this operation.  The shell
     * and prompt are required for prompting the user for conflicts.
     * @param target_remote_file the remote item to save.
     * @param upload_prompt the upload prompt.
     * @param shell shell needed for prompting
     */
    public PushToRemoteOperation(ISupportedBaseItem target_remote_file, SystemMessagePackage upload_prompt, Shell shell) {
        this.target_remote_file = target_remote_file;
        this.upload_prompt = upload_prompt;
        this.shell = shell;
    }


    /**
     * Prompts through the shell given at construction, so it must run where that shell can show
     * dialogs. Each call replaces the result of any earlier run.
     */
    public void run() {
        // save and prompt for conflicts
        result = target_remote_file.saveAndHandle(upload_prompt, shell, null);
    }


    /**
     * In silent mode, we can't prompt, so the save is done without prompting.
     * If GUI locks already exist, then this method will fail because it can't prompt.  In
     * this case, the result will be null, indicating failure.  A trace statement
     * will be written if this happens.
     */
    public void silentRun() {
        // Overwrites any earlier result, so getResult reflects only the most recent run.
        result = target_remote_file.saveAndHandle(1);
        // A failure here is only traced; callers learn of it through getResult returning null.
        if (result == null) {
            TPFCorePlugin.writeTrace(getClass().getName(), 
                    ExtendedString.substituteOneVariableInError("Can't prompt for resolution because the GUI is locked.  Failed to upload '{0}'", target_remote_file), //$NON-NLS-1$
                    225);
        }
    }

    /**
     * Return the result from the push of the file.
     * @return ISupportedBaseItem the local file, or null if the push failed.  An entry
     * will be made in the trace file if this happens in silent mode.
     */
    public ISupportedBaseItem getResult() {
        return result;
    }
    
}
