package com.ibm.tpf.core.targetsystems.actions;

import java.util.Vector;

/**
 * Implemented by actions that link objects using the current link options.
 */
public interface ILinkOptionsBuildingBlockAction
{
	/**
	 * Returns the name of the current link options<br>
	 * @return String
	 */
	public String getCurrentLinkOptionsName(); 
	
	/**
	 * Returns the target of the Building Block action.<br>
	 * @return String
	 */
	public String getTarget(); 
	
	/**
	 * returns the object files to link for the current selected resource
	 * @return Vector
	 */
	public Vector getObjectFilesToLink(); 
}
