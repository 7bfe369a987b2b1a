package com.ibm.tpf.core.targetsystems.actions;

/**
 * Implemented by actions that use the current make options building block.
 */
public interface IMakeOptionsBuildingBlockAction
{
	/**
	 * Returns the name of the current make options building block 
	 * @return String
	 */
	public String getCurrentMakeOptionsName(); 
}
