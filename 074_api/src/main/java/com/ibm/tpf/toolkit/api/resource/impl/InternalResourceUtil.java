package com.ibm.tpf.toolkit.api.resource.impl;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers that find core TPF model objects by name and wrap them in the toolkit API classes. The
 * root's project list holds projects and sub-projects side by side, so most loops here filter by
 * type before matching names.
 */
public class InternalResourceUtil
{
    /**
     * Creates an ITPFToolkitResource wrapper object for the given TPFResource.
     * 
     * @param tpfResource the AbstractTPFResource
     * 
     * @return ITPFToolkitResource wrapper object for the given TPFResource
     */
    public static ITPFToolkitResource createTPFToolkitResource(AbstractTPFResource tpfResource)
    {
        // Stays null for a null input or for a model type that has no wrapper class, so callers
        // must check the result.
        ITPFToolkitResource toolkitRes = null;
        
        if (tpfResource != null)
        {
            // The first matching branch wins, so a model class that extends another listed class
            // must be tested before it.
            if (tpfResource instanceof TPFProject)
            {
                toolkitRes = new TPFToolkitProject((TPFProject)tpfResource);
            }
            else if (tpfResource instanceof TPFSubproject)
            {
                toolkitRes = new TPFToolkitSubProject((TPFSubproject)tpfResource);
            }
            else if (tpfResource instanceof TPFProjectFilter)
            {
                toolkitRes = new TPFToolkitFilter((TPFProjectFilter)tpfResource);
            }
            else if (tpfResource instanceof TPFFolder)
            {
                toolkitRes = new TPFToolkitFolder((TPFFolder)tpfResource);
            }
            else if (tpfResource instanceof TPFFile)
            {
                toolkitRes = new TPFToolkitFile((TPFFile)tpfResource);
            }
        }
        
        return toolkitRes;
    }
    
    /**
     * Retrieves all the TPFProjects and TPFSubprojects under the TPFProjectRoot.
     * 
     * @return Vector<TPFContainer> of TPFProjects and TPFSubprojects
     */
    private static Vector<TPFContainer> getAllTPFProjectsAndSubprojects()
    {
        // The returned vector mixes TPFProject and TPFSubproject entries; callers that want one
        // kind must filter by type.
        return TPFProjectRoot.getInstance().getProjects();
    }
    
    /**
     * Retrieves all the TPFProjects under the TPFProjectRoot.
     * 
     * @return Vector<TPFProject> all projects
     */
    private static Vector<TPFProject> getAllTPFProjects()
    {
        // A new vector is built, so adding to the result never changes the root's own list.
        Vector<TPFProject> projectsOnly = new Vector<TPFProject>();
        Vector<TPFContainer> projAndSubProj = TPFProjectRoot.getInstance().getProjects();
        Iterator<TPFContainer> iterator = projAndSubProj.iterator();
        TPFContainer container;
        while (iterator.hasNext())
        {
            container = iterator.next();
            if (container != null)
            {
                // Sub-projects and null entries are skipped; only top-level projects are kept.
                if (container instanceof TPFProject)
                {
                    projectsOnly.add((TPFProject)container);
                }
            }
        }
        return projectsOnly;
    }
    
    /**
     * Retrieves the TPFProject with the matching name.
     * 
     * @param projectName the project name
     * 
     * @return the TPFProject with the given name, or 
     * <code>null</code> if the project could not be found
     */
    static TPFProject findTPFProject(String projectName)
    {
        // A null name returns null without asking the root.
        if (projectName != null)
        {
            return (TPFProject)TPFProjectRoot.getInstance().getProject(projectName);
        }
        
        return null;
    }
    
