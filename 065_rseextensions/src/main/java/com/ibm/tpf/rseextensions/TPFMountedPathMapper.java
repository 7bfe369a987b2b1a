package com.ibm.tpf.rseextensions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.MountPointInformation;
import com.ibm.tpf.rseextensions.dialogs.IRetryProvider;
import com.ibm.tpf.rseextensions.dialogs.UnableToConnectToFileDialog;
import com.ibm.tpf.util.DisconnectModeStatusManager;

import java.util.Vector;

import org.eclipse.core.runtime.Path;
import org.eclipse.rse.files.ui.resources.ISystemMountPathMapper;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets RSE remote file support resolve file names into and out of
 * mounted TPF drive letters.
 */
public class TPFMountedPathMapper implements ISystemMountPathMapper, IRetryProvider {
    private static String LOCAL_HOST_NAME  = "LOCALHOST"; //$NON-NLS-1$
    private static boolean have_attempted_host_resolution = false;
    /**
     * Host and path of the last failed mapping, stored so retry() can repeat the same lookup while
     * the dialog is open.
     */
    private String last_unfound_host_name = null;
    private String last_unfound_path = null;
    /**
     * Set only by retry(). It is read after the dialog closes with OK to give the caller the path
     * that retry found.
     */
    private String last_resolved_value = null;
    
    /**
     * From the ISystemMountPathMapper interface.  Returns the host
     * name of the mount point owning the given drive letter path,
     * or the passed in host name if there is none.
     */
    public String getActualHostFor(String hostname, String remotePath) {
        String host_name = hostname;
        // Only a drive letter path on a known mount changes the host. Any other path keeps the
        // host name passed in.
        MountPointInformation mount_point = getMountPointForDriveLetter(remotePath);
        if(mount_point!=null) {
            host_name = mount_point.getHostName();
        }
        return host_name;
    }
    /**
     * From the ISystemMountPathMapper interface.  Translates 
     * remote path from TPF to equivalent local path
     */
    public String getMountedMappingFor(String hostname, String remotePath) {
        String system_absolute_path = remotePath;
        String drive_letter_path = null;
        boolean is_disconnected = false;
        // A disconnected system gets no lookup and no dialog, and the method returns null.
        if(DisconnectModeStatusManager.isSystemDisconnected(hostname)){
            drive_letter_path = null;
            is_disconnected = true;
        }
        else {
            MountPointInformation mount_point = getMountPointFor(hostname, system_absolute_path);
            if(mount_point!=null) {
                String absolute_local = mount_point.convertToAbsoluteLocal(system_absolute_path);
                if(absolute_local!=null) {
                    drive_letter_path = absolute_local;
                }
            }
        }
        if(drive_letter_path == null && !is_disconnected) {
            /* here, we will pop up a dialog letting the user mount the file and retry the mapping */
            Shell active_shell = RSEExtensionPlugin.getActiveShell();
            // Stored before the dialog opens, because retry() takes no arguments and reads these
            // fields instead.
            last_unfound_host_name = hostname;
            last_unfound_path = system_absolute_path;

            // The JFace dialog blocks in open(). Each Retry press calls retry() on this mapper,
            // which updates last_resolved_value.
            UnableToConnectToFileDialog failure_dialog = new UnableToConnectToFileDialog(active_shell, this, 
                    UnableToConnectToFileDialog.getFailureMessage(hostname, system_absolute_path));
            failure_dialog.open();

            // exitedWithOK is true only after a retry returned no error, so last_resolved_value
            // then holds the mapped path.
            if(failure_dialog.exitedWithOK()) {
                return last_resolved_value;
            }
            else {
                return null;
            }
        }
        return drive_letter_path;
    }
    /**
     * From the ISystemMountPathMapper interface.  Returns either the
     * same filename passed in, or converts the local path to be a TPF path
     */
    public String getWorkspaceMappingFor(String hostname, String remotePath, IRemoteFileSubSystem subsystem) {
        String resolved_path = remotePath;
        // A mounted drive letter path is turned back into a system path. Any other path, or one
        // the mount cannot convert, is returned unchanged.
        MountPointInformation mount_point = getMountPointForDriveLetter(remotePath);
        if(mount_point!=null) {
            Path drive_path = new Path(remotePath);
            String full_system_path = mount_point.getSystemPath(drive_path);
            if(full_system_path!=null) {
                resolved_path = full_system_path;
            }
        }
        return resolved_path;
    }
    /**
     * From the ISystemMountPathMapper interface - returns true if 
     * we handle this or not.  Non-local hosts are always handled;
     * the local host only when the path is on a mounted drive letter.
     */
    public boolean handlesMappingFor(String hostname, String remotePath, IRemoteFileSubSystem ss) {
        boolean is_mounted = false;
        // On the local host this mapper claims only paths on a mounted drive letter. Every other
        // host is always claimed, even with no mount.
        if(isLocalHostName(hostname)) {
            MountPointInformation mount_point = getMountPointForDriveLetter(remotePath);
            if(mount_point!=null) {
                is_mounted=true;
            }
        }
        else {
            is_mounted = true;
        }
        return is_mounted;
    }
    /**
     * Find a mounted connection, based on the drive letter passed in.
     * @param drive_letter_path - a windows path prefixed with drive letter and ':'.
     * @return MountPointInformation, or null of this window path does not correspond
     * to a mounted tpf file.
     */
    private MountPointInformation getMountPointForDriveLetter(String drive_letter_path) {
        MountPointInformation parent_mount = null;
        // A path without a drive letter returns null without searching. Letters compare ignoring
        // case, so "d" matches a mount on "D", and the first match wins.
        if(ConnectionManager.isDriveLetterPath(drive_letter_path)) {
            String drive_letter = ConnectionManager.getDriveLetter(drive_letter_path);
            Vector all_mounted_connections = ConnectionManager.getAllMountedConnection();
            for(int i=0; (all_mounted_connections!=null) && i<all_mounted_connections.size(); i++) {
                MountPointInformation next_mount_point = (MountPointInformation) all_mounted_connections.elementAt(i);
                if(drive_letter.compareToIgnoreCase(next_mount_point.getDriveLetter())==0) {
                    parent_mount = next_mount_point;
                    break;
                }
            }
        }
        return parent_mount;
    }
    /**
     * From a path, and the hostname of the machine where the file
     * will be found, return the mount point that contains this
     * file - or null if none was found.
     * @param host_name - host name of the system
     * @param system_path - system path of the file
     * @return MountPointInformation, or null if this system path does not correspond
     * to a mounted tpf file.
     */
    private MountPointInformation getMountPointFor(String  host_name, String system_path) {
        MountPointInformation parent_mount = null;
        // A null host or path returns null without searching. The first mount whose
        // containsLocation accepts the pair wins, so list order decides any overlap.
        if(host_name!=null && system_path!=null) {
            Vector all_mounted_connections = ConnectionManager.getAllMountedConnection();
            for(int i=0; (all_mounted_connections!=null) && i<all_mounted_connections.size(); i++) {
                MountPointInformation next_mount_point = (MountPointInformation) all_mounted_connections.elementAt(i);
                if(next_mount_point.containsLocation(system_path, host_name)) {
                    parent_mount = next_mount_point;
                    break;
                }
            }
        }
        return parent_mount;
    }

