package com.ibm.tpf.connectionmgr.core;

import org.eclipse.core.resources.IFile;

/**
 * Container for encapsulating the result of obtaining a
 * <code>IFile</code> local replica from a <code>ISupportedBaseItem</code>.
 *
 */
public class LocalReplicaWithMsg {
	/**
	 * The local replica file object.
	 */
	public IFile file;
	/**
	 * The result message.
	 */
	public String msg;
}
