package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Vector;

/**
 * A target system building block that keeps track of the target systems it belongs to.
 */
public abstract class AbstractTargetSystemBuildingBlockObject extends AbstractTargetSystemObject implements ITargetSystemBuildingBlockObject
{
	/**
	 * Stays null until it is set or the first owner is added, so callers of the getter must handle
	 * null.
	 */
	protected Vector owningTargetSystems;
	
	public AbstractTargetSystemBuildingBlockObject(String name)
	{
		super(name);
	}
	
	public AbstractTargetSystemBuildingBlockObject(String name, AbstractTargetSystemBuildingBlockObject obj)
	{
		super(name, obj);
	}
	
	public AbstractTargetSystemBuildingBlockObject(String name, ConnectionPath persistFile)
	{
		super(name, persistFile);
	}
	
	/**
	 * Get a vector of the owning target systems of this building block.
	 * @return A Vector<ITargetSystemObject> which are the target systems which this building block belongs to. Null
	 * is returned if no owning target systems have been set or added.
	 */
	public Vector getOwningTargetSystems()
	{
		return owningTargetSystems;
	}
	
	/**
	 * Sets the owning target systems of this building block.
	 * @param owningTargetSystems the target systems which this building block belongs to.
	 */
	public void setOwningTargetSystems(Vector owningTargetSystems)
	{
		this.owningTargetSystems = owningTargetSystems;
	}
	
	/**
	 * Adds an owning target system to this building block.
	 * @param targetSystem the target system to add
	 * @return <code>true</code> if this building block did not already contain this target system.
	 */
	public boolean addOwningTargetSystem(ITargetSystemObject targetSystem)
	{
		// Created lazily so that the first add also works on a block whose owners were never set.
		if (owningTargetSystems == null)
		{
			owningTargetSystems = new Vector();
		}
		
		// Duplicates are detected with Vector.contains, which uses the target system's equals.
		if (owningTargetSystems.contains(targetSystem))
		{
			return false;
		}
		
		return owningTargetSystems.add(targetSystem);
	}
}
