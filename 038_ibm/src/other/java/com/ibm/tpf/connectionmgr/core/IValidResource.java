/*
 * Declares access to connection-specific data for a resource: values saved and loaded by
 * connection name and key, menu lookup, type, host, user ID, extension, the underlying remote file
 * and the project working directory.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.subsystems.IRemoteFile;

/**
 * This interface provides methods that help when
 * relating to specific resources.
 */
public interface IValidResource {
	
	public void	save(String connectionName, String key, Object activationID);
	public Object load(String connectionName, String key);
	public Object loadMenu(String keyName, String menuInfo);
    public int getType();
	public String getHostName();
	public String getUserID();
	public String getFileExtension();
	public IRemoteFile getBaseIRemoteFile();
	public ConnectionPath getProjectWorkingDirectory();
	
	public boolean isRemote();
	public void updateUserID(String userID);
}
