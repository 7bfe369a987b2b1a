package com.ibm.tpf.toolkit.api.resource.impl;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFile;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFilter;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitProject;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitSubProject;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Utility class for resource management.
 */
public class ResourceUtil
{
    /**
     * Gets the TPFToolkitResource wrapper objects for the resources currently selected in all TPF Project viewers.
     * 
     * @return ArrayList of ITPFToolkitResource objects representing the resources selected in the viewers
     */
    public static ArrayList<ITPFToolkitResource> getSelectedTPFToolkitResources() {
        // Always returns a list; it is empty when the viewers report no selection.
        ArrayList<ITPFToolkitResource> selectedResources = new ArrayList<ITPFToolkitResource>();
        
        // The cast requires the viewer manager to return a structured selection.
        IStructuredSelection sel = (IStructuredSelection)
            TPFProjectRoot.getInstance().getTPFProjectViewerManager().getSelectionFromViewers();
        
        if (sel != null) {
            for (Iterator<Object> iterator = sel.iterator(); iterator.hasNext();) {
                ITPFToolkitResource resource = null;
                Object selectedRes = iterator.next();
                      // Only model resources are wrapped and other selected objects are skipped. A
                      // model type with no wrapper class adds a null entry.
                      if (selectedRes instanceof AbstractTPFResource)
                      {
                          resource = InternalResourceUtil.createTPFToolkitResource((AbstractTPFResource) selectedRes);
                          selectedResources.add(resource);
                      }
            }
            return selectedResources;
        }
        return selectedResources;
    }
    
    /**
     * Gets the project with the given name.
     * 
     * @param projectName String identifying the project
     * 
     * @return ITPFToolkitProject the project resource
     */
    public static ITPFToolkitProject getTPFToolkitProject(String projectName)
    {
        ITPFToolkitProject project = null;
        
        // A null name returns null without a search.
        if (projectName != null)
        {
            TPFProject tpfProject = InternalResourceUtil.findTPFProject(projectName);
            if (tpfProject != null)
            {
                project = (ITPFToolkitProject)InternalResourceUtil.createTPFToolkitResource(tpfProject);
            } 
        }
        
        return project;
        
    }
    
    /**
     * Gets the sub-project with the given name.
     * 
     * @param parentProjectName String identifying the sub-project's parent project
     * @param subProjectName String identifying the sub-project
     * 
     * @return ITPFToolkitSubProject the sub-project resource
     */
    public static ITPFToolkitSubProject getTPFToolkitSubProject(String parentProjectName, String subProjectName)
    {
        ITPFToolkitSubProject subproj = null;
        
        if (subProjectName != null)
        {
            // A null parent project name searches all projects, and the first sub-project with
            // this name wins.
            TPFSubproject tpfSubproject = InternalResourceUtil.findTPFSubProject(parentProjectName, subProjectName);
            if (tpfSubproject != null)
            {
                subproj = (ITPFToolkitSubProject)InternalResourceUtil.createTPFToolkitResource(tpfSubproject);
            } 
        }
        
        return subproj;
    }
    
    /**
     * Gets the filter with the given name.
     * 
     * @param parentProjectName String identifying the filter's parent project
     * @param parentSubProjectName String identifying the filter's parent sub-project
     * @param filterName String identifying the filter
     * 
     * @return ITPFToolkitFilter the filter resource
     */
    public static ITPFToolkitFilter getTPFToolkitFilter(String parentProjectName, String parentSubProjectName, String filterName)
    {
        ITPFToolkitFilter filter = null;
        
        if (filterName != null)
        {
            // Null parent names widen the search instead of failing it; findTPFProjectFilter sets
            // which name takes precedence.
            TPFProjectFilter tpfFilter = InternalResourceUtil.findTPFProjectFilter(parentProjectName, parentSubProjectName, filterName);
            if (tpfFilter != null)
            {
                filter = (ITPFToolkitFilter)InternalResourceUtil.createTPFToolkitResource(tpfFilter);
            } 
        }
        
        return filter;
    }

