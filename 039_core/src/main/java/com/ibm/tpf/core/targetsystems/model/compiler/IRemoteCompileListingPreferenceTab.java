/*
 * Marker interface that adds no members of its own to the compile preference tab contract.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

public interface IRemoteCompileListingPreferenceTab extends
		ICompilePreferenceTab {

}
