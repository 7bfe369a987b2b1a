package com.ibm.tpf.menumanager.model;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;

/**
 * A class to represent an override on an action.
 * 
 *
 */

public class OverrideItem
{
	public String name;
	public String id;
	public StorableConnectionPath filename;
	
	/**
	 * The fields are public, so they can change after construction.
	 */
	public OverrideItem(String id, String name, StorableConnectionPath filename)
	{
		this.id = id;
		this.name = name;
		this.filename = filename;
	}
}
