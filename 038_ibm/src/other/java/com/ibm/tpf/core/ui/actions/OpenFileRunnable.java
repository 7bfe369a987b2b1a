package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

import org.eclipse.swt.widgets.Display;

/**
 * Runnable class that is used to open the file up in its editor. This must be in its own class since it is
 *     used in threads.
 */
class OpenFileRunnable implements ITPFToolActionRunnable
{
    private ConnectionPath fileToOpen;
    private TPFOpenAction actionReference;
    private boolean result = false;
    
    public OpenFileRunnable( ConnectionPath fileToOpen, TPFOpenAction actionReference)
    {
        this.fileToOpen = fileToOpen;
        this.actionReference = actionReference;
    }
    public void silentRun()
    { 
        // result is set to true before the file is opened, because the work runs later on the UI
        // thread. getResult() right after silentRun() reports true even if opening fails
        // afterwards.
        result = true;
        Display.getDefault().asyncExec(
                 new Runnable() 
                 {
                     public void run() 
                     {
                         doWork();
                     }
                 }
             );
    	
        // can't set result here -- just means it was created as thread
    }
    public void run()
    {
    	// This runs on the calling thread, so result is settled when run() returns.
    	doWork();
    }
    
    public void doWork()
    {  
        // Resolve the connection path to its item and open an editor
        // for it using the TPFOpenAction
        
        ISupportedBaseItem targetFile = ConnectionManager.getBaseItemFromConnectionPath(fileToOpen, false, true).getResult();
        // If the path resolves to no item, result keeps its previous value.
        if(targetFile != null )
        {
            result = actionReference.runActionOnFile(targetFile);
        }
    }
    
    public boolean getResult()
    {
    	return result;
    }

}
