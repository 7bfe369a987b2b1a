/*
 * Stand-in for Eclipse RSE (org.eclipse.rse.services.files): a file or folder on a host, as a
 * file service lists it.
 */
package org.eclipse.rse.services.files;

public interface IHostFile {

	/** The file's name, without its parent path. */
	String getName();

	/** The file's full path on the host. */
	String getAbsolutePath();
}
