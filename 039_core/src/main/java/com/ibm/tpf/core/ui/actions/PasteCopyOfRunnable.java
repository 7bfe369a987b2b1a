package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

/**
 * Runnable used by the TPFtool to paste a copy of a remote file into a target
 * folder under a given name.
 */
class PasteCopyOfRunnable implements ITPFToolActionRunnable {

	/**
	 * Stays null when target_folder is null or before run/silentRun has been called.
	 */
	private ISupportedBaseItem result;
	
	private ISupportedBaseItem target_folder;
	private ISupportedBaseItem remote_file;
	private String copy_name;
	
	private static final boolean QUIET = true;
	
	  public PasteCopyOfRunnable(ISupportedBaseItem target_folder, ISupportedBaseItem remote_file, String copy_name)
	  {
		  this.target_folder = target_folder;
		  this.remote_file = remote_file;
		  this.copy_name = copy_name;
	  }
	
	/**
	 * @return the object copied. 
	 *
	 */
	public ISupportedBaseItem getResult()
	{
		return result;
	}
	
	  /**
	   * paste copy of explicitly.
	   */
	  public void run()
	  {
		  // A null target folder skips the paste, and result stays unchanged.
		  if (target_folder != null)
		  {
		      // do the paste copy of operation.
		      result = target_folder.pasteCopyOf(remote_file, copy_name, false);
		  }
	  }
	
	  /**
	   * paste copy of silently.
	   */
	  public void silentRun()
	  {
		  // Same as run() except that pasteCopyOf is passed true for quiet mode.
		  if (target_folder != null)
		  {
		      // do the paste copy of operation.
		      result = target_folder.pasteCopyOf(remote_file, copy_name, true);
		  }		  
	  }	
}
