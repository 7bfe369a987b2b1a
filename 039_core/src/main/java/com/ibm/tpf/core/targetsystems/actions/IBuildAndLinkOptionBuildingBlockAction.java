package com.ibm.tpf.core.targetsystems.actions;

/**
 * Implemented by actions that work on a named build and link options set.
 */
public interface IBuildAndLinkOptionBuildingBlockAction {
	
	/**
	 * Get the build and link options name of the action we currently work on
	 */
	public String getCurrentBuildAndLinkOptionsName();

}
