package com.ibm.tpf.core.persistence;

/**
 * This object defines the ChangeEvent that a PersistenceManager sends to its listeners.
 */
public class ChangeEvent
{
	// the property id of the changed entity
	public String id = null;
	// 0 = saved, 1 = deleted, 2 = renamed
	public int type;
	// for a rename, the property ids before and after
	public String rename_old_id = null;
	public String rename_new_id = null;
	// the manager that holds the changed entity
	public PersistenceManager persistenceManagerInstance = null;
	
	/**
	 * Create the change event for the property id that has changed.
	 */
	public ChangeEvent(String id, int type)
	{
		this.id = id;
		this.type = type;
	}
}
