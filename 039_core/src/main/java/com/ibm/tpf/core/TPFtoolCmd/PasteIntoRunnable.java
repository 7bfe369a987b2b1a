/*
 * Wraps the paste of one remote item into a target folder, so that it runs with messages shown
 * (run) or quietly (silentRun). The OperationResult is kept for getResult.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.OperationResult;

public class PasteIntoRunnable implements ITPFToolActionRunnable {

	private OperationResult result;
	private ISupportedBaseItem target_folder; 
	private ISupportedBaseItem remote_file; 
	private final static boolean QUIET = true;
	
	public PasteIntoRunnable(ISupportedBaseItem target_folder, 
							 ISupportedBaseItem remote_file)
	{
		this.target_folder = target_folder; 
		this.remote_file = remote_file; 
	}
	
	/**
	 * Needs run or silentRun to have pasted first, since result is only set there and only when
	 * target_folder is non-null.
	 */
	public ISupportedBaseItem getResult() {
		return result.getBaseRepresentation();
	}

	public void run() {
		if(target_folder != null)
		{
			result = target_folder.pasteInto(remote_file,
					!QUIET);
		}		
	}

	public void silentRun() {
		if(target_folder != null)
		{
			result = target_folder.pasteInto(remote_file,
					QUIET);
		}			
	}
}
