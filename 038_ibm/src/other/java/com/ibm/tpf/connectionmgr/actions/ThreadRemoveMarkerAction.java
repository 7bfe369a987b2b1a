/*
 * Runs on its own thread to delete markers on a workspace file, and on everything below it, that
 * belong to a given host and source file. It finds markers of the supplied type, or of the z/OS
 * problem marker type when the type is null. It then deletes each marker whose hostName attribute
 * names the same host and whose actionFileName attribute contains the file name. A CoreException
 * stops the scan and is traced and printed.
 */
package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Deletes the markers on a file that belong to the given host and source file.
 */
public class ThreadRemoveMarkerAction extends Thread {
    private IFile targetFile;
    private String fileName;
    private String systemName;
    private String subType;

    public ThreadRemoveMarkerAction(IFile targetFile, String hostName, String fileName, String type) {
        this.targetFile = targetFile;
        this.fileName = fileName;
        this.systemName = hostName;
        this.subType = type;
    }

    public void run() {
        IMarker[] markers = null;

        try {
        	
            markers = targetFile.findMarkers(subType == null
                                     ? "com.ibm.tpf.connectionmgr.zOSProblemMarker" //$NON-NLS-1$
                                     : subType, true, IResource.DEPTH_INFINITE);
            for (int i = 0; i < markers.length; i++) { //system name compare
                // A missing hostName attribute defaults to an empty string, so the host comparison
                // is never handed null.
                if (ConnectionPath.isSameHostName(systemName, (String)markers[i].getAttribute("hostName", ""))) { //$NON-NLS-1$
                    String sourceFileNameList = (String) markers[i].getAttribute("actionFileName", ""); //$NON-NLS-1$
                    // This is a substring test, so the attribute may hold several file names, and
                    // the marker matches if any of them contains fileName.
                    if (sourceFileNameList.indexOf(fileName) != -1) {
                    	markers[i].delete();
                    }
                }
            }
        } catch (CoreException e) {
        	ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), new StringBuffer("exception when collecting " + "markers from file ").append(targetFile.getRawLocation()).toString(), 100); //$NON-NLS-1$ //$NON-NLS-2$
            e.printStackTrace();
        }
    }

}
