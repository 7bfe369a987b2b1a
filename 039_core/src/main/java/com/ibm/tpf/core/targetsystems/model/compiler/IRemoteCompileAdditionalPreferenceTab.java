package com.ibm.tpf.core.targetsystems.model.compiler;

/**
 * Marker type for the additional (advanced) section of the remote compile options.
 */
public interface IRemoteCompileAdditionalPreferenceTab extends
		ICompilePreferenceTab {

}
