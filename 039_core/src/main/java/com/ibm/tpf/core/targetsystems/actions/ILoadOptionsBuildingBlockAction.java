package com.ibm.tpf.core.targetsystems.actions;

/**
 * Implemented by actions that work on a named load options set.
 */
public interface ILoadOptionsBuildingBlockAction {
	/**
	 * Get the load options name of the action we currently work on
	 */
	public String getCurrentLoadOptionsName();
}
