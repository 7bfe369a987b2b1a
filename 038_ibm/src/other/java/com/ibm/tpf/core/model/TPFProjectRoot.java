package com.ibm.tpf.core.model;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFResourceDeltaHandler;
import com.ibm.tpf.core.common.ITPFPersistenceID;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.core.view.TPFProjectViewerManager;

import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ContentViewer;

/**
 * The root project model object for all TPF projects in the workspace.
 */
public class TPFProjectRoot
	extends AbstractTPFRootResource
	implements IResourceChangeListener, ITPFPersistenceID {

	/**
	 * Only the instance created by getInstance is kept here. clearInstance resets it so that the
	 * next getInstance builds a fresh root.
	 */
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";

	//all the projects that have been initialized
	protected Vector projects;

	//the workspace root
	protected IWorkspaceRoot baseIWorkspaceRoot;

	/**
	 * Only the instance created by getInstance is kept here. clearInstance resets it so that the
	 * next getInstance builds a fresh root.
	 */
	private static TPFProjectRoot projectRoot = null;

	// handler for resource delta events
	private TPFResourceDeltaHandler deltaHandler = null;

	// viewer
	private TPFProjectViewerManager viewerManager = null;

	// the project node that is currently being modified
	private TPFProject projectBeingModified = null;

	/**
	 * Constructor.
	 */
	TPFProjectRoot(IWorkspaceRoot workspace) {
		// Makes sure the project list exists before anything else touches it.
		if (projects == null)
			projects = new Vector();
		baseIWorkspaceRoot = workspace;
		setIsLocal(true);
	}

	/**
	 * Singleton.
	 * @return the TPFRootResource
	 */
	public static TPFProjectRoot getInstance() {
		if (projectRoot == null)
			projectRoot = new TPFProjectRoot(TPFCorePlugin.getWorkspace().getRoot());
		return projectRoot;
	}
	
	/**
	 * Removes the resource change listener from the workspace
	 * and clears the singleton instance.
	 */
	public static void clearInstance() {	
		((IWorkspaceRoot)projectRoot.getBaseIResource()).getWorkspace().
														 removeResourceChangeListener(projectRoot);
		projectRoot = null;
	}

	/**
	 * Sync the workspace with the model.
	 */
	private void initWorkspace(IWorkspaceRoot root) {
		// Rebuilds the project list from the open projects that have the TPF nature. Closed
		// projects, projects without the nature and projects no longer in the workspace drop out.
		// With no workspace projects at all, the list is left as it was and no change listener is
		// added.
		IProject[] allProjects = root.getProjects();
		if (allProjects.length == 0)
			return;
		Vector newProjects = new Vector();

		TPFProject tpfProject = null;

		int projectIndex = -1;

		for (int i = 0; i < allProjects.length; i++) {
			IProject currProject = allProjects[i];
			try {
				if (currProject.isOpen()) {
					if (null
						!= currProject.getNature("com.ibm.tpf.core.TPFProjectNature")) { //$NON-NLS-1$

						try {

							// An existing node is reused, so the node a project already has is
							// kept across rebuilds instead of being replaced.
							projectIndex = checkIfProjectExists(currProject);
							if (projectIndex >= 0) {
								tpfProject =
									(TPFProject) projects.elementAt(projectIndex);
								newProjects.addElement(tpfProject);
							}
							else {
								tpfProject = new TPFProject(allProjects[i]);
								newProjects.add(tpfProject);
							}
						} catch (Exception e) {
							
							// A project whose node cannot be built is reported and left out, and
							// the remaining projects are still processed.
							Util.handleExceptionWithPopUp(null,
									"TPFC4052", new String[] {currProject.getName()}, e); //$NON-NLS-1$
						}
					}
				}
			} catch (Exception e) {
				// projects whose state or nature cannot be read are skipped
			}
		}
		// The list is swapped in only after the loop, so readers see the old list or the new one,
		// never a half-built one.
		projects = newProjects;

		// Add resource change listener		
		root.getWorkspace().addResourceChangeListener(
			this,
			IResourceChangeEvent.PRE_CLOSE
				| IResourceChangeEvent.PRE_DELETE
				| IResourceChangeEvent.POST_AUTO_BUILD);
	}

	/**
	 * Returns the index of the node matching the project, or -1 if there is none. Matching uses
	 * TPFProject.equals on an IProject.
	 */
	private int checkIfProjectExists(IProject project) {
		int projectIndex = -1;
		TPFProject tpfProject = null;

		if (projects != null) {

			for (int i = 0; i < projects.size(); i++) {
				tpfProject = (TPFProject) projects.elementAt(i);
				if (tpfProject.equals(project)) {
					projectIndex = i;
					break;
				}
			}
		}

		return projectIndex;
	}

	/**
	 * Add a new project to the model.
	 */
	public TPFProject addProject(IProject project) {
		// If a node already exists it is reused rather than duplicated. In both cases it is marked
		// unsynchronized.
		AbstractTPFRootResource resource = SelectionUtil.findTPFResource(project, false);
		if (resource == null) {
			resource = new TPFProject(project);
			if (!projects.contains(resource)) {
				projects.add(resource);
			}
		}

		resource.setIsSynchronized(false);

		return (TPFProject) resource;
	}

	/**
	 * Add a new project to the model.  Used for creating TPF shared projects.
	 */
	public TPFProject addProject(IProject project, TPFProject tpfProject) 
	{
		// set the project to have the newly created eclipse project
		if (tpfProject != null)
		{
			((TPFProject) tpfProject).setBaseIResource(project);
			// There is no duplicate check here, so adding the same node twice puts it in the list
			// twice. A null node is not added and null is returned.
			projects.add(tpfProject);
		}

		return tpfProject;
	}

	/**
	 * Remove a project from the model.
	 */
	public void removeProject(IProject project) {
		AbstractTPFRootResource resource = SelectionUtil.findTPFResource(project, false);
		if (resource != null)
			projects.remove(resource);
	}

	/**
	 * Implements the TPFResource method.
	 */
	public AbstractTPFRootResource[] getChildren() {
		// Returns a copy, so callers can change the array without affecting the project list.
		TPFProject[] tpfProjects = new TPFProject[projects.size()];
		projects.copyInto(tpfProjects);
		return tpfProjects;
	}

	/**
	 * Remove a project from the model and return it.
	 */
	public TPFProject removeAndReturnProject(IProject project) {
		AbstractTPFRootResource resource = SelectionUtil.findTPFResource(project, false);
		if (resource != null) {
			// The node is recorded as being modified before it is removed, so it can still be
			// reached after it leaves the list.
			setProjectBeingModified((TPFProject)resource);
			projects.remove(resource);
			return (TPFProject) resource;
		} else
			return null;
	}

	/**
	 * Synchronize the model with the workspace if it is not yet synchronized.
	 * Implements a TPFResource method.
	 */
	public void synchronize() {
		// The model is rebuilt only when the flag is cleared. addProject and a failed resource
		// change both clear it.
		if (super.getIsSynchronized())
			return;
		else
			initWorkspace(baseIWorkspaceRoot);
		super.setIsSynchronized(true);
	}

	/**
	 * @return the Vector of projects.
	 */
	public Vector getProjects() {
		// This is the live list, not a copy.
		return projects;
	}

	/**
	 * @param aProjects - the projects Vector
	 */
	public void setProjects(Vector aProjects) {
		projects = aProjects;
	}

	/**
	 * @param aBaseIWorkspaceRoot - the IResource workspace root for the TPF projects.
	 */
	public void setBaseIWorkspaceRoot(IWorkspaceRoot aBaseIWorkspaceRoot) {
		baseIWorkspaceRoot = aBaseIWorkspaceRoot;
	}

	public AbstractTPFResource getParentTPFProject()
	{
		return null;
	}
	
	public String toString() {
		return "TPF Projects"; //$NON-NLS-1$
	}

	public IResource getBaseIResource() {
		return baseIWorkspaceRoot;
	}

	public int getType() {
		return 4;
	}

	public int getLocationMask() {
		return 1;
	}

	/**
	 * Process an incremental resource change event and forward it to 
	 * doResourceChanged for complete processing.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		doResourceChanged(event);
	}

	/**
	 * Do the resource change from the TPFResourceDeltaHandler. 
	 */
	private void doResourceChanged(IResourceChangeEvent event) {

		try {
			getTPFResourceDeltaHandler().handle(event);
		} catch (Exception e) {
			
			// Clearing the flag makes the next synchronize rebuild the whole model from the
			// workspace.
			Util.handleExceptionWithPopUp(null, "TPFC9050", e); //$NON-NLS-1$

			// set resource to be not synchronized so the next synch will 
			// regenerate the model
			((AbstractTPFRootResource) TPFModelUtil.getTPFProjectRoot()).setIsSynchronized(false);
		}

	}

	/**
	 * Get the TPFResourceDeltaHandler for handling resource changes.
	 */
	private TPFResourceDeltaHandler getTPFResourceDeltaHandler() {
		// Built lazily, and it shares the same viewer manager as getTPFProjectViewerManager.
		if (deltaHandler == null) {
			deltaHandler =
				new TPFResourceDeltaHandler(getTPFProjectViewerManager());
		}
		return deltaHandler;
	}

	/**
	 * Get the TPFProjectViewerManager.
	 */
	public TPFProjectViewerManager getTPFProjectViewerManager() {
		if (viewerManager == null) {
			viewerManager = new TPFProjectViewerManager(this);
		}
		return viewerManager;
	}
	
	public boolean isRemote()
	{
		return false;
	}

	public String getFileExtension() {
		return null;
	}

	public Set getMembers() {
		return null;
	}

	public String load(String propertyName) {
		return null;
	}

	public void save(String propertyName, String propertyValue) {
	}

	public IPath getLocation() {
		return null;
	}

	public String getName() {
		return null;
	}

	/**
	 * Set the parent of the project root.
	 */
	public void setParent(AbstractTPFRootResource parent) {
		super.parent = parent;
	}

	public void setProjectBeingModified(TPFProject project) {
		projectBeingModified = project;
	}

	public TPFProject getProjectBeingModified() {
		return projectBeingModified;
	}
	
	public AbstractTPFRootResource getParent() {
		return null;
	}
	
	public boolean hasCreatedChildren() {
		return true;
	}
	
	/**
	 * Gets the TPFProject with a given name.
	 */
	public TPFProject getProject(String projName)
	{
		Vector projects = getProjects();
		if (projects != null)
		{
			for (int i=0; i<projects.size(); i++)
			{
				TPFProject proj = (TPFProject) projects.elementAt(i);
				// Returns the first project whose name matches, or null if none does.
				if (proj.getName().equals(projName))
				{
					return proj;
				}
			}
			
			return null;
		}
		return null;
	}
	
	/**
	 * Gets the TPFProjectFilter with a given parent name and name
	 */
	public TPFProjectFilter getFilter(String parentName, String name)
	{
		TPFProject parentProj = getProject(parentName);
		if (parentProj != null)
		{
			AbstractTPFRootResource[] children = parentProj.getChildren();
			if (children == null)
			{
				return null;
			}
			else
			{
				for (int i=0; i<children.length; i++)
				{
					// Only a child of type 5 is accepted, and that is what allows the cast to
					// TPFProjectFilter.
					if (children[i].getName().equals(name)
						&& children[i].getType() == 5)
					{
						return (TPFProjectFilter) children[i];
					}
				}
				
				return null;
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the TPFFile with a given parent project name, parent filter name, name, and remote path.
	 */
	public TPFFile getTPFFile(String projName, String filterName, String name, String path)
	{
		TPFProjectFilter parentFilter = getFilter(projName, filterName);
		if (parentFilter != null)
		{
			if (parentFilter.getChildren() == null || parentFilter.getChildren().length == 0)
			{
				// no children so can't be found
				return null;
			}
			else
			{
				// Searches the filter's whole tree for a resource of type 2 with the given name.
				// The path is passed along but is not used to match.
				AbstractTPFRootResource result = searchForTPFFileOrFolder(
					parentFilter.getChildren(), name, path, 2);
				if (result instanceof TPFFile)
				{
					return (TPFFile) result;
				}
				else
				{
					// there should not be another object type returned but if there is
					// just return null
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Search a list of resources recursively until you hit toFind.
	 * 
	 * @param list is a list of resources to search
	 * @param toFindName - the files name to find in the list
	 * @param toFindPath - the files remote path; it is not used for matching
	 * @param toFindType - the type of the resource you are looking for
	 * @return the file or folder if found or null if not found
	 */
	private AbstractTPFRootResource searchForTPFFileOrFolder(AbstractTPFRootResource[] list, String toFindName, 
		String toFindPath, int toFindType)
	{
		// Depth-first search in list order that returns the first resource whose name and type
		// both match. Only a resource whose name or type differs is searched further.
		for (int i=0; i<list.length; i++)
		{
			if (list[i].getName().equals(toFindName) && list[i].getType() == toFindType)
			{
				// a resource matches when both its name and its type are the same
				return list[i];
			}
			else
			{
				if (list[i].getChildren() == null || list[i].getChildren().length == 0)
				{
					// children is empty so don't bother doing the recursive call
				}
				else
				{
					AbstractTPFRootResource result = 
						searchForTPFFileOrFolder(list[i].getChildren(), toFindName, toFindPath, toFindType);
					// we found a match here so return it
					if (result != null)
					{
						return result;
					}
				}
			}
		}

		// if we get to here, the file or folder is not in any of the children that were sent in
		return null;
	}
	
	/**
	 * Gets the TPFFolder with a given parent project name, filter name, and name.
	 */
	public TPFFolder getTPFFolder(String projName, String filterName, String name,
		String path)
	{
		TPFProjectFilter parentFilter = getFilter(projName, filterName);
		if (parentFilter == null || parentFilter.getChildren() == null || parentFilter.getChildren().length == 0)
		{
			return null; // no children so can't be found
		}
		else
		{
			// Same search as getTPFFile, but for type 3, and only a TPFFolder is returned.
			AbstractTPFRootResource result = 
				searchForTPFFileOrFolder(parentFilter.getChildren(), name, path, 3);
			if (result instanceof TPFFolder)
			{
				return (TPFFolder) result;
			}
			else
			{
				// there should not be another object type returned but if there is
				// just return null
				return null;
			}
		}
	}
	
	/**
	 * Refresh the project navigator.
	 */
	public static void refreshAll()
	{
		// Does nothing until the plugin, the navigator and its viewer all exist.
		if (TPFCorePlugin.getDefault() != null && 
		    TPFCorePlugin.getDefault().getTPFProjectNavigator() != null && 
		    TPFCorePlugin.getDefault().getTPFProjectNavigator().getViewer() != null)
		{
		  
		  // refresh all the projects in the tree
			Object project_root = ((ContentViewer)TPFCorePlugin.getDefault().getTPFProjectNavigator().getViewer()).getInput();
			if(project_root instanceof TPFProjectRoot){ 
				TPFProjectRoot tpf_project_root = (TPFProjectRoot) project_root;
				AbstractTPFRootResource[] child_projects = tpf_project_root.getChildren();
				for (int i = 0; child_projects != null && i < child_projects.length; i++)
			  {
				  if (child_projects[i] != null && child_projects[i] instanceof TPFProject)
				    ((TPFProject)child_projects[i]).refreshFromRemote();
			  }
			}
		}
	}

}