    /**
     * Retrieves the TPFSubproject with the matching name. If projectName is <code>null</code>,
     * this searches through all the TPFProjects in the TPFProjectRoot until finding one with
     * a matching name, otherwise only that TPFProject is searched.
     * 
     * @param projectName the project name
     * @param subProjectName the sub-project name
     * 
     * @return the TPFSubproject with the given name, or 
     * <code>null</code> if the sub-project could not be found
     */
    static TPFSubproject findTPFSubProject(String projectName, String subProjectName)
    {
        TPFSubproject tpfSubproject = null;
        
        // A null sub-project name always yields null, whatever the project name.
        if (subProjectName != null)
        {
            if (projectName != null)
            {
                // With a project name only that project's sub-projects are searched; an unknown
                // project yields null and does not fall back to a search of all projects.
                TPFProject tpfProject = findTPFProject(projectName);
                if (tpfProject != null)
                {
                    tpfSubproject = tpfProject.getSubprojectbyName(subProjectName);
                }
            }
            else
            {
                if (projectName == null)
                {
                    // Without a project name the first sub-project with that name in the root's
                    // list order wins, and same-named sub-projects later in the list are never
                    // reached.
                    Vector<TPFContainer> allTPFProjects = getAllTPFProjectsAndSubprojects();
                    if (allTPFProjects != null)
                    {
                        Iterator<TPFContainer> iterator = allTPFProjects.iterator();
                        TPFContainer container;
                        while (iterator.hasNext())
                        {
                            container = iterator.next();
                            if (container != null)
                            {
                                if (container instanceof TPFSubproject)
                                {
                                    // Names are compared with equals, so the match is exact and
                                    // case-sensitive.
                                    if (container.getName().equals(subProjectName))
                                    {
                                        tpfSubproject = (TPFSubproject)container;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return tpfSubproject;
    }
    
    /**
     * Retrieves the TPFProjectFilter with the matching name.
     * 
     * @param parentProjectName the parent project name
     * @param parentSubProjectName the parent sub-project name
     * @param filterName the filter name
     * 
     * @return the TPFProjectFilter with the given name, or 
     * <code>null</code> if the filter could not be found
     */
    static TPFProjectFilter findTPFProjectFilter(String parentProjectName, 
                                                 String parentSubProjectName, 
                                                 String filterName)
    {
        TPFProjectFilter tpfFilter = null;

        // A null filter name always yields null.
        if (filterName != null)
        {
            
            Vector<TPFContainer> possibleParents = new Vector<TPFContainer>();
            
            // A sub-project name narrows the search to that one sub-project even when a project
            // name is also given; the project name then only picks which project to look in, or is
            // left null to search all projects.
            if (parentSubProjectName != null)
            {
                // The lookup can return null here; the search loop below skips null entries.
                possibleParents.add(findTPFSubProject(parentProjectName, parentSubProjectName));
            }
            else if (parentProjectName != null)
            {
                TPFProject tpfProj = findTPFProject(parentProjectName);
                if (tpfProj != null)
                {
                    // The project itself is added before its sub-projects, so a filter on the
                    // project wins over a same-named filter in one of its sub-projects.
                    possibleParents.add(tpfProj);
                    possibleParents.addAll(tpfProj.getSubprojects());
                }
            }
            else
            {
                // search all TPFProjects and Subprojects 
                possibleParents.addAll(getAllTPFProjectsAndSubprojects());
            }
            
            Iterator<TPFContainer> iterator = possibleParents.iterator();
            while (iterator.hasNext())
            {
                TPFContainer possibleParent = iterator.next();
                if (possibleParent != null)
                {
                    // The first container holding a filter with this name wins, in the order the
                    // candidates were added.
                    tpfFilter = possibleParent.getFilterByName(filterName);
                    if (tpfFilter != null)
                    {
                        break;
                    }
                }
            }

        }
        
        return tpfFilter;
    }

    /**
     * Retrieves the TPFFile or TPFFolder with the matching name. 
     * 
     * @param parentProjectName the name of the parent project
     * @param parentSubProjectName the name of the parent sub-project
     * @param parentFilterName the name of the parent filter
     * @param fileOrFolderName the absolute path           
     * @param isFolder whether this is a folder or file request
     * 
     * @return the TPFResource with the given parent and name
     */
    static AbstractTPFResource findTPFFileOrFolder(String parentProjectName, 
                                                   String parentSubProjectName, 
                                                   String parentFilterName, 
                                                   String fileOrFolderName,
                                                   boolean isFolder)
    {
        AbstractTPFResource tpfRes = null;
        
        try
        {
            ConnectionPath resourceLoc = null;
            // A UNC path names a remote host and goes through the UNC parser; any other string is
            // treated as a local path.
            if (ConnectionManager.isUNC(fileOrFolderName))
            {
                // The same isFolder flag picks the path kind here and the search kind below, so
                // both agree on whether a folder or a file is meant.
                resourceLoc = ConnectionManager.createConnectionPathForUNCPath(fileOrFolderName, isFolder?ConnectionPath.IS_DIRECTORY:ConnectionPath.IS_NOT_DIRECTORY);
            }
            else
            {
                resourceLoc = ConnectionManager.createConnectionPath(fileOrFolderName, isFolder?ConnectionPath.IS_DIRECTORY:ConnectionPath.IS_NOT_DIRECTORY);
            }
    
            // Candidate parents are tried in order and the first one that contains the path wins.
            Vector<AbstractTPFResource> possibleParents =  findPossibleTPFResourceParents(parentProjectName, parentSubProjectName, parentFilterName);
            Iterator<AbstractTPFResource> iterator = possibleParents.iterator();
            while (iterator.hasNext())
            {
                AbstractTPFResource parentTPFResource = iterator.next();
                
                tpfRes = SelectionUtil.findFileOrFolder(resourceLoc, isFolder, parentTPFResource, true, true);

                if (tpfRes != null)
                {
                    break;
                }
            }
        }
        catch (InvalidConnectionInformationException e)
        {
            // A path that cannot be parsed is reported to the console and null is returned, the
            // same result as a path that was not found.
            e.printStackTrace();
        }
    
        return tpfRes;
    }

    /**
     * Collects the resources that may contain the requested file or folder, narrowed by
     * the most specific of the given names.
     * 
     * @param parentProjectName the name of the parent project
     * @param parentSubProjectName the name of the parent sub-project
     * @param filterName the name of the parent filter
     * 
     * @return Vector<AbstractTPFResource> of possible parents
     */
    private static Vector<AbstractTPFResource> findPossibleTPFResourceParents(String parentProjectName, String parentSubProjectName, String filterName)
    {
        Vector<AbstractTPFResource> possibleParents = new Vector<AbstractTPFResource>();
        
        // Only the most specific name given picks the parents: filter before sub-project before
        // project. With no names at all every top-level project is searched; sub-projects are not
        // added as separate candidates.
        if (filterName != null)
        {
            // All three names are passed on so the filter search is narrowed by project and
            // sub-project where given.
            TPFProjectFilter tpfFilter = findTPFProjectFilter(parentProjectName, parentSubProjectName, filterName);
            if (tpfFilter != null)
            {
                possibleParents.add(tpfFilter);
            }
        }
        else if (parentSubProjectName != null)
        {
            possibleParents.add(findTPFSubProject(parentProjectName, parentSubProjectName));
        }
        else if (parentProjectName != null)
        {
            possibleParents.add(findTPFProject(parentProjectName));
        }
        else
        {
            possibleParents.addAll(getAllTPFProjects());
        }
        
        return possibleParents;
    }

    /**
     * Retrieves the children of a given TPFResource as an ArrayList of ITPFToolkitResource objects
     * 
     * @param tpfParent the parent TPFResource
     * 
     * @return ArrayList<ITPFToolkitResource> of children
     */
    static ArrayList<ITPFToolkitResource> getChildren(AbstractTPFResource tpfParent)
    {
        // Always returns a list, empty when there are no children; tpfParent must not be null.
        ArrayList<ITPFToolkitResource> children = new ArrayList<ITPFToolkitResource>();
        
        AbstractTPFRootResource[] tpfChildren = tpfParent.getChildren();
        
        for (int i = 0; i < tpfChildren.length; i++)
        {
            // Children of a type with no wrapper come back null and are left out, so the result
            // can be shorter than the model's child array.
            ITPFToolkitResource child = createTPFToolkitResource((AbstractTPFResource)tpfChildren[i]);
            if (child != null)
                children.add(child);
        }
        
        return children;
    }
    
    /**
     * Retrieves the parent for this resource. If this resource cannot have any 
     * parents, null is returned.
     * 
     * @param tpfResource the AbstractTPFResource
     * 
     * @return ITPFToolkitResource parent resource
     */
    static ITPFToolkitResource getParent(AbstractTPFResource tpfResource)
    {
        ITPFToolkitResource parent = null;

        // tpfResource must not be null.
        AbstractTPFRootResource tpfParent = tpfResource.getParent();
        if (tpfParent != null)
        {
            // A parent that is only a root resource and not an AbstractTPFResource is reported as
            // no parent.
            if (tpfParent instanceof AbstractTPFResource)
            {
                parent = createTPFToolkitResource((AbstractTPFResource)tpfParent);
            }
        }
        
        return parent;
    }
    
    /**
     * Retrieves an ArrayList of the names of all the target environments available for the given resource.
     * 
     * @param tpfResource the AbstractTPFResource
     * 
     * @return ArrayList<String> of target environment names
     */
    static ArrayList<String> getTargetEnvironmentList(AbstractTPFResource tpfResource)
    {
        // Starts empty so callers always get a list, never null, including for a null resource or
        // one with no container.
        ArrayList<String> list = new ArrayList<String>();
        
        TPFContainer tpfContainer = null;
        
        if (tpfResource != null)
        {
            // A container answers for itself; files, folders and filters use their nearest
            // enclosing container.
            if (tpfResource instanceof TPFContainer)
            {
                tpfContainer = (TPFContainer)tpfResource;
            }
            else
            {
                tpfContainer = tpfResource.getParentTPFContainer();
            }
            
            if (tpfContainer != null)
            {
                // The names are copied into a new list, so changes made by the caller do not reach
                // the container's collection.
                list = new ArrayList(tpfContainer.getApplicableTargetSystemNames());
            }
        }
        
        return list;
    }
    
    /**
     * Retrieves the parent project for this resource. If this resource has no
     * parent project, <code>null</code> is returned. 
     * 
     * @param tpfResource the AbstractTPFResource
     * 
     * @return ITPFToolkitResource parent project
     */
    static ITPFToolkitResource getParentProject(AbstractTPFResource tpfResource)
    {
        ITPFToolkitResource project = null;
        
        TPFProject tpfProject = null;
        
        if (tpfResource != null)
        {
            // The nearest container decides. For a sub-project the project is one level further
            // up; any other container is taken to be the project itself.
            TPFContainer container = tpfResource.getParentTPFContainer();
            if (container != null)
            {
                if (container instanceof TPFSubproject)
                {
                    tpfProject = (TPFProject)container.getParentTPFContainer();
                }
                else
                {
                    // must be a TPFProject
                    tpfProject = (TPFProject)container;
                }
            }
            if (tpfProject != null)
            {
                project = InternalResourceUtil.createTPFToolkitResource(tpfProject);
            }
        }

        return project;
    } 

    
    /**
     * Refreshes the TPF Toolkit resource update state directly with the given identifiers.  If all parameters are
     * <code>null</code>, no resources will be refreshed. The resource being updated depends on what combination of
     * values the identifiers have. Refresh semantics from the innermost to outermost identifiers apply where the innermost
     * identifier is the most specific. For example, if all three are not <code>null</code>, only the referenced filter will
     * be updated. However, if only the filter is not <code>null</code>, all filters with the same name in all projects and
     * sub-projects will be updated.
     * 
     * @param parentProjectName name of resource's parent project
     * @param parentSubProjectName name of resource's parent sub-project
     * @param parentFilterName name of a parent filter inside the resource's file system
     */
    static void internalRefreshResourceDirect(String parentProjectName, String parentSubProjectName, String parentFilterName)
    {      
        // With no names there is nothing to narrow by, so nothing is refreshed rather than
        // everything.
        if (parentProjectName == null && parentSubProjectName == null && parentFilterName == null)
        {
            return;
        }
        
        final Vector<AbstractTPFResource> tpfResToRefresh = new Vector<AbstractTPFResource>();
        TPFProjectRoot root = TPFProjectRoot.getInstance();
        TPFProject proj;
        TPFSubproject subProj;

        // All three names given: in every project with that name, the named filter of the named
        // sub-project is refreshed. The loop does not stop at the first match.
        if (parentProjectName != null && parentSubProjectName != null && parentFilterName != null)
        {
            // update only requested filter
            if (root != null)
            {
                Vector<TPFContainer> containers = root.getProjects();
                for (Iterator iterator = containers.iterator(); iterator.hasNext();)
                {
                    TPFContainer container = (TPFContainer)iterator.next();
                    
                    if (container instanceof TPFProject)
                    {
                        proj = (TPFProject)container;
                        if (proj.getName().equals(parentProjectName))
                        {
                            subProj = proj.getSubprojectbyName(parentSubProjectName);
                            if (subProj != null)
                            {
                                TPFProjectFilter filter = subProj.getFilterByName(parentFilterName);
                                if (filter != null)
                                {
                                    tpfResToRefresh.addElement(filter);
                                }
                            }
                        }
                    }
                }
            }
        }
        else if (parentProjectName == null)
        {
            // update only objects of the same name in all projects
            if (parentSubProjectName != null)
            {
                // No project name but a sub-project name: sub-projects of that name in every
                // project are matched. With a filter name the loop stops at the first such
                // sub-project that has the filter; without one, every same-named sub-project is
                // refreshed.
                if (root != null)
                {
                    Vector<TPFContainer> projAndSubProjs = root.getProjects();
                    Iterator iterator = projAndSubProjs.iterator();
                    while (iterator.hasNext())
                    {
                        TPFContainer container = (TPFContainer)iterator.next();
                        
                        if (container instanceof TPFSubproject)
                        {
                            subProj = (TPFSubproject)container;
                            
                            if (subProj.getName().equals(parentSubProjectName))
                            {
                                if (parentFilterName != null)
                                {
                                    TPFProjectFilter filter = subProj.getFilterByName(parentFilterName);
                                    if (filter != null)
                                    {
                                        tpfResToRefresh.addElement(filter);
                                        break;
                                    }
                                }
                                else
                                {
                                    tpfResToRefresh.addElement(subProj);
                                }
                            }
                        }
                    }
                }
            }
            else if (parentFilterName != null)
            {
                // Only a filter name: every project and sub-project holding a filter with that
                // name is refreshed.
                Vector<TPFContainer> projAndSubProjs = root.getProjects();
                Iterator iterator = projAndSubProjs.iterator();
                while (iterator.hasNext())
                {
                    TPFContainer container = (TPFContainer)iterator.next();
                    TPFProjectFilter filter = container.getFilterByName(parentFilterName);
                    if (filter != null)
                    {
                        tpfResToRefresh.addElement(filter);                        
                    }
                }
                
            }
        }
        else
        {
            // at least the project name is provided
            if (root != null)
            {
                // A project name is given but not all three names. Project and sub-project refresh
                // only that sub-project; project and filter refresh only the project's own filter,
                // not those in its sub-projects; a project name alone refreshes the whole project.
                Vector<TPFContainer> containers = root.getProjects();
                for (Iterator iterator = containers.iterator(); iterator.hasNext();)
                {
                    TPFContainer container = (TPFContainer)iterator.next();
                    
                    if (container instanceof TPFProject)
                    {
                        proj = (TPFProject)container;
                        if (proj.getName().equals(parentProjectName))
                        {
                            if (parentSubProjectName != null)
                            {
                                subProj = proj.getSubprojectbyName(parentSubProjectName);
                                if (subProj != null)
                                {
                                    tpfResToRefresh.addElement(subProj);
                                    break;
                                }
                            }
                            else if (parentFilterName != null)
                            {
                                TPFProjectFilter filter = proj.getFilterByName(parentFilterName);
                                if (filter != null)
                                {
                                    tpfResToRefresh.addElement(filter);
                                    break;
                                }
                            }
                            else
                            {
                                tpfResToRefresh.addElement(proj);
                            }
                        }
                    }
                }
            }            
        }
        
        // When nothing matched, no refresh runs and no thread switch happens.
        if (tpfResToRefresh.size() > 0)
        {
            // Display.getCurrent() is null off the UI thread. syncExec makes the caller wait until
            // the refresh has finished, so a lookup made right after this call sees the refreshed
            // children.
            if (Display.getCurrent() == null)
            {
                //must use a sync exec from a non-UI thread
                PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable()
                {
                    public void run()
                    {
                        internalRefreshResourceDirect(tpfResToRefresh);
                    }
                });
            }
            else
            {
                // try to update each found resource
                internalRefreshResourceDirect(tpfResToRefresh);
            }
        }
    }
    
    /**
     * Refreshes a Vector of AbstractTPFResources.
     * 
     * @param tpfResToRefresh Vector of AbstractTPFResources to refresh
     */
    static void internalRefreshResourceDirect(Vector<AbstractTPFResource> tpfResToRefresh)
    {
        // Runs in the calling thread and refreshes one resource after another, skipping null
        // entries. Callers that may be off the UI thread go through the name-based overload above.
        for (Iterator iterator = tpfResToRefresh.iterator(); iterator.hasNext();)
        {
            AbstractTPFResource tpfRes = (AbstractTPFResource)iterator.next();
            if (tpfRes != null)
            {
                // synchronously update resource
                tpfRes.refreshFromRemote();
            }
        }
    }
}
