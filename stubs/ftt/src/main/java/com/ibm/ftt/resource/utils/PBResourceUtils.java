/*
 * Stand-in for the host IDE's resource utilities (com.ibm.ftt.resource.utils): tells local files
 * from local copies of remote files. A local copy has the RSE remote file path property; a USS
 * path starts with "/", any other remote name is an MVS data set.
 */
package com.ibm.ftt.resource.utils;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;

public class PBResourceUtils {

	private PBResourceUtils() {
	}

	public static boolean isLocal(IFile file) {
		return remotePath(file) == null;
	}

	public static boolean isRemoteMVS(IFile file) {
		String path = remotePath(file);
		return path != null && !path.startsWith("/"); //$NON-NLS-1$
	}

	public static boolean isRemoteUSS(IFile file) {
		String path = remotePath(file);
		return path != null && path.startsWith("/"); //$NON-NLS-1$
	}

	/**
	 * The host resource of a local copy, or null when the copy's host resource is not known here
	 * (the stand-in keeps no model of host data sets).
	 */
	public static IPhysicalResource getRemotePhysicalResource(IFile file) {
		return null;
	}

	private static String remotePath(IFile file) {
		if (file == null || !file.exists()) {
			return null;
		}
		String path = new SystemIFileProperties(file).getRemoteFilePath();
		return path == null || path.length() == 0 ? null : path;
	}
}
