package com.ibm.tpf.memoryviews.internal.memorysearch;

import org.eclipse.debug.ui.memory.IMemoryRendering;

public interface ITPFMemorySearchWorker {
	
	/**  
	 * Searches for a memory block and sets the searched address.
	 * 
	 * @param r The active memory view.
	 * @param searchEntry The entry from the search dialog.
	 * @param isForward True if searching in forwards direction from the current address, False if backwards.
	 */
	public void searchMemory(IMemoryRendering r, TPFMemorySearchDialog.SearchEntry searchEntry, boolean isForward);

	/** 
	 * Cleans up the resources used by this search worker.
	 * 
	 */
	public void cleanUp();
	
	/**
	 * Marks earlier results as outdated. Called when the searched memory block changes or its
	 * debug target suspends.
	 */
	public void setSearchStale();

}
