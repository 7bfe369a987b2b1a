package com.ibm.tpf.dfdl.core.model;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.dfdl.core.TDDTResourceDeltaHandler;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.view.TDDTProjectViewerManager;
import com.ibm.tpf.dfdl.core.view.ViewUtil;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Single root of the UI model for TDDT projects. It holds one TDDTProject per open project with
 * the TDDT nature, and it listens for workspace resource changes to keep that list current.
 */
public class TDDTProjectRoot extends AbstractTPFRootResource
		implements IResourceChangeListener {

	protected Vector<TDDTProject> tddtProjects;
	protected IWorkspaceRoot baseIWorkspaceRoot; 
	/**
	 * Created lazily by getInstance. All callers share this instance until clearInstance drops it.
	 */
	private static TDDTProjectRoot tddtProjectRoot = null;
	private TDDTResourceDeltaHandler deltaHandler = null; 

	private TDDTProjectViewerManager viewerManager = null;
	private boolean isSynchronized;

	private HashMap<IPath, TPFContainer> projectsBeingModified = new HashMap<IPath, TPFContainer>();
	
	/**
	 * This method is private, it can only be called by this class.
	 */
	private TDDTProjectRoot(IWorkspaceRoot workspace) {
		super();
		if (tddtProjects == null) {
			this.tddtProjects = new Vector<TDDTProject>();
		}

		baseIWorkspaceRoot = workspace;
	}	
	
	public static TDDTProjectRoot getInstance() {
		if (tddtProjectRoot == null) {
			tddtProjectRoot = new TDDTProjectRoot(TPFDFDLCorePlugin.getWorkspace().getRoot());
		}
		
		return tddtProjectRoot;
	}
	
	/**
	 * Call this only after getInstance: with no instance, the first line dereferences null. The
	 * listener is removed before the reference is cleared, so the discarded root stops receiving
	 * events.
	 */
	public static void clearInstance() {
		tddtProjectRoot.getBaseIResource().getWorkspace().removeResourceChangeListener(tddtProjectRoot);
		tddtProjectRoot = null;
	}
	
	/**
	 * Rebuilds the project list from the workspace. Existing TDDTProject objects are reused for
	 * projects already known, so their state survives. Projects that are closed or lack the nature
	 * are dropped. With no projects at all, the list is emptied and the listener is still
	 * registered.
	 */
	private void initWorkspace(IWorkspaceRoot root) {
	
		IProject[] allProjects = root.getProjects();

		Vector<TDDTProject> newProjects = new Vector<TDDTProject>();
		TDDTProject tddtProject = null;

		for (int i = 0; i < allProjects.length; i++) {
			IProject currProject = allProjects[i];
			// A project whose open or nature check throws is skipped and traced.
			try {
				// check if this project is currently open and is a TDDT project.
				if ((currProject.isOpen()) && 
						(currProject.hasNature("com.ibm.tpf.dfdl.core.TDDTProjectNature"))) {
					int projectIndex = -1;
					try {
						projectIndex = this.checkIfProjectExists(currProject);

						if (projectIndex >= 0) {
							// project was previously known
							tddtProject = tddtProjects.elementAt(projectIndex);
							newProjects.addElement(tddtProject);
						} else {
							tddtProject = this.createTDDTProject(allProjects[i],true);
							newProjects.add(tddtProject);
						}
					} catch (Exception e3) {
						Util.handleExceptionWithPopUp(null, "TPFC4052", new String[] {currProject.getName()}, e3);
					}
				}
			} catch (Exception e) {
				TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 225);
			}// end of - check if project is currently open

		}// end of - for
		// The list is replaced only after the loop, so the index lookup above still reads the old
		// list.
		this.tddtProjects = newProjects;
		// Adding an identical listener again has no effect in the Eclipse workspace, so repeated
		// rebuilds do not duplicate events.
		root.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.PRE_CLOSE | 
				IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.POST_BUILD);
		
	}

	/**
	 * Returns the index of the entry whose base project equals the given one, or -1 if none does.
	 */
	private int checkIfProjectExists(IProject project) {
		int projectIndex = -1;
		TDDTProject tddtProject = null;
		
		if (this.tddtProjects != null) {
			for (int i = 0; i < this.tddtProjects.size(); i++) {
				tddtProject = this.tddtProjects.elementAt(i);
				if (tddtProject.getBaseIProject().equals(project)) {
					projectIndex = i;
					break;
				}
			}
		}
		
		return projectIndex;
	}		
	
	
    /**
     * Adds a TDDT Project to the UI model if not already known. 
     */
    public TDDTProject addProject(IProject project){
    	return this.addProject(project, true);
    }
    
    /**
     * Adds a TDDT Project to the UI model if not already known. 
     */
    public TDDTProject addProject(IProject project, boolean sync) {
		TDDTProject resource = null;

		// A null project returns null and changes nothing.
		if (project != null) {
			resource = TDDTUtil.findTDDTResource(project, false);
			// A project is created only if it is not already in the model. The contains check also
			// keeps an equal instance from being added twice.
			if (resource == null) {
				resource = this.createTDDTProject(project,sync);
				if(!this.tddtProjects.contains(resource)){
				    this.tddtProjects.add(resource);
				}

			}
		}

		return resource;
    }

	private TDDTProject createTDDTProject(IProject project, boolean sync) {
		return new TDDTProject(project, sync);
	}	
	
    /**
     * Overwrites the AbstractTPFRootResource method which is not needed here. 
     */
	public AbstractTPFRootResource[] getChildren() {
		// Always null. Callers that need the projects use getChildrenTDDT.
		return null;
	}

	/**
	 * Returns a new array, so callers can iterate it while the model changes. Null entries fail
	 * the instanceof test and are left out.
	 */
	public TDDTProject[] getChildrenTDDT() {
		Vector<TDDTProject> tddtProjectsOnly = new Vector<TDDTProject>();
		
		// place in vector all projects that are TDDTProject (not other TPF Projects)
		for(int i=0;i<this.tddtProjects.size();i++) {
			if (this.tddtProjects.get(i) instanceof TDDTProject) {
				tddtProjectsOnly.add(this.tddtProjects.get(i));
			}
		}

		TDDTProject[] tddtProjects = new TDDTProject[tddtProjectsOnly.size()];
		tddtProjectsOnly.copyInto(tddtProjects);
		
		return tddtProjects;
	}	

	/**
	 * Removes the supplied project from the root of UI model. 
	 * @return the removed TDDTProject
	 */
    public TDDTProject removeAndReturnProject(IProject jproject){
        TDDTProject resource = TDDTUtil.findTDDTResource(jproject,false);
        if (resource != null){
            this.tddtProjects.remove(resource);
            return resource;
        }
        return null;
    }	
	
    /**
     * Runs on the calling thread. The model is rebuilt and marked synchronized before the viewer
     * refresh is queued. Viewers are touched only through asyncExec because SWT widgets belong to
     * the UI thread.
     */
    private void internalSyncRootJob(){
		this.initWorkspace(baseIWorkspaceRoot);
        setIsSynchronized(true);
        TPFJobManager.getInstance().setJobFinished(IJobConstants.SYNCH_TDDT_ROOT_JOB);
        //This part must run in the UI thread
        Display.getDefault().asyncExec(new Runnable() {
        	public void run() {
        		TDDTProjectRoot.this.getTDDTProjectViewerManager().refreshAllViewers();    		     		    		
        	} 
        } 
        ); 
    }
    
    /**
     * Synchronizes the UI Model Tree !
     */
    public void synchronize(){
    	// if we are already synched, don't do anything.
    	if (this.getIsSynchronized()) {
    		return;
    	}
        // find(null) returns every job. A job already running under the sync name will rebuild the
        // model, so this call returns instead of doing the work twice.
        Job[] jobs = Job.getJobManager().find(null);
        for(int i=0; i<jobs.length; i++){
            if(IJobConstants.SYNCH_TDDT_ROOT_JOB.equals(jobs[i].getName())){
                //if job is already in progress don't do anything.
                return; //the job will synch!
            }
        }
        // With no such job, the rebuild runs inline on the caller's thread.
        internalSyncRootJob();        
    }    

    /**
     * Returns the TDDT projects known to this root.
     */
    public Vector<TDDTProject> getProjects() {
        // Returns the live vector, not a copy; changes to it change the model.
        return this.tddtProjects;
    }

    public void setProjects(Vector<TDDTProject> aProjects) {
        this.tddtProjects = aProjects;
    }	

    public void setBaseIWorkspaceRoot(IWorkspaceRoot aBaseIWorkspaceRoot) {
        this.baseIWorkspaceRoot = aBaseIWorkspaceRoot;
    }	  

    public String toString() {
    	return "TDDT Projects";    	
    }	    
    
    /**
     * The Workspace is this objects base resource. 
     */
    public IResource getBaseIResource() {
        return this.baseIWorkspaceRoot;
    }
    
    public IResource getLinkedBaseIResource() {
        return this.baseIWorkspaceRoot;
    }	  
    
    public int getType() {
        return 8;
    }
    
    /**
     * Returns the properties location mask for this resource.
     */
	public int getLocationMask() {
		return 1;
	}

	/**
	 * Handle resource changed events.
	 * Called by platform to notify listeners about resource and tree changes.
	 */

	public void resourceChanged(IResourceChangeEvent event) {
		this.doResourceChanged(event);
	}
	
	/**
	 * Handle resource changed events.
	 * Called by platform to notify listeners about resource and tree changes.
	 */

	private void doResourceChanged(IResourceChangeEvent event) {
		try{
			this.getTDDTResourceDeltaHandler().handle(event);
		} catch (Exception e) {
			// A failure in delta handling is traced and not rethrown. Clearing the synchronized
			// flag makes the next synchronize call rebuild the list from the workspace.
			TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 225);		
			ViewUtil.getTDDTProjectRoot().setIsSynchronized(false);			
		}
		
	}

	private TDDTResourceDeltaHandler getTDDTResourceDeltaHandler() {
		if(this.deltaHandler == null){
			// Created on the first event. It shares the root's viewer manager, so delta handling
			// refreshes the same viewers.
			this.deltaHandler = new TDDTResourceDeltaHandler(this.getTDDTProjectViewerManager());
		}
		return this.deltaHandler;
	}    
	
	/**
	 * There is no parent, we are the root.
	 * Overwrites the AbstractTPFRootResource method which is not needed here. 
	 */	
	public AbstractTPFRootResource getParent(){
		return null;
	}
	
	/**
	 * Overwrites the AbstractTPFRootResource method which is not needed here. 
	 */	
	public IPath getLocation() {
		// we are not a real resource so return null
		return null;
	}
	
	/**
	 * Overwrites the AbstractTPFRootResource method which is not needed here. 
	 */
	public String getName() {
		return null;
	}
	
	public boolean isRemote() {
		return false;
	}
	
	public void setParent(AbstractTPFRootResource parent) {
		this.parent = parent;
	}	
	
	/**
	 * Returns true, the root always has its children "created".
	 */
	public boolean hasCreatedChildren() {
		return true;
	}
	
	/**
	 * Matches on project name. The first match wins, and null is returned when none matches.
	 */
	public TDDTProject getProject(String projName) {
		Vector<TDDTProject> projects = getProjects();
		if(projects != null) {
			for(int i=0;i<projects.size();i++) {
				TDDTProject proj = projects.elementAt(i);
				if (proj.getName().equals(projName))
					return proj;
				
			}	
			return null;
		}
		return null;
	}		
	
	public TDDTProjectViewerManager getTDDTProjectViewerManager(){
		if(this.viewerManager == null){
			this.viewerManager = new TDDTProjectViewerManager(this);
		}
		
		return this.viewerManager;		
	}	
	
	/**
	 * Returns whether the model has been synchronized with the workspace.
	 */
	public boolean getIsSynchronized() {
		return isSynchronized;
	}

	public void setIsSynchronized(boolean aIsSynchronized) {
		isSynchronized = aIsSynchronized;
	}

}
