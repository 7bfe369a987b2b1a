package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

import org.eclipse.swt.widgets.Display;

/**
 * Runnable used by the TPFtool to open a file through a {@link TPFOpenAction}.
 * A silent run marks the action as successful and opens the file asynchronously
 * on the UI thread; a regular run opens the file on the calling thread.
 */
class OpenFileRunnable implements ITPFToolActionRunnable {
	
	/**
	 * Location of the file to open; it is resolved to an item only when doWork runs, not in the
	 * constructor.
	 */
	private ConnectionPath fileToOpen;
	private TPFOpenAction actionReference;
	private boolean openAsReadOnly = false;
	private boolean result = false;
	
	
	/**
	 * Constructor
	 * @param fileToOpen specified the fully qualified path of the file to open
	 * @param openAsReadOnly whether the file is opened read-only
	 * @param actionReference reference to the calling action which wraps the opening of the file.
	 */
	public OpenFileRunnable(ConnectionPath fileToOpen, boolean openAsReadOnly, TPFOpenAction actionReference)
	{
		this.fileToOpen = fileToOpen;
		this.actionReference = actionReference;
		this.openAsReadOnly = openAsReadOnly;
	}
	
	/**
	 * Run the runnable but don't wait for stuff.
	 */
	public void silentRun()
	{
		// Set before the asynchronous work starts, so getResult() returns true straight after
		// silentRun; doWork may overwrite it later on the UI thread.
		result = true;
		// Put onto the UI thread for execution which will set the async flag but it is not waited by the calling thread for completion
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				doWork();
			}});
	}
	
    public void run()
    {
    	doWork();
    }
    
    /**
     * Opens the file for use directly on the thread that it was executed on.
     */
    public void doWork()
    {
    	// If the lookup yields no item, result keeps its earlier value: false after run(), true
    	// after silentRun().
    	ISupportedBaseItem targetFile = ConnectionManager.getBaseItemFromConnectionPath(fileToOpen,
    			false, true).getResult();
    	
    	if (targetFile != null)   /* if result was not an error */
    	{
    		result = actionReference.runActionOnFileFromTPFtool(targetFile, openAsReadOnly);
    	}
    }

    /**
     * @return the open file action's return value.
     */
    public boolean getResult()
    {
    	return result;
    }
}
