/*
 * Stand-in for RSE's org.eclipse.rse.files.ui.resources.ISystemMountPathMapper, written from its
 * implementer in this project (com.ibm.tpf.rseextensions.TPFMountedPathMapper): maps a remote
 * file's path to and from the local (mounted) path that holds it, contributed through RSE's
 * mountPathMappers extension point.
 */
package org.eclipse.rse.files.ui.resources;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public interface ISystemMountPathMapper
{
	/** Whether this mapper maps the given remote path of the given host. */
	public boolean handlesMappingFor(String hostname, String remotePath, IRemoteFileSubSystem subsystem);

	/** The host that really holds the given path. */
	public String getActualHostFor(String hostname, String remotePath);

	/** The local path where the given remote path is mounted, or null. */
	public String getMountedMappingFor(String hostname, String remotePath);

	/** The path under which the remote file's local copy is kept in the workspace. */
	public String getWorkspaceMappingFor(String hostname, String remotePath, IRemoteFileSubSystem subsystem);

	/** Where several mappers handle a path, their priorities decide which one is used. */
	public int getPriority(String hostname, String remotePath, IRemoteFileSubSystem subsystem);
}
