package com.ibm.tpf.core.persistence;

/**
 * This object defines the ChangeEvent.
 */
public class ChangeEvent
{
	// the changed item
	public IPersistable changed_item = null;
	
	/**
	 * Create the change event with the item that has changed.
	 */
	public ChangeEvent(IPersistable item)
	{
		// The item is kept by reference, not copied.
		changed_item = item;
	}
}
