/*
 * Declares a factory that wraps an RSE remote file as an IValidResource.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public interface IValidResourceGenerator {
	public IValidResource getIValidResource(IRemoteFile base_file);
}
