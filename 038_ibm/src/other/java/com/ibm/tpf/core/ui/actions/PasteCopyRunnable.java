package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

/**
 * This class pastes a copy of a source item into a target folder
 *  (via ISupportedBaseItem's pasteCopyOf method), either prompting the user or quietly.
 */
class PasteCopyRunnable implements ITPFToolActionRunnable
{
    /**
     * Holds what pasteCopyOf returned. It is null before a run or when target_folder is null.
     */
    private ISupportedBaseItem result;
    private ISupportedBaseItem target_folder;
    private ISupportedBaseItem source;
    private String copy_name;
    
    /**
     * Constructor.
     * @param target_folder The folder to paste the new object into.
     * @param source The remote file to copy.
     * @param copy_name The new name of the remote object.
     */
    public PasteCopyRunnable(ISupportedBaseItem target_folder, ISupportedBaseItem source, String copy_name)
    {
        this.target_folder = target_folder;
        this.source = source;
        this.copy_name = copy_name;
    }
    
    /**
     * After the run in one of the LongOperationStarter methods, this can be used to get the
     *  file that was created.
     * @return newFile The newFile that was copied into existance.
     */
    public ISupportedBaseItem getResult()
    {
        return result;
    }
    
    /**
     * Invokes the target folder's pasteCopyOf() method and prompts the user if there is a collision. 
     */
    public void run()
    {
        if(target_folder != null)
        {
            // false lets pasteCopyOf prompt the user if the copy name collides.
            boolean QUIET = false;
            result = target_folder.pasteCopyOf(source, copy_name, QUIET);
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
            // true makes pasteCopyOf paste without asking the user.
            boolean QUIET = true;
            result = target_folder.pasteCopyOf(source, copy_name, QUIET);
        }
    }
}
