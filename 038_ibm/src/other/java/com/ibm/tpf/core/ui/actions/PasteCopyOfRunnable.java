package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

/**
 * This class will invoke the pasteCopyOf method on a ISupportedBaseItem.
 *  It has the option of running quiet or !quiet.
 */
class PasteCopyOfRunnable implements ITPFToolActionRunnable
{
    private ISupportedBaseItem result;
    private ISupportedBaseItem target_folder;
    private ISupportedBaseItem remote_file;
    private String copy_name;
    /**
     * true pastes without prompting on a name collision, and run() passes !QUIET so the user is
     * asked.
     */
    private static final boolean QUIET = true;
    
    /**
     * Constructor.
     * @param target_folder The folder to paste the new object into.
     * @param remote_file The remote file to copy.
     * @param copy_name The new name of the remote object.
     */
    public PasteCopyOfRunnable(ISupportedBaseItem target_folder, ISupportedBaseItem remote_file, String copy_name)
    {
        this.target_folder = target_folder;
        this.remote_file = remote_file;
        this.copy_name = copy_name;
    }
    
    /**
     * After the run in one of the LongOperationStarter methods, this can be used to get the
     *  file that was created.
     * @return newFile The newFile that was copied into existance.
     */
    public ISupportedBaseItem getResult()
    {
        // This stays null until a run completes with a target folder, and stays null whenever
        // target_folder is null.
        return result;
    }
    
    /**
     * Invokes the target folder's pasteCopyOf() method and prompts the user if there is a collision. 
     */
    public void run()
    {
        if(target_folder != null)
        {
            // A null target folder skips the paste and leaves result unchanged.
            result = target_folder.pasteCopyOf(remote_file, copy_name, !QUIET);
        }
    }
    /**
     * Same as run(), but without prompting the user.
     * @see #run()
     */
    public void silentRun()
    {   
        if(target_folder != null)
        {
            result = target_folder.pasteCopyOf(remote_file, copy_name, QUIET);
        }        
    }
}
