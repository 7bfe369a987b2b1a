/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.FileStorage, written from its callers in
 * the TPF RTC integration: the base of a storage of files: reads, writes, lists and moves the items of a sandbox in one kind of storage.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.ISharingManager;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.api.storage.ContentMeta;
import com.ibm.team.filesystem.client.internal.api.storage.IBackupHandler;
import com.ibm.team.filesystem.client.internal.exceptions.ContentRetrievalFailure;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;

import java.io.InputStream;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public abstract class FileStorage implements ISchedulingRule
{
	private final IFileStorage storage;

	protected FileStorage(IFileStorage storage)
	{
		this.storage = storage;
	}

	/** The storage (of the shareable) this one serves. */
	public IFileStorage getStorage()
	{
		return storage;
	}

	public IRelativeLocation getLocalPath()
	{
		return storage.getShareable().getLocalPath();
	}

	public ISandbox getSandbox()
	{
		return storage.getShareable().getSandbox();
	}

	public abstract void backup(IBackupHandler shed, BackupDilemmaHandler dilemmaHandler, IProgressMonitor monitor)
			throws FileSystemException;

	public abstract void create(boolean createParents, Object additionalInfo, IProgressMonitor monitor)
			throws FileSystemException;

	public abstract void create(IFileOptions fileOptions, InputStream contents, IProgressMonitor monitor)
			throws FileSystemException;

	public abstract void delete(IProgressMonitor monitor) throws FileSystemException;

	public abstract void deregisterRepositoryProvider(IProgressMonitor monitor) throws FileSystemException;

	public abstract void registerRepositorProvider(IProgressMonitor monitor);

	public abstract boolean isRepositoryProviderRegistered(IProgressMonitor monitor);

	public abstract String getActualName();

	public abstract void resolveChildStorage(FileStorageWrapper childStorage, String name, ResourceType type);

	public abstract Collection<IFileStorage> getChildren(boolean refreshAllowed, IProgressMonitor monitor)
			throws FileSystemException;

	public abstract IRelativeLocation getIDEPath();

	public abstract long getLocalTimeStamp();

	public abstract long getModificationStamp();

	public abstract IFileStorage getParent();

	public abstract ISchedulingRule getResourceRuleForIDE(ISharingManager.RuleKind kind);

	public abstract boolean isExecutable(IProgressMonitor monitor);

	public abstract boolean setExecutable(boolean exec, IProgressMonitor monitor);

	public abstract boolean supportsExecBit();

	public abstract boolean setWritable(boolean writable, IProgressMonitor monitor);

	public abstract void move(FileStorage target, IProgressMonitor monitor) throws FileSystemException;

	public abstract void preserveHistory(IProgressMonitor monitor);

	public abstract void refreshCachedSubTree(int depth, IProgressMonitor monitor) throws FileSystemException;

	public abstract boolean storageExists(IProgressMonitor monitor) throws FileSystemException;

	public abstract boolean shouldBeIgnored(IProgressMonitor monitor);

	@SuppressWarnings("rawtypes")
	public abstract Object getAdapter(Class adapter);

	public abstract InputStream getContents(IFileOptions fileOptions) throws ContentRetrievalFailure;

	public abstract void setContents(IFileOptions fileOptions, InputStream contents, Shed backupShed,
			IProgressMonitor monitor) throws FileSystemException;

	public abstract ContentMeta setContentsCalcMeta(IFileOptions options, InputStream contents, Shed backupShed,
			IProgressMonitor monitor) throws FileSystemException;
}
