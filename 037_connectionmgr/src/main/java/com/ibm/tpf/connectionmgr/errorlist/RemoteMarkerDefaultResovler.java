package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * The default class for handling the opening of files when users double-click on markers
 * in the Error List view or Task List view.
 *
 */
public class RemoteMarkerDefaultResovler extends RemoteMarkerAbstractResovler {
    /**
     * Opens up the file and sets the cursor to the error's
     * location in the file.
     * 
     * @param markerAttributes a map of attributes of the marker,
     * as returned by IMarker.getAttributes()
     */
    @Override
    public void openFileForMarker(Map markerAttributes) {

        String userID = (String) markerAttributes.get("userID");
        int lineNumber = 0;

        if (markerAttributes.get("lineNumber") != null) {

            lineNumber = ((Integer) markerAttributes.get("lineNumber")).intValue();

        }

        String hostName = (String) markerAttributes.get("hostName");
        String absoluteFileName = (String) markerAttributes.get("sourceFileName");

        // The file is treated as local only when both hostName and userID are absent; if either
        // one is present, it is treated as remote.
        if (hostName == null && userID == null) { // file ended up in the
                                                  // localhost project, so
                                                  // just open it in an editor
            // window
            openLocalFile(absoluteFileName);
        }
        else {
            // this was an error in a remote file, so try to open it with
            // the user's preferred editor
            Path absoluteFilePath = new Path(absoluteFileName);
            // For example, "/u/proj/a.c" splits into file name "a.c" and path "/u/proj".
            String fileName = absoluteFilePath.lastSegment().toString();
            String path = absoluteFilePath.removeLastSegments(1).toString();

            ConnectionPath eventFileConnectionPath =
                    new ConnectionPath(path, fileName, hostName, userID, true);

            LocateRemoteFileResult find_result =
                    ConnectionManager.getIRemoteFileFromConnectionPath(eventFileConnectionPath, false, true);
            IRemoteFile fileToOpen = find_result.getConnectedResult();

            // If no connected remote file is found, the user gets an error message naming the
            // connection path instead of an editor.
            if (fileToOpen == null) {
                showFileErrorMsg(eventFileConnectionPath.getDisplayName());
            }
            else {
                openFileAtSpecificLine(fileToOpen, markerAttributes);
            }
        }

    }

    /**
     * returns an IFile within the connected project that the marker
     * defined in the attributes points to, or null if this file can't
     * be resolved
     * 
     * @param markerAttributes the attributes of a marker
     * 
     * @return an IFile within the connected project that the marker
     * defined in the attributes points to, or null if this file can't
     * be resolved
     */
    @Override
    public IFile getIFileFromMarkerAttributes(Map markerAttributes) {
        if (markerAttributes == null) return null;

        // sourceFileName is expected to be present, because the path is split before any null
        // check on it.
        String errorSourceFileName = (String) markerAttributes.get("sourceFileName");
        Path absoluteFilePath = new Path(errorSourceFileName);
        String userID = (String) markerAttributes.get("userID");
        String hostName = (String) markerAttributes.get("hostName");

        String fileName = absoluteFilePath.lastSegment().toString();
        String path = absoluteFilePath.removeLastSegments(1).toString();
        ConnectionPath errorFileConnectionPath = new ConnectionPath(path, fileName, hostName, userID, true);

        IResource localErrorFileReplica =
                RSETempProjectManager.getTempRepresentation(errorFileConnectionPath, false, true);
        // Only a file replica is returned; a folder or a missing replica gives null.
        if (localErrorFileReplica != null && localErrorFileReplica instanceof IFile) {
            return (IFile) localErrorFileReplica;
        }

        return null;
    }

    /**
     * Unlike the map-based methods, absent attributes default to empty strings here, and the path
     * is split with ConnectionPath's helpers instead.
     */
    public static ConnectionPath createConnectionPathForRemoteMarker(IMarker marker) {
        String userID = marker.getAttribute("userID", "");
        String hostName = marker.getAttribute("hostName", "");
        String absoluteFileName =
                marker.getAttribute("sourceFileName", "");

        String fileName = ConnectionPath.getFileNameOnly(absoluteFileName);

        String path = ConnectionPath.getParentPath(absoluteFileName);

        return new ConnectionPath(path, fileName, hostName, userID, true);
    }
}
