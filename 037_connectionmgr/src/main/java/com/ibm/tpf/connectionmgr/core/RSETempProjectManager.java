/*
 * Maps between ConnectionPath objects and the folders and files of the workspace project that
 * holds RSE temporary copies, in both directions. Going forward, getTempRepresentation resolves
 * the project, then a host folder as the project's first segment (local paths use "LOCALHOST"),
 * then the folder for the path beneath it (on Windows local paths, a drive-letter folder first),
 * and optionally the file named by the filter. Going back, getConnectionPathRepresentation reads
 * the first project-relative segment as the host and joins the remaining segments into a path,
 * rebuilding a device path for local Windows folders. All members are static and share no state;
 * failures are traced and give null or an empty array rather than exceptions.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * This class is a helper class for the RSE temp project.  It will map <code>ConnectionPath</code> 
 * objects to <code>IFolder</code> objects in the temp project and vice versa.
 * The generation of the temp representations is driven by a path, so the naming convention
 * of the folders is important: the first segment is the host name, followed by the path segments.
 */
public class RSETempProjectManager
{
    
    /**
     * Resolves the RSE remote-edit location to an absolute OS path and asks the workspace root
     * which container sits there. Only a project is accepted: if the location maps to a plain
     * folder or to nothing, a trace is written and null is returned, so every caller that uses the
     * result must handle null.
     */
    public static IProject getRSETempFilesProject()
    {
        IProject rse_temp_project = null;
        String temp_files_location = SystemRemoteEditManager.getInstance().getRemoteEditProjectLocation().makeAbsolute().toOSString();
        IContainer temp_file_loc = SystemBasePlugin.getWorkspaceRoot().getContainerForLocation(new Path(temp_files_location));
        if (temp_file_loc instanceof IProject)
        {
            rse_temp_project = (IProject) temp_file_loc;
        }
        else {
            ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "Can't find a reference to the RSE Temp files project.  Location is: " + temp_files_location, 20, Thread.currentThread());
        }
        return rse_temp_project;
    }
    
    
    /**
     * Looks up the temp project on each call before delegating; when that lookup gives null, the
     * host-folder lookup returns null and so does this method.
     */
    public static IResource getTempRepresentation(ConnectionPath file_or_folder, boolean is_folder, boolean must_exist)
    {
        return getTempRepresentation(getRSETempFilesProject(), file_or_folder, is_folder, must_exist);
    }
    
    /**
     * If is_folder is true, the folder for the path is returned, otherwise the file named by the
     * filter of file_or_folder inside that folder.
     */
    public static IResource getTempRepresentation(IProject tempFilesProject, ConnectionPath file_or_folder, boolean is_folder, boolean must_exist)
    {
        IResource temp_representation = null;
        if (file_or_folder != null)
        {
            // The local flag is passed along so that local paths are looked up under the
            // "LOCALHOST" folder whatever host name the ConnectionPath carries.
            IFolder host_folder = getTempDirectoryForHost(tempFilesProject, file_or_folder.getRemoteSystemName(), file_or_folder.isLocal());
            if (host_folder != null)
            {
                // getTempDirectoryForPath returns null for a folder that does not exist, so in the
                // folder branch must_exist has no further effect: any non-null folder here already
                // exists.
                IFolder path_folder = getTempDirectoryForPath(host_folder, file_or_folder);
                if (is_folder) {
                    if (path_folder != null)
                    {
                        if (!must_exist || path_folder.exists())
                        {
                            temp_representation = path_folder;
                        }
                    }
                }
                else {
                    // The file case needs an existing parent folder even when must_exist is false;
                    // must_exist=false then yields a handle to a possibly missing file inside an
                    // existing folder.
                    if (path_folder != null && path_folder.exists())
                    {
                        // The ConnectionPath filter holds the file name, e.g. path "/u/src" with
                        // filter "a.c" gives the handle src/a.c under the host folder.
                        IFile file = path_folder.getFile(file_or_folder.getFilter());
                        if (file_or_folder.isLocal())
                        {
                            // getCanonicalResource hands back its argument unchanged when the file
                            // is not on disk, so a handle for a file still to be created keeps its
                            // original form.
                            file = (IFile)getCanonicalResource(file);
                        }
                        if (file != null)
                        {
                            if (!must_exist || file.exists())
                            {
                                temp_representation = file;
                            }
                        }
                    }
                }
            }    
        }
        return temp_representation;
    }
    
    /**
     * Resolves the folder for a ConnectionPath beneath its host folder. For local paths on win32
     * it first descends into the drive-letter folder and strips the device from the path string,
     * then resolves the remaining text beneath that folder; local paths are also canonicalized.
     * The result is null unless the folder exists. Example: "C:\src\dir" gives device "C:", drive
     * folder "c" (or "C"), remaining "src\dir", so the result is host/c/src/dir.
     */
    public static IFolder getTempDirectoryForPath(IFolder host_folder, ConnectionPath path)
    {
        IFolder parent_folder = null;
        if (host_folder != null && path != null)
        {
            String path_folder = path.getPath();
            IFolder next_parent = host_folder;
            if (path.isLocal())
            {
                // look for device name
                IPath drive_path = new Path(path_folder);
                if (Platform.getOS().equals("win32")) //$NON-NLS-1$
                {
                    // get device name
                    String device_folder = drive_path.getDevice();
                    
                    // Requires at least one character before the colon. Without a device the trace
                    // is written, next_parent stays the host folder and the whole path string is
                    // resolved directly under it.
                    if (device_folder != null && device_folder.length() > 1)
                    {
                        // this is removing the : from the device:  i.e., "c:" -> "c"
                        device_folder = device_folder.substring(0, device_folder.length()-1);
                        // this is making it lower case i.e., "C" -> "c"                       
                        device_folder = device_folder.toLowerCase();
                        // try it
                        IFolder temp_drive_folder = next_parent.getFolder(device_folder);
                        
                        // Only existence decides; if neither the lowercase nor the uppercase drive
                        // folder exists, next_parent is a missing handle, the exists check further
                        // down fails and null is returned.
                        if (temp_drive_folder == null || !temp_drive_folder.exists())
                        {
                            // try uppercase
                        	device_folder = device_folder.toUpperCase();
                            temp_drive_folder = next_parent.getFolder(device_folder);
                        }
                        next_parent = temp_drive_folder;
                        // The search for the first segment starts after the device so a segment
                        // spelled like the drive letter is not matched inside it: for "c:/c/x" the
                        // device "c:" has length 2, indexOf("c", 2) is 3, and the remaining path
                        // becomes "c/x".
                        if (drive_path.segmentCount() > 0)
                        {
                            // this is stripping the drive letter off the path
                            // i.e., "c:/bin/foo.c" -> "/bin/foo.c"
                            // but make sure the first segment really follows the device
                            int first_segment_index = path_folder.indexOf(drive_path.segment(0), drive_path.getDevice().length());
                            // A negative index means the first segment was not found; the path is
                            // then left whole, device included, and resolved under the drive
                            // folder after the trace.
                            if (first_segment_index > 0) {
                                path_folder = path_folder.substring(first_segment_index);                            
                            }
                            else {
                                ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteOneVariableInError(
                                        "Error striping drive letter from path \'{0}\'.", path_folder), 20 , Thread.currentThread());
                            }
                        }
                        else {
                            // A bare drive root such as "c:\" has no segments, so a null path
                            // makes the drive folder itself the result.
                            path_folder = null;
                        }
                    }
                    else {
                        ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteOneVariableInError(
                                "Can't find a device name for local typed path \'{0}\'.", path_folder), 20 , Thread.currentThread());
                    }
                }
            }
            
            // For non-local paths, and for local paths off Windows, next_parent is still the host
            // folder here, so the full path string is resolved directly under the host.
            if (next_parent != null && next_parent.exists())
            {
                if (path_folder != null) {
                    parent_folder = next_parent.getFolder(path_folder);
                }
                else {
                    parent_folder = next_parent;  
                }
            }
            // When parent_folder is null, getCanonicalResource returns null as well, and the check
            // that follows traces the failure.
            if (path.isLocal())
            {
                parent_folder = (IFolder)getCanonicalResource(parent_folder);
            }
            // A folder handle that exists only as a handle is turned into null, which is what lets
            // callers treat any non-null result as an existing folder; this trace uses its own
            // level.
            if (parent_folder == null || !parent_folder.exists())
            {
                parent_folder = null;
                ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                        "Can't find temp directory folder for path \'{0}\' in parent folder \'{1}\'.", path, next_parent), 275 , Thread.currentThread());
            }
        }
        
        
        
        return parent_folder;
    }
    
   
    /**
     * A null ConnectionPath or a null host name gives a traced null. The host name must be
     * non-null even for local paths, although the private overload then replaces it with
     * "LOCALHOST".
     */
    public static IFolder getTempDirectoryForHost(IProject temp_files_project, ConnectionPath cp)
    {
        IFolder result = null;
        if (cp != null)
        {
            String host_name = cp.getRemoteSystemName();
            boolean is_local = cp.isLocal();
            if (host_name != null)
            {
                result = getTempDirectoryForHost(temp_files_project, host_name, is_local);
            }
            else {
                ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteOneVariableInError(
                        "ConnectionPath \'{0}\' has no host name, can't find a temp file folder for null host.", cp), 20 , Thread.currentThread());
            }
        }
        else {
            ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), "No host available for null connection path.", 20 , Thread.currentThread());
        }
        return result;        
    }
    
    /**
     * Scans only the remote host folders returned by getAllTempDirectoryHostFolders, so a local
     * host name finds nothing. The first folder in member order that isSameHostName accepts wins;
     * no match, or no project, gives null.
     */
    public static IFolder getTempDirectoryForRemoteHost(String host_name)
    {
        IFolder host_folder = null;
        IFolder[] all_hosts = getAllTempDirectoryHostFolders();
        for (int i=0; i<all_hosts.length; i++)
        {
            String next_name = all_hosts[i].getName();
            // case non-sensitive compare since host names may be in different cases but are the same
            if (ConnectionPath.isSameHostName(next_name, host_name))
            {
                host_folder = all_hosts[i];
                break;
            }
        }
        return host_folder;
    }

    
    
    /**
     * A host folder is a direct child of the project, because the host position is 0 and the
     * relative path must have exactly one segment; e.g. "host1" qualifies but "host1/src" does
     * not. The project must be the RSE temp project, or an offline project whose folder name
     * matches a registered host. A folder named like the toolkit error folder, compared without
     * case, is never a host.
     */
    public static boolean isHostFolder(IFolder folder)
    {
        boolean is_host = false;
        if (folder != null)
        {
            IProject parent = folder.getProject();
            IProject proj = getRSETempFilesProject();
            // When the temp project is missing, proj is null and equals gives false, so only the
            // offline branch can still accept the folder.
            if (parent.equals(proj) || (DisconnectModeStatusManager.isProjectOffline(parent) && isHostSystem(folder.getName())) )
            {
                IPath project_relative_path = folder.getProjectRelativePath();
                int segment_count = project_relative_path.segmentCount();
                int host_depth = getHostNamePosition();
                if (segment_count == host_depth + 1) {                    	
                   if (folder.getName().compareToIgnoreCase(RemoteActionHelper.TOOLKIT_ERROR_FOLDER_NAME) ==0 )
                        is_host = false;
                   else                                                   		
                     is_host = true;
                }
            }
        }
        return is_host;
    }
    /**
     * Test if name is host system
     * @param name
     * @return true if name has a equal host name or false
     */
    private static boolean isHostSystem(String name){
    	// Matches against each registered host's host name, ignoring case; the first match returns
    	// true, and a null host array gives false.
    	org.eclipse.rse.core.model.IHost[] conn = RSECorePlugin.getTheSystemRegistry().getHosts();
    	if (conn != null){
    		for(int i=0; i < conn.length; i++){
    			if (conn[i].getHostName().equalsIgnoreCase(name))
    				return true;
    		}	
    		return false;
    	}
    	return false;
    }
       
    /**
     * A root folder is the first level under which remote paths start. For a host segment spelled
     * exactly "Local" that is one level deeper, the drive folder: "Local/c" is a root and "Local"
     * is not, while for any other host the host folder itself ("host1") is the root. Folders
     * outside the RSE temp project are never roots.
     */
    public static boolean isRootFolder(IFolder folder)
    {
        boolean is_root = false;
        if (folder != null)
        {
            IProject parent = folder.getProject();
            IProject proj = getRSETempFilesProject();
            if (parent.equals(proj))
            {
                IPath project_relative_path = folder.getProjectRelativePath();
                int segment_count = project_relative_path.segmentCount();
                int host_depth = getHostNamePosition();
				if (segment_count >= host_depth + 1) {
					String host_folder = project_relative_path.segment(host_depth);
					if (host_folder.equals("Local")) {
						if (segment_count == host_depth + 2) {
							is_root = true;
						}
					} else if (segment_count == host_depth + 1) {
						is_root = true;
						}
					}
				}
	        }
        return is_root;
    }
    /**
     * Get the temp directory for this host name
     * @param temp_files_project - the current project to search
     * @param host_name - the host name specified
     * @param is_local - set to true for the local machine
     * @return IFolder  - or null if can not be found
     */
    private static IFolder getTempDirectoryForHost(IProject temp_files_project, String host_name, boolean is_local)
    {
        IFolder host_folder = null;
        if (temp_files_project != null)
        {
            // Every local path shares this one host folder name, whichever machine name the
            // ConnectionPath carries.
            if (is_local) {
                host_name = "LOCALHOST";  //$NON-NLS-1$
            }
	        String host_folder_name = host_name;
	        host_folder = temp_files_project.getFolder(host_folder_name);
	        // The direct handle is tried first; when no folder exists under that exact name, the
	        // project's members are scanned with the host-name comparison of
	        // ConnectionPath.isSameHostName.
	        if (host_folder == null || !host_folder.exists())
	        {
	            // if it is the host or a local hostname
	            boolean IS_HOST = true;
	            host_folder = manuallyFindFolder(temp_files_project, host_folder_name, IS_HOST);
	        }
	        // Both lookups failing gives null, after a trace.
	        if (host_folder == null || !host_folder.exists())
	        {
	            host_folder = null;
	            ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteOneVariableInError(
	                    "Can't find folder for host \'{0}\' in the profile folder.", host_name), 50, Thread.currentThread()); 
	        }
        }
        return host_folder;        
    }
    
    /**
     * A folder in an offline project is resolved against its own project; otherwise the RSE temp
     * project is used. temp_folder must not be null, since its project is read before any check,
     * and the result is null when the folder is not in the chosen project.
     */
    public static ConnectionPath getConnectionPathRepresentation(IFolder temp_folder)
    {
    	if (DisconnectModeStatusManager.isProjectOffline(temp_folder.getProject()))
    		return getConnectionPathRepresentation(temp_folder.getProject(), temp_folder);
    	else
    		return getConnectionPathRepresentation(getRSETempFilesProject(), temp_folder);
    }

    private static ConnectionPath getConnectionPathRepresentation(IProject tempFilesProject,
    															  IFolder temp_folder)
    {
        ConnectionPath remote_representation = null;
        // Locality is taken from the folder's first segment ("Local" or "LOCALHOST"), and no user
        // id is attached to the result.
        boolean is_local = isLocal(temp_folder);
        remote_representation = getConnectionPathRepresentation(tempFilesProject, temp_folder, is_local, null);
        return remote_representation;
    }
    
    /**
     * Same project choice as the folder variant; temp_file must not be null here for the same
     * reason.
     */
    public static ConnectionPath getConnectionPathRepresentation(IFile temp_file)
    {
    	if (DisconnectModeStatusManager.isProjectOffline(temp_file.getProject()))
    		return getConnectionPathRepresentation(temp_file.getProject(), temp_file);
    	else
    		return getConnectionPathRepresentation(getRSETempFilesProject(), temp_file);
    }

    private static ConnectionPath getConnectionPathRepresentation(IProject tempFilesProject, IFile temp_file)
    {
        ConnectionPath remote_representation = null;
        // A missing file gives null without going on to the parent-folder mapping.
        if (temp_file != null && temp_file.exists())
        {
            boolean is_local = isLocal(temp_file);
            remote_representation = getConnectionPathRepresentation(tempFilesProject, temp_file, is_local, null);
        }
        else {
            ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteOneVariableInError(
                    "Can't create remote representation for IFile \'{0}\' because it's parent is not an IFolder.", temp_file), 20 , Thread.currentThread());
        }
                
        return remote_representation;
    }

        
    /**
     * Returns the host folders of the project whose names the disconnect manager reports as
     * disconnected, or every host folder when the project itself is offline; members that are not
     * folders are skipped. A null project, or a CoreException thrown by members(), leaves the
     * result null instead of an empty array.
     */
    public static IResource[] getAllDisconnectedHostFolders(IProject temp_files_project)
    {
        IResource [] hosts = null;
        if (temp_files_project != null)
        {
            try 
            {
	            hosts = temp_files_project.members();
	            Vector disconnected_hosts = new Vector();
	            for (int i=0; hosts != null && i<hosts.length; i++)
	            {
	                if (hosts[i] instanceof IFolder)
	                {
	                    String next_host_name = hosts[i].getName();
	                    if (isHostFolder((IFolder)hosts[i]) && 
	                    		(DisconnectModeStatusManager.isSystemDisconnected(next_host_name) || DisconnectModeStatusManager.isProjectOffline(temp_files_project)))
	                    {
	                        disconnected_hosts.addElement(hosts[i]);
	                    }
	                }
	            }
	            // The Vector is copied into an array sized to the matches, so a project with no
	            // disconnected hosts gives an empty array.
	            hosts = new IResource[disconnected_hosts.size()];
	            disconnected_hosts.copyInto(hosts);
            }
            catch (CoreException e)
            {
                ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                        "Error getting all host children from parent temp project \'{0}\'.  Errror is {1}", temp_files_project, e.getMessage()), 20 , Thread.currentThread());
            }
        }
        return hosts;
    }
    
    /**
     * Creates an empty file only when the parent folder exists and no file of that name is there
     * yet. An existing file is left untouched and null is returned. A missing parent is traced and
     * also gives null.
     */
    public static IFile createNewFile(IFolder parent_folder, String name)
    {
        IFile new_file_reference = null;
        if (parent_folder != null && parent_folder.exists())
        {
            new_file_reference = parent_folder.getFile(name);
            if (new_file_reference != null)
            {
                if (new_file_reference.exists())
                {
                    new_file_reference = null;
                    ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                    "Can't create a file named \'{0}\' in folder \'{1}\' because the file already exits.", name, parent_folder), 20 , Thread.currentThread());
                }
                else {
                    // A zero-length stream makes the new file empty; force=true lets the create
                    // proceed even when the workspace and file system are out of sync.
                    InputStream file_content = new ByteArrayInputStream(new byte[0]);
                    try {
                        new_file_reference.create(file_content, true, new NullProgressMonitor());
                    } catch (CoreException e) {
                        ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                                "Can't create a file named \'{0}\' in folder \'{1}\' because there was a core execption.  Exception:  ", name, parent_folder) + e.getMessage(), 20 , Thread.currentThread());                      
                    }
                }
            }
        }
        else {
            ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                    "Can't create a file named \'{0}\' in folder \'{1}\' because the folder does not exist.", name, parent_folder), 40 , Thread.currentThread());         
        }
        return new_file_reference;
    }

    /**
     * Same rules as createNewFile for folders: the parent must exist, an existing folder of that
     * name gives null, and the folder is created with force and local both true.
     */
    public static IFolder createNewFolder(IFolder parent_folder, String name)
    {
        IFolder new_folder_reference = null;
        if (parent_folder != null && parent_folder.exists())
        {
            new_folder_reference = parent_folder.getFolder(name);
            if (new_folder_reference != null)
            {
                if (new_folder_reference.exists())
                {
                    new_folder_reference = null;
                    ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                    "Can't create a folder named \'{0}\' in folder \'{1}\' because the file already exits.", name, parent_folder), 20 , Thread.currentThread());
                }
                else {                    
                    try {
                        new_folder_reference.create(true,true,new NullProgressMonitor());
                    } catch (CoreException e) {
                        ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                                "Can't create a folder named \'{0}\' in folder \'{1}\' because there was a core execption.  Exception:  ", name, parent_folder) + e.getMessage(), 20 , Thread.currentThread());                      
                    }
                }
            }
        }
        else {
            ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                    "Can't create a file named \'{0}\' in folder \'{1}\' because the folder does not exist.", name, parent_folder), 40 , Thread.currentThread());         
        }
        return new_folder_reference;
    }

    
    /**
     * Collects the direct child folders of the RSE temp project that pass isHostFolder and whose
     * names the disconnect manager does not treat as the local host. The result is never null: a
     * missing project or a CoreException gives an empty array after a trace.
     */
    public static IFolder[] getAllTempDirectoryHostFolders()
    {
        Vector remote_host_folders = new Vector();
        IProject temp_files_project = getRSETempFilesProject();
        if (temp_files_project != null)
        {
            try {
                IResource[] temp_children = temp_files_project.members();
                for (int i=0; temp_children != null && i<temp_children.length; ++i)
                {
                    if (temp_children[i] instanceof IFolder && 
                    	!DisconnectModeStatusManager.isLocalHost(temp_children[i].getName()) &&
                    	isHostFolder((IFolder) temp_children[i])
                    	)
                    {
                    	remote_host_folders.addElement(temp_children[i]);
                    }
                }
            } catch (CoreException e) {
                ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), "Exception while getting the host children from the temp project.  " + e.getMessage(), 20 , Thread.currentThread());
            }
        }
        else {
            ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), "No temp project available to get a list of host folders.", 20 , Thread.currentThread());
        }
        IFolder [] remote_host_folders_array = new IFolder [ remote_host_folders.size() ];
        remote_host_folders.copyInto(remote_host_folders_array);
        return remote_host_folders_array;
    }
    
    /**
     * Index of the host segment in a project-relative path; 0 means the host folder is a direct
     * child of the project, and every depth check in this class adds to it.
     */
    private static int getHostNamePosition()
    {
        return 0;
    }
    
    /**
     * A resource is local when its first project-relative segment is exactly "Local" or
     * "LOCALHOST"; the comparison is case-sensitive. A null or missing resource is traced and
     * counted as not local.
     */
    private static boolean isLocal(IResource file_or_folder)
    {
        String host_name = null;
        boolean is_local = false;
        if (file_or_folder != null && file_or_folder.exists())
        {
            IPath relative_path = file_or_folder.getProjectRelativePath();
            if (relative_path != null && relative_path.segmentCount() > getHostNamePosition())
            {
                host_name = relative_path.segment(getHostNamePosition());
                if (host_name.equals("Local")) //$NON-NLS-1$
                {
                    is_local = true;
                } 
                else if (host_name.equals("LOCALHOST")) //$NON-NLS-1$
                {
                    is_local = true;
                }
            }
        }
        else {
            ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteOneVariableInError(
                    "Can't create remote representation of non-existant IFile or IFolder \'{0}\'.", file_or_folder), 20 , Thread.currentThread());
        }
        return is_local;
    }
    
    /**
     * Maps the parent folder first, then narrows the result to files only, using the file name as
     * the filter. Example: project/host1/u/src/a.c gives host "host1", path "/u/src" and filter
     * "a.c". A file whose parent is the project itself gives a traced null.
     */
    private static ConnectionPath getConnectionPathRepresentation(IProject tempFilesProject,
    															  IFile temp_file, 
    															  boolean is_local, 
    															  String user_id)
    {
        ConnectionPath remote_representation = null;
        if (temp_file != null && temp_file.exists())
        {
            String file_name = temp_file.getName();
            IContainer parent_folder = temp_file.getParent();
            if (parent_folder instanceof IFolder)
            {
                remote_representation = getConnectionPathRepresentation(tempFilesProject, (IFolder)parent_folder, is_local, user_id);
                if (remote_representation != null)
                {
                    remote_representation.setFilesOnly(true);
                    remote_representation.setFilter(file_name);
                }
            }
            else {
                ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteOneVariableInError(
                        "Can't create remote representation for IFile \'{0}\' because it's parent is not an IFolder.", temp_file), 20 , Thread.currentThread());
            }
            
        }
        return remote_representation;        
    }
    
    /**
     * The folder must exist and belong to tempFilesProject; otherwise null is returned after a
     * trace. The first segment becomes the host name and the remaining segments become the path,
     * and the result is built only when both are non-null, always with filter "*".
     */
    private static ConnectionPath getConnectionPathRepresentation(IProject tempFilesProject, 
    															  IFolder temp_folder, 
    															  boolean is_local,
    															  String user_id)
    {
        ConnectionPath remote_representation = null;
        String host_name = null;
        String path = null;
        if (temp_folder != null && temp_folder.exists() && temp_folder.getProject().equals(tempFilesProject))
        {
            IPath relative_path = temp_folder.getProjectRelativePath();
            if (relative_path != null && relative_path.segmentCount() > getHostNamePosition())
            {
                host_name = relative_path.segment(getHostNamePosition());
                // a local host off Windows has no device, as getTempDirectoryForPath lays it out
                if (!is_local || !Platform.getOS().equals("win32")) //$NON-NLS-1$
                {
                    // For remote folders, or local ones off Windows, each remaining segment is
                    // prefixed with "/": host1/u/src gives "/u/src". The host folder alone gives
                    // an empty, non-null path, so a ConnectionPath is still created for it.
                    path = ""; //$NON-NLS-1$
                    String [] all_remote_segments = relative_path.segments();
                    for (int i=getHostNamePosition()+1; i<all_remote_segments.length; ++i)
                    {
                        path = path + "/" + all_remote_segments[i];  //$NON-NLS-1$
                    }
                }
                else {
                    // A local Windows folder needs a drive segment after the host; the bare
                    // "LOCALHOST" folder leaves path null, so no ConnectionPath is returned.
                    if (relative_path.segmentCount() > getHostNamePosition()+1)
                    {
                        // path is of the form /c/source/foo.c --> c:\\source\\foo.c
                        String device_name = relative_path.segment(getHostNamePosition()+1);
                        // The drive is uppercased whatever the folder's case. Example:
                        // LOCALHOST/c/source gives device "C:" and path "\source", which Path and
                        // toOSString turn into "C:\source".
                        device_name = device_name.toUpperCase() + ":"; //$NON-NLS-1$
                        String [] all_segments = relative_path.segments();
                        path = ""; //$NON-NLS-1$
                        for (int i=getHostNamePosition()+2; i<all_segments.length; ++i)
                        {
                            path = path + "\\"; //$NON-NLS-1$
                            path = path + all_segments[i];
                        }
                        // use the platform's separator as the separator
                        IPath local_path = new Path(device_name, path);
                        path = local_path.toOSString();
                    }
                    else {
                        ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                                "Can't create remote representation of local folder \'{0}\' because there is no device name on the path \'{1}\'.", temp_folder, relative_path), 20 , Thread.currentThread());
                    }
                }
            }
            else {
                ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteTwoVariablesInError(
                        "Can't create remote representation of IFolder \'{0}\' with path \'{1}\' because the path does not contain a host name.", temp_folder, relative_path), 20 , Thread.currentThread());
            }
            
        }
        else {
            ConnectionPlugin.writeTrace(RSETempProjectManager.class.getName(), ExtendedString.substituteOneVariableInError(
                    "Can't create remote representation of non-existant or non RSE IFolder \'{0}\'.", temp_folder), 50, Thread.currentThread());
        }
        if (host_name != null && path != null)
        {
            remote_representation = new ConnectionPath(path, "*", host_name, user_id, is_local); //$NON-NLS-1$
        }
        return remote_representation;
    }
 
    /**
     * Returns the first direct child folder whose name matches: ignoring case for plain names, or
     * through ConnectionPath.isSameHostName for hosts. Non-folder members are skipped, and a
     * CoreException from members() is swallowed, giving null.
     */
    private static IFolder manuallyFindFolder(IContainer parent_folder, String name, boolean is_host)
    {
        // look manually for the folder
        IFolder located_folder = null;
        if (parent_folder != null)
        {
            // get all children
            try {
                IResource[] children = parent_folder.members();
                for (int i=0; i<children.length; ++i)
                {
                    if (children[i] instanceof IFolder)
                    {
                        // if its not a host case non-sensitive compare since host names may be in different cases but are the same
                        if (!is_host && ((IFolder)children[i]).getName().equalsIgnoreCase(name))
                        {
                            // ok its the one we want
                            located_folder = (IFolder)children[i];
                            break;
                        } else if (is_host && ConnectionPath.isSameHostName(((IFolder)children[i]).getName(), name))
                        {
                            // ok its the one we want
                            located_folder = (IFolder)children[i];
                            break;
                        }
                        
                    }
                    
                }
            } catch (CoreException e) {
            }
        }
        return located_folder;
    }
    
    
    /**
     * An absolute, non-UNC path loses the leading segments it shares with the workspace's
     * RemoteSystemsTempFiles location and is put into UNC form; other paths are used unchanged.
     * Either way the result is resolved with getFile on the RSE temp project, which returns a
     * handle whether or not the file exists. Only a missing project gives null.
     */
    public static IFile getLocalReplicaFromUNCPath(String path) {
        IPath p = new Path(path);
        if (!ConnectionManager.isUNC(path) && p.isAbsolute())
        {
            int count = p.matchingFirstSegments(ConnectionPlugin.getWorkspace().getRoot().getLocation().append("RemoteSystemsTempFiles"));  //$NON-NLS-1$
            if (count > 0)
            {
                p = p.removeFirstSegments(count);
                p = p.makeUNC(true);
            }
                
        }
        
        IProject rseProj = getRSETempFilesProject();
        if (rseProj != null)
            return rseProj.getFile(p);
        
        return null;
    }
    
    /**
     * This method is used for Windows user file system mode (RSE temp directory on 
     * user file system and a linkage to it using RSE temp project
     * in IDE workspace).
     * 
     * @param resource - either a file or directory in the workspace
     * @return the resource handle representing to the real folder.  i.e., resource could
     * represent D:\\dir\\file.c but this folder is linked from C:\\aa at runtime
     * and thus, do file.delete() would fail..  Once you have passed it through this method,
     * the resource passed back will be the file C:\\aa\\file.c that you get a new file
     * handle representation for.  The file will now actually be able to be deleted.
     */
    public static IResource getCanonicalResource(IResource resource)
    {
    	// A null resource, one without a file-system location, or one whose file does not exist on
    	// disk is returned unchanged.
    	if (resource != null){
			IPath path = resource.getLocation();
	        if (path != null){    			
	            File realFile = path.toFile();
				if (realFile != null && realFile.exists()){					
					try {
						// Use this to get a *real* file
						String canonicalPath = realFile.getCanonicalPath();
						// create a new Path from OS string
						IPath ipath = Path.fromOSString(canonicalPath);
						// clear the device because the canonical resource is really on
						// the C: drive and this came out to be like D:\file
						ipath = ipath.setDevice(null);
						// get rid of anything before my workspace path (D:\foo)
						// attempt to remove the part of the path
						int count = ConnectionPlugin.getWorkspaceRoot().getLocation().segmentCount();
						// Example: with the workspace root at C:\ws (one segment), the canonical
						// path C:\ws\RemoteSystemsTempFiles\LOCALHOST\c\a.c becomes
						// RemoteSystemsTempFiles/LOCALHOST/c/a.c once the device is cleared and
						// one segment is dropped, and findMember then looks it up relative to the
						// root.
						ipath = ipath.removeFirstSegments(count);
						// located if the resource exists in the workspace
						IResource result = ConnectionPlugin.getWorkspaceRoot().findMember(ipath);
						// When the canonical location is not a workspace member, the original
						// handle is kept, so callers never get null for a non-null resource.
						if (result == null)
							return resource;
						return result;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
	        }
    	}
    	// An IOException from getCanonicalPath is printed, and execution also ends here with the
    	// original resource.
    	return resource;
    }    
    
}
