/*
 * Deletes, on a separate thread, the problem markers of one file that came from a given host and
 * from a given source file name. Each marker found on the file is kept unless its hostName
 * attribute matches the host and its actionFileName list contains the file name.
 */
package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Remove markers from a file automatically
 */
public class ThreadRemoveMarkerAction extends Thread 
{
	private IFile targetFile;
	private String fileName;
	private String systemName;
	private String subType;

	public ThreadRemoveMarkerAction(IFile targetFile, String hostName, String fileName, String type)
	{
		this.targetFile = targetFile;
		this.fileName = fileName;
		this.systemName = hostName;
		this.subType = type;
	}
	
	public void run()
	{
		IMarker[] markers = null;
		try {
			// A null type falls back to the zOS problem marker type. Passing true also matches
			// subtypes.
			markers = targetFile.findMarkers(subType == null ? "com.ibm.tpf.connectionmgr.zOSProblemMarker" : subType, true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
			for (int i = 0; i < markers.length; i++) {
				// A marker without a hostName attribute is compared as an empty string.
				if (ConnectionPath.isSameHostName(systemName, markers[i]
						.getAttribute("hostName", ""))) { //$NON-NLS-1$ //$NON-NLS-2$
					
					// A marker can list several source file names joined by the helper's
					// delimiter. It is removed if any one of them matches.
					String sourceFileNameList = markers[i]
							.getAttribute("actionFileName", //$NON-NLS-1$
									""); //$NON-NLS-1$
					//only remove markers with a matching fileName
					String[] sourceFileNames = sourceFileNameList.split(RemoteActionHelper.FILE_NAME_DELIMITER);
					for (int j = 0; j < sourceFileNames.length; ++ j)
					{
						// Both sides are trimmed, so " a.asm" in the list matches "a.asm ".
						if (sourceFileNames[j].trim().equals(fileName.trim()))
						{
							markers[i].delete();
							// Stops looking at names once the marker has been deleted.
							break;
						}
					}
				}
			}
		} catch (CoreException e) {
			// On a CoreException the loop ends, so any markers not yet checked stay in place.
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), "exception when collecting markers from file "  //$NON-NLS-1$
				+ targetFile.getLocationURI() , 100);
			e.printStackTrace();
		}
	
	}
}
