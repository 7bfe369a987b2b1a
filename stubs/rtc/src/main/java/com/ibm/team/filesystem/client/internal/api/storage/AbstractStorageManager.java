/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.api.storage.AbstractStorageManager, written from its callers in
 * the TPF RTC integration: the storage of the sandboxes of one storage id: their locations, file storages, content examiner, backups, and the mutators that write loaded and updated files.
 */
package com.ibm.team.filesystem.client.internal.api.storage;

import com.ibm.team.filesystem.client.IContentExaminer;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.FileStorageWrapper;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileArea;
import com.ibm.team.filesystem.client.internal.operations.ILoadEvaluator;
import com.ibm.team.filesystem.client.internal.operations.ILoadMutator;
import com.ibm.team.filesystem.client.internal.operations.IUpdateMutator;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;
import com.ibm.team.filesystem.client.operations.IDownloadListener;
import com.ibm.team.filesystem.client.operations.LoadDilemmaHandler;
import com.ibm.team.filesystem.client.operations.UpdateDilemmaHandler;
import com.ibm.team.filesystem.common.internal.dto.FileAreaUpdateReport2;
import com.ibm.team.scm.client.IConnection;
import com.ibm.team.scm.common.dto.IComponentStateSummary;
import com.ibm.team.scm.common.dto.IItemUpdateReport;

import java.util.Collection;

public abstract class AbstractStorageManager
{
	/** The location of the text form (toOSString) of one. */
	public abstract ILocation createLocation(String location);

	/** Sets the underlying storage of the wrapper. */
	public abstract void resolveFileStorage(FileStorageWrapper storage, ResourceType resourceTypeHint);

	public abstract boolean hasEFSSupport();

	public abstract IContentExaminer getContentExaminer(IShareable shareable);

	public abstract IBackupHandler getBackupHandler(ISandbox sandbox, BackupDilemmaHandler backupDilemmaHandler);

	public abstract ILoadEvaluator getLoadEvaluator();

	public abstract boolean canCreateEclipseProjects();

	public abstract ILoadMutator getLoadMutator(ISandbox sandbox, LoadDilemmaHandler loadProblemHandler);

	public abstract IUpdateMutator getUpdateMutator(IConnection connection,
			Collection<IComponentStateSummary> componentStatesBefore,
			Collection<IComponentStateSummary> componentStatesAfter, FileAreaUpdateReport2 updates,
			Collection<IItemUpdateReport> rawUpdates, Collection<ICopyFileArea> copyFileAreasToUpdate,
			UpdateDilemmaHandler dilemmaHandler, IDownloadListener downloadMonitor);

	public abstract boolean transformsContentsSet();
}
