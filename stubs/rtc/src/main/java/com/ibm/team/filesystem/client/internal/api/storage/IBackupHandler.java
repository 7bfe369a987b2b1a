/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.api.storage.IBackupHandler, written from its callers in
 * the TPF RTC integration: keeps backups of overwritten items.
 */
package com.ibm.team.filesystem.client.internal.api.storage;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IShareable;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IBackupHandler
{
	public boolean supportsShedBackup();

	public void backupInShed(IShareable itemToBackup, IProgressMonitor monitor) throws FileSystemException;
}
