/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem,
 * written from its callers in this project: the file subsystem of a host (whose files, for the
 * stand-in, are this machine's files).
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

public interface IRemoteFileSubSystem
{
}
