/*
 * Stand-in for RSE's org.eclipse.rse.internal.services.files.ftp.IFTPService, written from its
 * callers in this project: the interface the FTP file subsystems of a host share, which names
 * their connector service.
 */
package org.eclipse.rse.internal.services.files.ftp;

public interface IFTPService
{
}
