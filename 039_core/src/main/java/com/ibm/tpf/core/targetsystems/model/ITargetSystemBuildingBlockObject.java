package com.ibm.tpf.core.targetsystems.model;

import java.util.Vector;

/**
 * interface for an object that is common across target systems
 * this serves as the interface for an object that is created and exists
 * as a single instance across all targetSystems that use the object 
 *
 */

public interface ITargetSystemBuildingBlockObject extends ITargetSystemObject {
	/**
	 * One instance is shared by every owning target system, so a change here affects all of them.
	 */
	public Vector getOwningTargetSystems();
	public void setOwningTargetSystems(Vector _owningTargetSystemIDs);
	public boolean addOwningTargetSystem(ITargetSystemObject targetSystem);
}
