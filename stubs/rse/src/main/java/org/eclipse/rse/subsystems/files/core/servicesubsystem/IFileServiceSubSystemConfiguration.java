/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.servicesubsystem.IFileServiceSubSystemConfiguration,
 * written from its callers in this project: the kind of a file subsystem that works through a file
 * service; it makes the searches that the subsystem runs (IRemoteFileSubSystem.search).
 */
package org.eclipse.rse.subsystems.files.core.servicesubsystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration;

public interface IFileServiceSubSystemConfiguration extends IRemoteFileSubSystemConfiguration
{
	/**
	 * A search for searchString in searchTarget (a folder or file of host), not yet started, whose
	 * results go to resultSet.
	 */
	public IHostSearchResultConfiguration createSearchConfiguration(IHost host, IHostSearchResultSet resultSet,
			Object searchTarget, SystemSearchString searchString);
}
