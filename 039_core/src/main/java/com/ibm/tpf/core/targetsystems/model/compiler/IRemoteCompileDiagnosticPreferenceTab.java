package com.ibm.tpf.core.targetsystems.model.compiler;

/**
 * Marker type for the diagnostic section of the remote compile options.
 */
public interface IRemoteCompileDiagnosticPreferenceTab extends
		ICompilePreferenceTab {

}
