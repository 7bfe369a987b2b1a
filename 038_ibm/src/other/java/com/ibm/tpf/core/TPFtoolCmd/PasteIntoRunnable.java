/*
 * Wraps pasting a remote file into a target folder; run and silentRun differ only in the quiet
 * flag passed to pasteInto. getResult stays null until a run happens with a non-null target
 * folder.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

public class PasteIntoRunnable implements ITPFToolActionRunnable
{
	private ISupportedBaseItem result;
	private ISupportedBaseItem target_folder;
	private ISupportedBaseItem remote_file;
	private static final boolean QUIET = true;
	
	public PasteIntoRunnable(ISupportedBaseItem target_folder, ISupportedBaseItem remote_file)
	{		
		this.target_folder = target_folder;
		this.remote_file = remote_file;
	}	
	
	public ISupportedBaseItem getResult()
		{ return result; }
	
	public void run()
	{
		if (target_folder != null)
		{			
			result = target_folder.pasteInto(remote_file, !QUIET);
		}
	}
	
	public void silentRun()
	{
		if (target_folder != null)
		{
			result = target_folder.pasteInto(remote_file, QUIET);
		}		
	}
}
