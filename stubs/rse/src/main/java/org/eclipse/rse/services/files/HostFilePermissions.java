/*
 * Part of the RSE stand-in (an org.eclipse.rse.services.files.IHostFilePermissions), written from
 * the callers of file permissions in this project: the POSIX permissions and owners of a file of
 * this machine.
 */
package org.eclipse.rse.services.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;

public class HostFilePermissions implements IHostFilePermissions
{
	private final String permissions;
	private final String userOwner;
	private final String groupOwner;

	private HostFilePermissions(String permissions, String userOwner, String groupOwner)
	{
		this.permissions = permissions;
		this.userOwner = userOwner;
		this.groupOwner = groupOwner;
	}

	/** The permissions of file, or null where the file system has no POSIX permissions. */
	public static IHostFilePermissions of(File file)
	{
		try
		{
			PosixFileAttributes a = Files.readAttributes(file.toPath(), PosixFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
			return new HostFilePermissions(PosixFilePermissions.toString(a.permissions()), a.owner().getName(),
					a.group().getName());
		}
		catch (IOException | UnsupportedOperationException e)
		{
			return null;
		}
	}

	public String toAlphaString()
	{
		return permissions;
	}

	public String getUserOwner()
	{
		return userOwner;
	}

	public String getGroupOwner()
	{
		return groupOwner;
	}

	public String toString()
	{
		return permissions + " " + userOwner + " " + groupOwner; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
