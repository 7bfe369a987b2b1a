/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.archiveutils.ArchiveHandlerManager,
 * written from its callers in this project: tells whether a path names an entry inside an archive
 * ("archive path" + VIRTUAL_SEPARATOR + "path inside"). The stand-in's file services do not open
 * archives; such paths are only split (see AbsoluteVirtualPath).
 */
package org.eclipse.rse.services.clientserver.archiveutils;

public class ArchiveHandlerManager
{
	public static final String VIRTUAL_SEPARATOR = "#virtual#/"; //$NON-NLS-1$

	public static boolean isVirtual(String path)
	{
		return path != null && path.indexOf(VIRTUAL_SEPARATOR) >= 0;
	}
}
