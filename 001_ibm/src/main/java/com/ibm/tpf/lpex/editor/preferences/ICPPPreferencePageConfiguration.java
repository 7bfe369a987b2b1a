package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCPreferencePageConfiguration;

/**
 * C/C++ page configuration that adds copy() to the remote C one.
 */
public interface ICPPPreferencePageConfiguration extends
		IRemoteCPreferencePageConfiguration {

	/**
	 * Create a copy of the configuration
	 */
	public ICPPPreferencePageConfiguration copy();

}
