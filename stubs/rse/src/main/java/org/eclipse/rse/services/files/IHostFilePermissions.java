/*
 * Stand-in for RSE's org.eclipse.rse.services.files.IHostFilePermissions, written from its
 * callers in this project: the permissions and owners of a file on a host.
 */
package org.eclipse.rse.services.files;

public interface IHostFilePermissions
{
	/** The permissions as ls shows them, e.g. "rwxr-x---". */
	public String toAlphaString();

	public String getUserOwner();

	public String getGroupOwner();
}
