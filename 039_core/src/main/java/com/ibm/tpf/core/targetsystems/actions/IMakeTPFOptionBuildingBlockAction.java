package com.ibm.tpf.core.targetsystems.actions;

/**
 * Implemented by actions that work on a named Make TPF options set.
 */
public interface IMakeTPFOptionBuildingBlockAction {
	/**
	 * Get the make tpf options name of the action we currently work on
	 */
	public String getCurrentMakeTPFOptionName();
}
