package com.ibm.tpf.core.targetsystems.model.compiler;

/**
 * Marker type for the general section of the remote compile options.
 */
public interface IRemoteCompileGeneralPreferenceTab extends
		ICompilePreferenceTab {

}
