package com.ibm.tpf.core.model;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFResourceDeltaHandler;
import com.ibm.tpf.core.common.ITPFPersistenceID;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.core.view.TPFProjectViewerManager;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * This class contains all the projects defined to the TPF Tools plug-in.
 */
public class TPFProjectRoot
extends AbstractTPFRootResource
implements IResourceChangeListener, ITPFPersistenceID
{
    public static final String Copyright =
        "\u00A9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved." ; //$NON-NLS-1$ 

    // the list of TPF projects in the workspace
    protected Vector<TPFContainer> projects;

    // the IResource root in the base
    protected IWorkspaceRoot baseIWorkspaceRoot;

    // the singleton object
    private static TPFProjectRoot projectRoot = null;

    // a handler for managing resource events
    private TPFResourceDeltaHandler deltaHandler = null;

    // the manager for mappings between resources and viewers
    private TPFProjectViewerManager viewerManager = null;

    /**
     * a hash containing projects (currently subprojects)
     * that are being modified but have not been saved yet,
     * keyed by the full path of their base resource.
     */
    private HashMap<IPath, TPFContainer> projectsBeingModified = new HashMap<IPath, TPFContainer>();

    /**
     * Creates the root of the TPF information model.
     * @param workspace the workspace for the information model
     */
    TPFProjectRoot(IWorkspaceRoot workspace)
    {
        // Only the superclass constructor has run by now, so anything it stored in projects is
        // kept instead of being replaced.
        if (projects == null)
        {
            // only create a new vector if one is not already there
            projects = new Vector<TPFContainer>();
        }
        baseIWorkspaceRoot = workspace;
        // The root is marked local, matching isRemote, which always returns false.
        setIsLocal(true);
    }

    /** Returns the singleton instance of the TPF Root */
    public static TPFProjectRoot getInstance()
    {
        // A new root starts with an empty project list and is not yet a resource listener; both
        // are filled in by initWorkspace when synchronize runs.
        if (projectRoot == null)
        {
            // no one has asked for the root yet so create it
            projectRoot = new TPFProjectRoot(TPFCorePlugin.getWorkspace().getRoot());
        }
        return projectRoot;
    }

    /**
     * Stops the singleton from listening for resource changes and discards it.
     */
    public static void clearInstance()
    {
        ((IWorkspaceRoot)projectRoot.getBaseIResource()).getWorkspace().
        removeResourceChangeListener(projectRoot);
        // clearInstance needs a live singleton, because the listener removal above dereferences
        // projectRoot. The next getInstance builds a fresh, empty root.
        projectRoot = null;
    }

    /**
     * Initializes the project root.  All TPF-enabled projects will be 
     * added to this container.
     */
    private void initWorkspace(IWorkspaceRoot root)
    {
        // add the projects
        IProject[] allProjects = root.getProjects();

        // add listener (also for an empty workspace, so the first new project reaches the model)
        root.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.PRE_CLOSE
            | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.POST_BUILD);

        // With no projects at all, projects keeps its previous contents.
        if (allProjects.length == 0)
        {
            return;  // no reason to do anything else
        }
        // The list is rebuilt from scratch. Containers already in projects are reused so their
        // state survives, and projects that are closed or lack the TPF nature drop out.
        Vector<TPFContainer> newProjects = new Vector<TPFContainer>();
        TPFContainer        tpfProject = null;

        for (int i = 0; i < allProjects.length; i++)
        {
            IProject currProject = allProjects[i];

            // isOpen is tested first because hasNature fails on a closed project. Any exception
            // from these checks skips the project without a message.
            try
            {
                if (currProject.isOpen() && currProject.hasNature(
                    "com.ibm.tpf.core.TPFProjectNature")) //$NON-NLS-1$
                {
                    try
                    {
                        // An existing entry is found through equals between a TPFContainer and the
                        // IProject, and is kept rather than rebuilt.
                        int projectIndex = checkIfProjectExists(currProject);
                        if (projectIndex >= 0)
                        {
                            tpfProject = projects.elementAt(projectIndex);
                            newProjects.addElement(tpfProject);
                        }
                        else
                        {
                            tpfProject = createTPFContainer(allProjects[i], true);
                            newProjects.add(tpfProject);
                        }
                    }
                    catch (Exception e)
                    {
                        // A project whose container cannot be created is reported in a pop-up and
                        // left out of the new list.
                        Util.handleExceptionWithPopUp(null, "TPFC4052", //$NON-NLS-1$
                            new String[] {currProject.getName()}, e);
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
        // The whole vector is swapped at once, so readers see either the old list or the new one.
        projects = newProjects;
    }

    /**
     * Loads the project-subproject relationships for every subproject in the root.
     */
    private void loadProjectSubprojectRelationships()
    {
        // Only subprojects carry relationships. Plain projects are picked up as parents when their
        // subprojects load.
        for (int i = 0; i < projects.size(); i++)
        {
            TPFContainer container = projects.get(i);
            if (container instanceof TPFSubproject)
            {
                ((TPFSubproject)container).loadRelationships();
            }
        }
    }

    /**
     * Called to stop listening for resource changes.
     */
    public void stopResourceChangeListening()
    {
        // remove change listener
        baseIWorkspaceRoot.getWorkspace().removeResourceChangeListener(this);
    }

    /**
     * Called to start listening for resource changes.
     */
    public void startResourceChangeListening()
    {
        // add listener
        baseIWorkspaceRoot.getWorkspace().addResourceChangeListener
        (this, IResourceChangeEvent.PRE_CLOSE
            | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.POST_BUILD);
    }

    /**
     * Checks to see if a <code>TPFProject</code> exists in this root.
     * @param project the project to check for
     * @return the index of the project in the vector, or -1 if not found
     */
    private int checkIfProjectExists(IProject project)
    {
        // Returns -1 when projects is null or no entry matches; otherwise returns the first
        // matching index.
        int projectIndex = -1;
        TPFContainer tpfProject = null;

        if (projects != null)
        {
            for (int i = 0; i < projects.size(); i++)
            {
                tpfProject = projects.elementAt(i);
                if (tpfProject.equals(project))
                {
                    // found project so we're done
                    projectIndex = i;
                    break;
                }
            }
        }
        return projectIndex;
    }

    /**
     * Adds an <code>IProject</code> to the root.
     * @param project <code>IProject</code> to add to the TPF Root.
     * @return the TPF object representing the <code>IProject</code> that was added to the root
     */  
    public TPFContainer addProject(IProject project)
    {
        // Defaults to synchronizing the new container against the remote system.
        return addProject(project, true);
    }

    /**
     * Adds an <code>IProject</code> to the root.
     * @param project <code>IProject</code> to add to the TPF Root.
     * @param sync flag to determine whether or not to synchronize the resource
     * @return the TPF object representing the <code>IProject</code> that was added to the root
     */  
    public TPFContainer addProject(IProject project, boolean sync)
    {
        AbstractTPFRootResource resource = null;

        if (project != null)
        {
            resource = SelectionUtil.findTPFResource(project, false);

            // A container is created only when no model object exists yet. The contains check
            // keeps the same container from being listed twice.
            if (resource == null)
            {
                resource = createTPFContainer(project, sync);
                if(!projects.contains(resource))
                {
                    projects.add((TPFContainer)resource);
                }
            }
            
            // Relationships are loaded for found resources as well as new ones, so an existing
            // subproject is re-attached to its parent.
            if (resource instanceof TPFSubproject)
            {
                TPFSubproject subproj = (TPFSubproject)resource;
                subproj.loadRelationships();
            }

            // mark the resource as not synchronized
            resource.setIsSynchronized(false);
            // This cast assumes the model object found for an IProject is a TPFContainer; any
            // other type throws ClassCastException.
            return ((TPFContainer)resource);
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates the correct type of TPFContainer depending on the type of 
     * IProject object passed in.
     * 
     * @param project an IProject representing the TPF project or subproject
     * @param sync should this container be synchronized against the remote system
     */
    private TPFContainer createTPFContainer(IProject project, boolean sync)
    {
        // TPFProjectUtil decides the kind of container. Subprojects take their target systems from
        // a parent TPFProject, not from their own settings.
        if (TPFProjectUtil.isSubproject(project))
        {
            return new TPFSubproject(project, sync);
        }
        else
        {
            return new TPFProject(project, sync);
        }
    }

    /**
     * Adds a <code>IProject</code> to the TPF root.  The <code>IProject</code> that represents
     * the actual resource being added will be set as the base resource of the TPFContainer
     * @param project <code>IProject</code> to add to the TPF Root.
     * @param tpfContainer <code>TPFContainer</code> that represents the TPF
     * object for the IProject
     * @return the TPF object representing the <code>IProject</code> that was added to the root
     */ 
    public TPFContainer addProject(IProject project, TPFContainer tpfContainer) throws CoreException
    {
        // A null container is returned as null and nothing is added. Unlike addProject(IProject,
        // boolean), this overload does not check whether the container is already listed.
        if (tpfContainer != null)
        {
            // add resource to tpf containers list of resources
            tpfContainer.setBaseIResource(project);

            // add it to the list
            projects.add(tpfContainer);
            if (tpfContainer instanceof TPFSubproject)
            {
                ((TPFSubproject)tpfContainer).loadRelationships();
            }
        }

        return tpfContainer;
    }

    /**
     * Returns the TPF projects of the root; subprojects are not included.
     * @return the TPF projects in the root
     */
    public AbstractTPFRootResource[] getChildren()
    {
        // Only top-level TPFProject entries are returned. Subprojects remain in projects but are
        // left out here; an empty root gives a zero-length array.
        Vector tpfProjectsOnly = new Vector();
        for (int i = 0; i < projects.size(); i++)
        {
            if (projects.get(i) instanceof TPFProject)
            {
                tpfProjectsOnly.add(projects.get(i));
            }
        }
        TPFContainer[] tpfProjects = new TPFContainer[tpfProjectsOnly.size()];
        tpfProjectsOnly.copyInto(tpfProjects);
        return tpfProjects;
    }

    /**
     * Removes a project from the root.
     *
     * @param project the <code>IProject</code> to remove from the project root
     * @return the TPF object that was removed or null if it was not found
     */
    public TPFContainer removeAndReturnProject(IProject project)
    {
        // see if there is such a TPF resource, do not create 1 if not found
        AbstractTPFRootResource resource = SelectionUtil.findTPFResource(project, false);
        // Nothing is created when the project has no model object, and null is returned.
        if (resource != null)
        {
            projects.remove(resource);
            if (resource instanceof TPFSubproject)
            {
                // update the parent too
                TPFProject parent = (TPFProject)resource.getParent();
                if (parent != null)
                {
                    parent.removeSubproject((TPFSubproject)resource);
                }
            }
            return ((TPFContainer)resource);
        }
        else
        {
            return null;
        }
    }

    /**
     * The steps run in order: rebuild the list, mark the root synchronized, attach subprojects to
     * their parents, and then mark the job finished.
     */
    private void internalSyncRootJob()
    {
        // loop through all projects and create the model based on the
        // projects in the workbench
        initWorkspace(baseIWorkspaceRoot);
        // The flag is set before relationships load, so a synchronize call made in the meantime
        // returns early.
        super.setIsSynchronized(true);

        // load the relationships for the various subprojects
        loadProjectSubprojectRelationships();

        // The job is marked finished even when this runs inline and no Job was scheduled.
        TPFJobManager.getInstance().setJobFinished(IJobConstants.SYNCH_ROOT_JOB);
        //refresh the viewers asynchronously
        Display.getDefault().asyncExec(new Runnable()
        {
            // This runs on the UI thread through asyncExec, since this method may be running on a
            // background job thread.
            public void run()
            {
                getTPFProjectViewerManager().refreshAllViewers();
            }
        });
    }

    /**
     * Synchronizes all of the projects in the tree with the workbench.
     */
    public void synchronize()
    {
        // do not update if the project root is already synchronized
        if (super.getIsSynchronized())
        {
            // The root stays as it is until something resets the synchronized flag, for example a
            // failed resource-change handling.
            return;
        }

        // do not run if the job to sync the projects is already running
        Job[] jobs = Job.getJobManager().find(null); // get ALL jobs
        for (int i = 0; i < jobs.length; i++)
        {
            if (IJobConstants.SYNCH_ROOT_JOB.equals(jobs[i].getName()))
            {
                return;
            }
        }

        // Before core initialization has finished, the sync is moved to a background job so the
        // caller does not block. After it has finished, the sync runs on the caller's thread.
        if (! TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB))
        {
            Job syncRootJob = new Job(IJobConstants.SYNCH_ROOT_JOB)
            {
                protected IStatus run(IProgressMonitor monitor)
                {
                    //wait for the job that initializes the core to finish, 
                    //before starting this job
                    TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFCORE_JOB);

                    internalSyncRootJob();

                    return Status.OK_STATUS;
                }
            };
            syncRootJob.schedule();
        }
        else
        {
            internalSyncRootJob();
        }
    }

    /**
     * Returns the vector of TPF Projects
     * @return the projects and subprojects in the root
     */
    public Vector<TPFContainer> getProjects()
    {
        // The live vector is returned, subprojects included, so changes made by callers change the
        // root.
        return projects;
    }

    /** 
     * Set the TPF project vector
     * @param aProjects The projects to set
     */
    public void setProjects(Vector aProjects)
    {
        // Elements are read back as TPFContainer, so a vector holding anything else fails later
        // with ClassCastException.
        projects = aProjects;
    }

    /** Set the baseIWorkspace root
     * @param aBaseIWorkspaceRoot The baseIWorkspaceRoot to set
     */
    public void setBaseIWorkspaceRoot(IWorkspaceRoot aBaseIWorkspaceRoot)
    {
        baseIWorkspaceRoot = aBaseIWorkspaceRoot;
    }

    /**
     * Overrides the default method and returns null since this is the base.
     * @return null since this is the root
     */
    public AbstractTPFRootResource getParent()
    {
        return null;
    }

    /**
     * Sets the parent of the root.
     */
    public void setParent(AbstractTPFRootResource parent)
    {
        // The stored parent is never read back, because getParent always returns null.
        this.parent = parent;
    }

    /**
     * This always returns null, since there is no parent project to the TPF Projects directory.
     * @return null since this is the root
     */
    public AbstractTPFResource getParentTPFProject()
    {
        return null;
    }

    /**
     * The root has no name.
     * @return null
     */
    public String getName()
    {
        return null;
    }

    /**
     * Returns a meaningful <code>String</code> representation of 
     * the resource.
     * @return the <code>String</code> representation of the resource
     */
    public String toString()
    {
        return "TPF Projects"; //$NON-NLS-1$
    }

    /**
     * The root has no location.
     * @return null
     */
    public IPath getLocation()
    {
        return null;
    }

    /**
     * Returns the base IResource object for this container.
     * 
     * @return IResource subclass
     */
    public IResource getBaseIResource()
    {
        return baseIWorkspaceRoot;
    }

    /**
     * This method serves the same purpose as the getBaseIResource method.  It
     * returns the model's linked resource.
     * 
     * @return IResource subclass
     */
    public IResource getLinkedBaseIResource()
    {
        return baseIWorkspaceRoot;
    }

    /**
     * Returns the type of object this is.
     * @return the type of the project root
     */
    public int getType()
    {
        return AbstractTPFRootResource.PROJECT_ROOT;
    }

    /**
     * Returns an integer that can be used as a mask in the location methods to
     * obtain the location of the resource in a given format.
     */
    public int getLocationMask()
    {
        return 1;
    }

    /**
     * Called by the workspace when resources change.
     */
    public void resourceChanged(IResourceChangeEvent event)
    {
        // Only PRE_CLOSE, PRE_DELETE and POST_BUILD events arrive here, because those are the ones
        // registered.
        doResourceChanged(event);
    }

    /**
     * Handles the Resource change delta.
     * 
     * @param event
     */
    private void doResourceChanged(final IResourceChangeEvent event)
    {
        try
        {
            // call the handler to take care of the delta
            getTPFResourceDeltaHandler().handle(event);
        }
        catch (Exception e)
        {
            // Any failure in the handler is traced and the model root is marked unsynchronized, so
            // the next synchronize rebuilds instead of returning early.
            TPFCorePlugin.writeTrace(getClass().getName(), e.getMessage(), 225);

            // if all else fails at least make sure all nodes get refreshed before
            // anything else
            TPFModelUtil.getTPFProjectRoot().setIsSynchronized(false);
        }
    }

    /**
     * Gets a delta handler, loading if necessary.
     * 
     * @return a handler for resource changes
     */
    private TPFResourceDeltaHandler getTPFResourceDeltaHandler()
    {
        if (this.deltaHandler == null)
        {
            // The handler shares the viewer manager, so both update the same viewer mappings.
            this.deltaHandler = new TPFResourceDeltaHandler(getTPFProjectViewerManager());
        }

        return this.deltaHandler;
    }

    /**
     * Gets the TPF Project viewer manager.
     * 
     * @return the manager for mappings of project viewers
     */
    public TPFProjectViewerManager getTPFProjectViewerManager()
    {
        if (this.viewerManager == null)
        {
            this.viewerManager = new TPFProjectViewerManager(this);
        }
        return this.viewerManager;
    }

    public String getFileExtension()
    {
        return null;
    }
    public Set getMembers()
    {
        return null;
    }

    public void save (String fileName, String contents)
    {
    }

    public boolean isRemote()
    {
        return false;
    }

    public String load (String fileName)
    {
        return null;
    }

    /**
     * Stores a reference to a TPFContainer that is currently being modified and
     * needs to be tracked.
     * 
     * @param project the TPFContainer being modified
     */
    public void setProjectBeingModified(TPFContainer project)
    {
        if (project != null)
        {
            // Entries are keyed by the base resource's full path. A second container with the same
            // path replaces the first, and the base resource must not be null.
            this.projectsBeingModified.put(project.getBaseIResource().getFullPath(), project);
        }
    }

    /**
     * Stops tracking a TPFContainer that was previously marked as being modified
     * by the setProjectBeingModified method.
     * 
     * @param project the TPFContainer that we shouldn't track anymore
     */
    public void removeProjectBeingModified(TPFContainer project)
    {
        if (project != null)
        {
            // Removal goes by path alone, so any container with the same base path clears the
            // entry.
            this.projectsBeingModified.remove(project.getBaseIResource().getFullPath());
        }
    }

    /**
     * Determines if the project mapped to the IBaseResource  is identified as
     * being modified and needs to be tracked.
     * 
     * @param fullPathOfIBaseResource the full path of the project's base resource
     * @return the TPFContainer being modified or null if not marked
     */
    public TPFContainer getProjectBeingModified(IPath fullPathOfIBaseResource)
    {
        // Returns null for untracked paths and for null.
        return this.projectsBeingModified.get(fullPathOfIBaseResource);
    }

    /**
     * Determines whether or not this container has created its children yet.
     * 
     * @return Always returns <code>true</code>
     */
    public boolean hasCreatedChildren()
    {
        return true;
    }

    /**
     * Finds a TPFContainer with the given name.
     * 
     * @param projName name of the TPFContainer being searched for
     * @return the project corresponding to the passed in name or null if none found
     */
    public TPFContainer getProject(String projName)
    {
        // This local hides the field. Projects and subprojects are both searched, and the first
        // name match wins.
        Vector<TPFContainer> projects = getProjects();
        if(projects != null)
        {
            for(int i = 0; i < projects.size(); i++)
            {
                TPFContainer proj = projects.elementAt(i);
                // A null projName matches nothing and gives null. Every container must have a
                // non-null name.
                if(proj.getName().equals(projName))
                {
                    return proj;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Finds the TPFProjectFilter with the given parent and name.
     * 
     * @param parentName name of the parent project of the filter
     * @param name name of the filter
     * @return the TPFProjectFilter corresponding to the passed in parameters or null if 
     *            none found
     */
    public TPFProjectFilter getFilter(String parentName, String name)
    {
        TPFContainer parentProj = getProject(parentName);
        if(parentProj != null)
        {
            // parentName may name a subproject. Its getChildren loads the filters on first use.
            AbstractTPFRootResource[] children = parentProj.getChildren();
            if(children != null)
            {
                for(int i = 0; i < children.length; i++)
                {
                    if(children[i].getName().equals(name) && 
                        children[i].getType() == AbstractTPFRootResource.FILTER)
                    {
                        return (TPFProjectFilter)children[i];
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * This method will search through the project root, return the TPFFile matching
     * the parameters and return it.
     * 
     * @param projName the project name the file is under.
     * @param filterName the filter name the file is under.
     * @param name the name of the tpf file to look for
     * @param path the location path to the TPF file.
     * @return the TPFFile object if found, null if not found
     */
    public TPFFile getTPFFile(String projName, String filterName, String name, String path)
    {
        TPFProjectFilter parentFilter = getFilter(projName, filterName);
        if(parentFilter != null)
        {
            if(parentFilter.getChildren() != null && parentFilter.getChildren().length != 0)
            {
                AbstractTPFRootResource result = searchForTPFFileOrFolder(parentFilter.getChildren(), name, path, AbstractTPFRootResource.FILE);
                if(result instanceof TPFFile)
                {
                    return (TPFFile)result;
                }
            }
        }
        return null;
    }

    /**
     * This will do the recursive work of finding a file or folder object matching the 
     * given parameters.
     * 
     * @param list the list of children to search through
     * @param toFindName the name of the tpf object to look for
     * @param toFindPath the real location of the tpf file
     * @param toFindType the type of object to look for
     * @return the tpf file if found, null if not found.
     */
    private AbstractTPFRootResource searchForTPFFileOrFolder(AbstractTPFRootResource[] list, 
        String toFindName, String toFindPath, int toFindType)
    {
        for(int i = 0; i < list.length; i++)
        {
            // A node whose name matches but whose type does not is still searched into, so a
            // folder and a file with the same name can both be found.
            if(list[i].getName().equals(toFindName) && list[i].getType() == toFindType)
            {
                return list[i];
            }
            else
            {
                if(list[i].getChildren() != null && list[i].getChildren().length != 0)
                {
                    AbstractTPFRootResource result = searchForTPFFileOrFolder(list[i].getChildren(), 
                        toFindName, toFindPath, toFindType);
                    if(result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * This method will search through the project root, return the TPFFolder matching
     * the parameters and return it.
     * 
     * @param projName the project name the folder is under.
     * @param filterName the filter name the folder is under.
     * @param name the name of the tpf folder to look for
     * @param path the location path to the TPF folder.
     * @return the TPFFolder object if found, null if not found
     */
    public TPFFolder getTPFFolder(String projName, String filterName, String name, String path)
    {
        TPFProjectFilter parentFilter = getFilter(projName, filterName);
        if(parentFilter != null && parentFilter.getChildren() != null && parentFilter.getChildren().length != 0)
        {
            AbstractTPFRootResource result = searchForTPFFileOrFolder(parentFilter.getChildren(), 
                name, path, AbstractTPFRootResource.FOLDER);
            // The type code 4 already selects folders. The instanceof check also guards the cast.
            if(result instanceof TPFFolder)
            {
                return (TPFFolder)result;
            }
        }
        return null;
    }

    /**
     * Calls the refresh from remote method on all TPFProjects
     */
    public static void refreshAll()
    {
        TPFProjectRoot tpf_project_root = TPFModelUtil.getTPFProjectRoot();
        // Only TPFProject children are refreshed here; subprojects are not in getChildren.
        AbstractTPFRootResource[] child_projects = tpf_project_root.getChildren();

        for (int i = 0; (child_projects != null) && (i < child_projects.length); i++)
        {
            if ((child_projects[i] != null) && (child_projects[i] instanceof TPFContainer))
            {
                ((TPFContainer)child_projects[i]).refreshFromRemote();
            }
        }
    }

}
