package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.ftt.projects.core.logical.CoreProjectsPlugin;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.tpf.core.model.TPFProject;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Helpers for offline replicas of remote systems inside workspace projects, and for the resource
 * properties that link a local resource to its remote copy.
 */
public class OnlineOfflineUtil {
    /**
     * Creates a folder under this IFolder with the specified name. Nothing is done if folder already exists.
     * 
     * @param parentFolder
     *            the folder under which the new folder is created
     * @param folderName
     *            the name to give to the new folder
     * @param monitor
     *            the monitor to use while creating the new folder
     * @param createParentFoldersInPath
     *            set to true to create any parent folders that are missing between folder and folderName. The folderName
     *            can be a path which includes subfolders under this folder.
     * @return IFolder The IFolder with the given name
     * @throws CoreException
     */
    public final static IFolder createFolder(IFolder parentFolder, String folderName, IProgressMonitor monitor,
                    boolean createParentFoldersInPath)
                    throws CoreException {
        // Without this flag, a multi-segment folderName whose intermediate folders are missing
        // makes the final create throw CoreException, because Eclipse will not create a folder
        // under a parent that does not exist.
        if (createParentFoldersInPath) {
            int parentFolderPathSegmentCount = parentFolder.getFullPath().segmentCount();
            IPath relativePath = parentFolder.getFullPath().append(folderName);
            IFolder currParentFolder = parentFolder;
            IFolder subFolderToCreate = null;
            // This loop walks only the segments between parentFolder and the last segment.
            // Example: parent /P/src has 2 segments, and folderName "a/b/c" gives /P/src/a/b/c
            // with 5 segments, so i runs over 2 and 3 and creates a and b. c is created below.
            for (int i = parentFolderPathSegmentCount; i < (relativePath.segmentCount() - 1); i++) {
                subFolderToCreate = currParentFolder.getFolder(relativePath.segment(i));
                if (subFolderToCreate != null && !subFolderToCreate.exists()) {
                    subFolderToCreate.create(true, true, monitor);
                }
                // Each later segment is resolved under the folder just visited, whether it already
                // existed or was just created.
                currParentFolder = subFolderToCreate;
            }
        }

        // now create the folder that is the last segment of the folderName
        IFolder folder = parentFolder.getFolder(folderName);
        // An existing folder is returned untouched, so calling this twice is harmless.
        if (folder != null && !folder.exists()) {
            folder.create(true, true, monitor);
        }

        return folder;
    }

    /**
     * This method gets the IOSImage (z/OS System) with the given string name.
     * 
     * @param systemName
     * @return the IOSImage with the given name, null if there is no IOSImage with the given name.
     */
    public final static IOSImage getSystem(String systemName) {
        IOSImage system = null;
        // Every entry of this result is cast to IOSImage, so the registry must return only
        // IOSImage objects for this argument.
        Object[] systems = PhysicalSystemRegistryFactory.getSingleton().
                        getSystems(4);

        for (int i = 0; i < systems.length; i++) {
            IOSImage candidate = (IOSImage)systems[i];
            // The name match is exact and case-sensitive, and the first match wins. The result is
            // null when nothing matches.
            if (candidate.getName().equals(systemName)) {
                system = candidate;
                break;
            }
        }

        return system;
    }
    
    /**
     * Method deletes offline replica data for a specific tpfProject
     * @param tpfProject
     * @param monitor
     */
    public final static void deleteOfflineReplicas(TPFProject tpfProject, IProgressMonitor monitor){
        // Each distinct host name of the project's filter strings is the name of a replica folder
        // directly under the base project. Duplicates are collected once so each folder is deleted
        // only once.
        Vector <String> offlineSystemNames = new Vector<String>();
        Vector allFilterStrings = TPFProjectUtil.getAllFilterStrings(tpfProject);
        if (allFilterStrings != null && ! allFilterStrings.isEmpty()){
            for (Iterator iter = allFilterStrings.iterator(); iter.hasNext();){
                ConnectionPath filterString = (ConnectionPath)iter.next();
                if (filterString != null){
                    String systemName = filterString.getRemoteSystemName();
                    if (! offlineSystemNames.contains(systemName)){
                        offlineSystemNames.addElement(systemName);
                    }
                }
            }
        }
        // the base project might not exist
        IProject baseProject = (IProject)tpfProject.getBaseIResource();
        // Failure to delete one system folder is printed and does not stop deletion of the others.
        if (baseProject != null && baseProject.exists()){
            for (Iterator iter = offlineSystemNames.iterator(); iter.hasNext();){
                String offlineSystemName = (String)iter.next();
                IFolder systemFolder = baseProject.getFolder(offlineSystemName);
                if (systemFolder != null && systemFolder.exists()){
                    try {
                        systemFolder.delete(true, monitor);
                    } catch (CoreException e) {
                        e.printStackTrace();
                    }
                }
            }
        }        
    }
    
