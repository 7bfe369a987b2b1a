/*
 * Resolves problem-marker attributes to files. A marker with neither host nor user opens as a
 * local workspace file; otherwise the remote file is found through ConnectionManager and opened at
 * the marker's line. The same attributes can also map to a local temporary-project IFile, or an
 * IMarker to a ConnectionPath.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;

public class RemoteMarkerDefaultResovler extends RemoteMarkerAbstractResovler
{
	public void openFileForMarker(Map markerAttributes)
	{
		String userID = ((String)markerAttributes.get("userID"));
		// lineNumber must be an Integer attribute; unboxing a missing one throws
		// NullPointerException.
		int lineNumber = ((Integer)markerAttributes.get("lineNumber")).intValue();
		String hostName = (String)markerAttributes.get("hostName");
		String absoluteFileName = (String)markerAttributes.get("sourceFileName");
		
		//check if file is from local drive, and therefore is on the WorkBench
		if(hostName == null && userID == null)
		{
			// Reached only when both hostName and userID are missing; either one alone sends the
			// marker down the remote path.
			openLocalFile(absoluteFileName);
			return;
		}
		
		//find RSE System by using key attributes
		Path absoluteFilePath = new Path(absoluteFileName);
		// Splits e.g. /u/src/prog.asm into file name prog.asm and parent path /u/src.
		String fileName = absoluteFilePath.lastSegment().toString();
		String path = absoluteFilePath.removeLastSegments(1).toString();
		
		ConnectionPath eventFileConnectionPath = new ConnectionPath(path,fileName,hostName,userID,true);

		// When no remote file is found, the file-not-found message is shown with the connection
		// path's display name and nothing opens.
		LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(eventFileConnectionPath,false,true);
		IRemoteFile fileToOpen = (IRemoteFile)find_result.getConnectedResult();
		if(fileToOpen == null)
		{
			showFileErrorMsg(eventFileConnectionPath.getDisplayName());
			return;
		}

		openFileAtSpecificLine(fileToOpen,markerAttributes);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerResolver#getIFileFromMarkerAttributes(java.util.Map)
	 */
	public IFile getIFileFromMarkerAttributes(Map markerAttributes)
	{
		String errorSourceFileName = (String) markerAttributes
				.get("sourceFileName");

		// A source name with no forward slash is not resolved to a file; the attributes are added
		// as a new zOSProblemMarker and null is returned.
		if (errorSourceFileName.indexOf("/") == -1)
		{
			RemoteActionHelper.addNewMarker(markerAttributes,
					"com.ibm.tpf.connectionmgr.zOSProblemMarker");
			return null;		
		}
		
		Path absoluteFilePath = new Path(errorSourceFileName);
		String userID = (String) markerAttributes
				.get("userID");
		String hostName = (String) markerAttributes
				.get("hostName");

		String fileName = absoluteFilePath.lastSegment().toString();
		String path = absoluteFilePath.removeLastSegments(1).toString();
		ConnectionPath errorFileConnectionPath = new ConnectionPath(path,
				fileName, hostName, userID, true);

		// Looks up the local temporary-project representation of the remote file; only an IFile
		// result is returned, a folder or null gives null.
		IResource localErrorFileReplica = RSETempProjectManager
				.getTempRepresentation(
						errorFileConnectionPath, false,true);
		if (localErrorFileReplica != null
				&& localErrorFileReplica instanceof IFile)
		{
			return (IFile)localErrorFileReplica;
		}
		return null;
	}


	/**
	 * creates a ConnectionPath from a given IMarker
	 * @param marker the marker to create a ConnectionPath from
	 * @return the ConnectionPath
	 */
	public static ConnectionPath createConnectionPathForRemoteMarker(IMarker marker)
	{
		// Missing attributes default to empty strings rather than null, and the name is split by
		// ConnectionPath helpers instead of Path.
		String userID = marker.getAttribute("userID",""); //$NON-NLS-1$
		String hostName = marker.getAttribute("hostName",""); //$NON-NLS-1$
		String absoluteFileName = marker.getAttribute("sourceFileName",""); //$NON-NLS-1$
		String fileName = ConnectionPath.getFileNameOnly(absoluteFileName);
		String path = ConnectionPath.getParentPath(absoluteFileName);
		ConnectionPath sourceFile = new ConnectionPath(path,fileName,hostName,userID,true);
		return sourceFile;
	}
}
