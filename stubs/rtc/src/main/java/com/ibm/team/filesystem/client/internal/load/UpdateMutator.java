/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.load.UpdateMutator, written from its callers in
 * the TPF RTC integration: writes the items an accept or update changed into the copy file areas. Each operation is bracketed by startOperation and endOperation.
 */
package com.ibm.team.filesystem.client.internal.load;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.Shareable;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileArea;
import com.ibm.team.filesystem.client.internal.operations.IUpdateMutator;
import com.ibm.team.filesystem.client.operations.IDownloadListener;
import com.ibm.team.filesystem.client.operations.UpdateDilemmaHandler;
import com.ibm.team.filesystem.common.internal.dto.FileAreaUpdateReport2;
import com.ibm.team.scm.client.IConnection;
import com.ibm.team.scm.common.dto.IComponentStateSummary;
import com.ibm.team.scm.common.dto.IItemUpdateReport;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class UpdateMutator implements IUpdateMutator
{
	protected final IConnection connection;
	protected final Collection<ICopyFileArea> copyFileAreas;

	public UpdateMutator(IConnection connection, Collection<IComponentStateSummary> componentStatesBefore,
			Collection<IComponentStateSummary> componentStatesAfter, FileAreaUpdateReport2 updates,
			Collection<IItemUpdateReport> rawUpdates, Collection<ICopyFileArea> copyFileAreasToUpdate,
			UpdateDilemmaHandler dilemmaHandler, IDownloadListener downloadMonitor)
	{
		this.connection = connection;
		this.copyFileAreas = copyFileAreasToUpdate;
	}

	protected void startOperation()
	{
	}

	protected void endOperation()
	{
	}

	/** The item of the sandbox behind a shareable, or null when it has none. */
	protected Shareable getRealShareable(Shareable shareable, IProgressMonitor progress, ResourceType type)
			throws FileSystemException
	{
		return shareable;
	}

	/** Whether something exists at the location. */
	protected boolean exists(ILocation location, IProgressMonitor progress) throws FileSystemException
	{
		return false;
	}
}
