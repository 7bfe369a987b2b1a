package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.resources.IFile;

//	Mini-class that represents a local file with its associated 
//	remote base representation


public class LocalRemoteFilePair
{
	/**
	 * Both fields are set only in the constructor and are not checked for null.
	 */
	private IFile local_file;
	private ISupportedBaseItem remote_file;
		
	public LocalRemoteFilePair(IFile local, ISupportedBaseItem remote)
	{
		local_file = local;
		remote_file = remote;
	}
		
	public IFile getLocalFile() {return local_file;}
	public ISupportedBaseItem getRemoteFile() {return remote_file;}
}
