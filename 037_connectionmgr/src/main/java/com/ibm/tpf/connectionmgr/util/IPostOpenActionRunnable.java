package com.ibm.tpf.connectionmgr.util;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Called back once an open of a remote file in an editor has finished, whether or not it
 * succeeded.
 */
public interface IPostOpenActionRunnable {

	public void openActionFinished(IRemoteFile file, boolean success);
}