    /**
     * Gets the folder with the given name.
     * 
     * @param parentProjectName String identifying the folder's parent project
     * @param parentSubProjectName String identifying the folder's parent sub-project, which may be 
     *                             <code>null</code> if the containing project is non-<code>null</code>.
     * @param parentFilterName String identifying the folder's parent filter
     * @param forceRefresh <code>boolean</code> specifying whether a synchronous refresh will be 
     *                     forced before returning the updated resource
     * @param absolutePath the location of the resource
     * 
     * @return ITPFToolkitFolder the folder resource
     */
    public static ITPFToolkitFolder getTPFToolkitFolder(String parentProjectName, String parentSubProjectName, String parentFilterName, String absolutePath, boolean forceRefresh)
    {
        // The refresh uses only the parent names, never the path, and blocks until done, so the
        // lookup below sees refreshed children. With all three parent names null nothing is
        // refreshed.
        if (forceRefresh)
        {
            InternalResourceUtil.internalRefreshResourceDirect(parentProjectName, parentSubProjectName, parentFilterName);
        }
        
        return getTPFToolkitFolder(parentProjectName, parentSubProjectName, parentFilterName, absolutePath);
    }

    /**
     * Gets the folder with the given name.
     * 
     * @param parentProjectName String identifying the folder's parent project
     * @param parentSubProjectName String identifying the folder's parent sub-project, which may be 
     *                             <code>null</code> if the containing project is non-<code>null</code>.
     * @param parentFilterName String identifying the folder's parent filter
     * @param path the location of the resource
     * 
     * @return ITPFToolkitFolder the folder resource
     */
    public static ITPFToolkitFolder getTPFToolkitFolder(String parentProjectName, String parentSubProjectName, String parentFilterName, String path)
    {
        ITPFToolkitFolder folder = null;
        
        if (path != null)
        {
            AbstractTPFResource tpfRes = InternalResourceUtil.findTPFFileOrFolder(parentProjectName, parentSubProjectName, parentFilterName, path, true);
            if (tpfRes != null)
            {
                // A match of any other type still returns null.
                if (tpfRes instanceof TPFFolder)
                {
                    folder = (ITPFToolkitFolder)InternalResourceUtil.createTPFToolkitResource(tpfRes);
                }
            }
        }
        
        return folder;
    }

    /**
     * Gets the file with the given name.
     * 
     * @param parentProjectName String identifying the file's parent project
     * @param parentSubProjectName String identifying the file's parent sub-project, which may be 
     *                             <code>null</code> if the containing project is non-<code>null</code>.
     * @param parentFilterName String identifying the file's parent filter
     * @param forceRefresh <code>boolean</code> specifying whether a synchronous refresh will be 
     *                     forced before returning the updated resource
     * @param absolutePath the location of the resource
     * 
     * @return ITPFToolkitFile the file resource
     */
    public static ITPFToolkitFile getTPFToolkitFile(String parentProjectName, String parentSubProjectName, String parentFilterName, String absolutePath, boolean forceRefresh)
    {
        if (forceRefresh)
        {
            // Same refresh rules as for folders: only the parent names select what is refreshed,
            // and the call returns after the refresh completes.
            InternalResourceUtil.internalRefreshResourceDirect(parentProjectName, parentSubProjectName, parentFilterName);
        }

        return getTPFToolkitFile(parentProjectName, parentSubProjectName, parentFilterName, absolutePath);
    }

    /**
     * Gets the file with the given name.
     * 
     * @param parentProjectName String identifying the file's parent project
     * @param parentSubProjectName String identifying the file's parent sub-project, which may be 
     *                             <code>null</code> if the containing project is non-<code>null</code>.
     * @param parentFilterName String identifying the file's parent filter
     * @param path the location of the resource
     * 
     * @return ITPFToolkitFile the file resource
     */
    public static ITPFToolkitFile getTPFToolkitFile(String parentProjectName, String parentSubProjectName, String parentFilterName, String path)
    {
        ITPFToolkitFile file = null;
        
        if (path != null)
        {
            AbstractTPFResource tpfRes = InternalResourceUtil.findTPFFileOrFolder(parentProjectName, parentSubProjectName, parentFilterName, path, false);
            if (tpfRes != null)
            {
                // A match of any other type still returns null.
                if (tpfRes instanceof TPFFile)
                {
                    file = (ITPFToolkitFile)InternalResourceUtil.createTPFToolkitResource(tpfRes);
                }
            }
        }
        
        return file;
    }
}