    /**
     * Method returns true if passed project is an offline project
     * @param project
     * @return boolean indicating whether or not project is an offline project
     */
    public final static boolean isOfflineZOSProject(IProject project){
        boolean isOffline = false;
        // The check uses only the name prefix. A null project counts as online.
        if (project != null && project.getName().startsWith("wdz_offline_")){
            isOffline = true;
        }
        return isOffline;
    }
    /**
     * Method returns true if passed project is an offline USS Subproject
     * @param tpfProject
     * @return boolean indicating whether or not project is an offline project
     */
    public final static boolean isOfflineUSSSubproject(TPFProject tpfProject){
        boolean isOffline = false;
        try {
            // hasNature throws when the project is missing or closed, and such a project is
            // reported as not offline.
            isOffline = ((IProject)tpfProject.getBaseIResource()).hasNature("com.ibm.tpf.core.TPFProjectOfflineNature");
        } catch (CoreException e) {
            isOffline = false;
        }
        return isOffline;
    }
    /**
     * Method deletes persistent information from a folder and all of its children 
     * and files
     * @param resource
     */
    public final static void deletePersistentInformation(IResource resource){
    	
       try{
       	// Only folders are walked. A project passed in has only its own properties cleared, not
       	// those of its members.
       	if (resource instanceof IFolder){
       	  try{
       		IResource[] children = ((IFolder)resource).members();
       		if (children != null){
       			for (int i = 0; i < children.length; i++){
       				// Each child catches its own CoreException, so a failure in one subtree does
       				// not stop the clearing of its siblings or the parent.
       				deletePersistentInformation(children[i]);
       			}
       		}
       	  }catch (CoreException e){
       		e.printStackTrace();
       	  }
       	}	
       	
       	// delete the session properties for the resource
         resource.setSessionProperty(CoreProjectsPlugin.STATEMAP_ENTRY, null);
         // delete the persistent properties for the resource
         resource.setPersistentProperty(CoreProjectsPlugin.SYSTEM_NAME, null);
         // Setting a property to null removes it. A CoreException here leaves the remaining
         // properties of this resource in place.
         resource.setPersistentProperty(CoreProjectsPlugin.SYSTEM_TYPE, null);
         resource.setPersistentProperty(CoreProjectsPlugin.PATH_REMOTE, null);
         resource.setPersistentProperty(CoreProjectsPlugin.TIMESTAMP_LOCAL, null);
         resource.setPersistentProperty(CoreProjectsPlugin.TIMESTAMP_REMOTE, null);
       }catch (CoreException e){
         e.printStackTrace();
       }
    }
    
   /**
    * Method copies persistent information to a new resource 
    * @param oldResource
    * @param newResource
    */
   public final static void copyPersistentInformation(IResource oldResource, IResource newResource){
       
       try{
         // Both trees are walked together. Children are paired by exact name, and children present
         // on only one side are skipped.
         if (oldResource instanceof IFolder){
           try{
            IResource[] children = ((IFolder)oldResource).members();
            IResource[] newchildren = ((IFolder)newResource).members();
            if (children != null){
               for (int i = 0; i < children.length; i++){
            	  for (int j=0; j < newchildren.length; j++)
            	  {
            		  if ( newchildren[j].getName().equals(children[i].getName()) ){
		                    copyPersistentInformation(children[i], newchildren[j]);
		              }
            	  }
               }
            }
           }catch (CoreException e){
             e.printStackTrace();
           }
         }
    
         // copy properties
         newResource.setSessionProperty(CoreProjectsPlugin.STATEMAP_ENTRY, oldResource.getSessionProperty(CoreProjectsPlugin.STATEMAP_ENTRY));
         // Null values are copied too, so a property absent on oldResource is removed from
         // newResource. The session property lasts only for the running workbench, while the
         // persistent ones survive restarts.
         newResource.setPersistentProperty(CoreProjectsPlugin.SYSTEM_NAME, oldResource.getPersistentProperty(CoreProjectsPlugin.SYSTEM_NAME));
         newResource.setPersistentProperty(CoreProjectsPlugin.SYSTEM_TYPE, oldResource.getPersistentProperty(CoreProjectsPlugin.SYSTEM_TYPE));
         newResource.setPersistentProperty(CoreProjectsPlugin.PATH_REMOTE, oldResource.getPersistentProperty(CoreProjectsPlugin.PATH_REMOTE));
         newResource.setPersistentProperty(CoreProjectsPlugin.TIMESTAMP_LOCAL, oldResource.getPersistentProperty(CoreProjectsPlugin.TIMESTAMP_LOCAL));
         newResource.setPersistentProperty(CoreProjectsPlugin.TIMESTAMP_REMOTE, oldResource.getPersistentProperty(CoreProjectsPlugin.TIMESTAMP_REMOTE));
          
       }catch (CoreException e){
         e.printStackTrace();
       }
       
   }


}