    /**
     * Method to decide whether this host name is the local host
     * @param host_name - either a real host name, or "LOCALHOST".
     * @return true if the host name is "LOCALHOST", ignoring case
     */
    private boolean isLocalHostName(String host_name) {
        boolean is_local = false;
        // host_name must not be null here. The comparison ignores case, so "localhost" also counts
        // as the local host.
        if(LOCAL_HOST_NAME!=null && LOCAL_HOST_NAME.compareToIgnoreCase(host_name)==0) {
            is_local = true;
        }
        return is_local;
    }
    /**
     * From IRetryProvider, to let this mapper know to try to 
     * map the filename again.  Try to perform the mapping, and if
     * still unsuccesfull, give it a meaningful message to display
     * in the resulting dialog.
     */
    @Override
    public String retry() {
        String error_msg = null;
        // Cleared first so that a failed retry never leaves an earlier path for
        // getMountedMappingFor to return.
        last_resolved_value = null;
        if(last_unfound_host_name!=null && last_unfound_path!=null) {
            MountPointInformation mount_point = getMountPointFor(last_unfound_host_name, last_unfound_path);
            if(mount_point!=null) {
                String absolute_path = mount_point.convertToAbsoluteLocal(last_unfound_path);
                if(absolute_path!=null) {
                    last_resolved_value = absolute_path;
                }
            }
        }
        // A failed retry rebuilds the message from the same host and path, so the dialog shows the
        // same text again.
        if(last_resolved_value==null) {
            error_msg=UnableToConnectToFileDialog.getFailureMessage(last_unfound_host_name, last_unfound_path);
        }
        return error_msg;
    }
    
    /**
     * Called if we need to know the priority of this path mapper,
     * in case multiple implementations of this service are 
     * available.  
     */
    public int getPriority(String hostname, String remotePath, IRemoteFileSubSystem subsystem) {
        // Every host and path gets the same priority of 0.
        return 0;
    }
}
