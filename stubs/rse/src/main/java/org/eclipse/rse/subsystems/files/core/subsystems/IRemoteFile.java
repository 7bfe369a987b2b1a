/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile, written from
 * its callers in this project: a file or folder of a host's file subsystem.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

public interface IRemoteFile
{
}
