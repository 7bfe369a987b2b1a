/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.archiveutils.AbsoluteVirtualPath,
 * written from its callers in this project: an archive entry path split into its parent path
 * (archive + folders inside it) and its name.
 */
package org.eclipse.rse.services.clientserver.archiveutils;

public class AbsoluteVirtualPath
{
	private final String path;
	private final String name;

	public AbsoluteVirtualPath(String absolutePath)
	{
		String p = absolutePath == null ? "" : absolutePath.replace('\\', '/'); //$NON-NLS-1$
		int marker = p.indexOf(ArchiveHandlerManager.VIRTUAL_SEPARATOR);
		int inner = marker < 0 ? 0 : marker + ArchiveHandlerManager.VIRTUAL_SEPARATOR.length();
		int slash = p.lastIndexOf('/');
		if (slash >= inner)
		{
			path = p.substring(0, slash);
			name = p.substring(slash + 1);
		}
		else
		{
			path = marker < 0 ? "" : p.substring(0, inner); //$NON-NLS-1$
			name = p.substring(inner);
		}
	}

	/** The parent: the archive path and the folders inside it. */
	public String getPath()
	{
		return path;
	}

	public String getName()
	{
		return name;
	}
}
