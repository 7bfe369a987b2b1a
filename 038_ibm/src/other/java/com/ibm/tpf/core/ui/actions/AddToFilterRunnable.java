package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.FilterStringNotAddedException;

/**
 * Adds a folder to a filter and keeps any failure for the caller to read through getException
 * instead of throwing it.
 */
class AddToFilterRunnable implements ITPFToolActionRunnable 
{

	private ISupportedBaseItem newFolder;
	private TPFProjectFilter filter;
	private ConnectionPath folderPath;
	private FilterStringNotAddedException error = null;
	/**
	 * constructor
	 * @param folderPath
	 * @param filter
	 * @param newFolder
	 */
	public AddToFilterRunnable(ConnectionPath folderPath, 
			TPFProjectFilter filter, ISupportedBaseItem newFolder)
	{
		this.filter = filter;
		this.newFolder = newFolder;
		this.folderPath = folderPath;
	}

	/**
	 * @see com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable#silentRun()
	 */
	public void silentRun() {
		run();
	}
	
	/**
	 * Adds the new folder to the filter, remembering any failure.
	 */
	public void run() 
	{
		// With no folder or no filter this does nothing and records no error.
		if (newFolder != null && filter != null)
		{
			try 
			{
				filter.addNewChild(folderPath, newFolder, null);
			} 
			catch (FilterStringNotAddedException e) 
			{
				// Never cleared, so a later successful run still reports the earlier exception.
				error = e;
			}
		}
	}
	
	/**
	 * Returns the exception raised while adding, if any
	 * @return FilterStringNotAddedException
	 */
	public FilterStringNotAddedException getException(){return error;}
	
}
