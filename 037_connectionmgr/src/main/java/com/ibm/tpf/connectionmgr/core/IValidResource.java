package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * A menu resource backed by an IRemoteFile, with the host, user id and project working directory
 * it belongs to.
 */
public interface IValidResource extends IMenuManagerResource {
	
	public String getHostName();

	public String getUserId();
	
	public IRemoteFile getBaseIRemoteFile();
	
	public ConnectionPath getProjectWorkingDirectory();
	
	/**
	 * By default, the User attribute is locked when the user
	 * selects "disconnect". This method updates or overwrites
	 * the user id information of this IValidResource and its 
	 * underlying IRemoteFile
	 * @param user_id
	 */
	public void updateUserID(String user_id);
}
