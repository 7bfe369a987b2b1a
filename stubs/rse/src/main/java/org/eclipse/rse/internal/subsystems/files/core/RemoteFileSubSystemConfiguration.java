/*
 * Part of the RSE stand-in (an org.eclipse.rse.subsystems.files.core.servicesubsystem.IFileServiceSubSystemConfiguration),
 * written from the callers of the file subsystem configuration in this project: the kind of a
 * file subsystem of this machine - its id, separator, the checks for new file and folder names and
 * the searches its subsystems run; a subsystem it makes serves this machine's files.
 */
package org.eclipse.rse.internal.subsystems.files.core;

import java.io.File;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;
import org.eclipse.rse.internal.services.local.files.LocalFileService;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.HostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.IFileServiceSubSystemConfiguration;
import org.eclipse.rse.subsystems.files.local.LocalFileSubSystemConfiguration;
import org.eclipse.rse.ui.validators.ValidatorFileName;
import org.eclipse.rse.ui.validators.ValidatorFolderName;

public class RemoteFileSubSystemConfiguration extends SubSystemConfiguration implements IFileServiceSubSystemConfiguration
{
	private final String id;

	public RemoteFileSubSystemConfiguration(String id)
	{
		this.id = id;
	}

	/** The configuration of this id ("local.files" is the Local one). */
	public static RemoteFileSubSystemConfiguration forId(String id)
	{
		return LocalFileSubSystemConfiguration.ID.equals(id) ? new LocalFileSubSystemConfiguration()
				: new RemoteFileSubSystemConfiguration(id);
	}

	public String getId()
	{
		return id;
	}

	public ISubSystem createSubSystemInternal(IHost host)
	{
		return new FileServiceSubSystem(host, getConnectorService(host), new LocalFileService(), id);
	}

	public char getSeparatorChar()
	{
		return File.separatorChar;
	}

	public ValidatorFileName getFileNameValidator()
	{
		return new ValidatorFileName();
	}

	public ValidatorFolderName getFolderNameValidator()
	{
		return new ValidatorFolderName();
	}

	public void updateSubSystem(SubSystem subsystem, boolean updateUserId, String userId, boolean updatePort, int port)
	{
		if (updateUserId && subsystem != null && subsystem.getConnectorService() != null)
		{
			subsystem.getConnectorService().setUserId(userId);
		}
	}

	public IHostSearchResultConfiguration createSearchConfiguration(IHost host, IHostSearchResultSet resultSet,
			Object searchTarget, SystemSearchString searchString)
	{
		return new HostSearchResultConfiguration(resultSet, searchTarget, searchString);
	}
}
