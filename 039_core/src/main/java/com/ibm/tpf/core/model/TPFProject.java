package com.ibm.tpf.core.model;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * TPFProject represents a TPF Editor Project.  A TPF project can contain any number of 
 * {@link TPFSubproject TPFSubprojects}.  Its {@link TPFSubproject subproject} children
 * are refreshed when its children are loaded.
 * <p>
 * TPFProjects and {@link TPFSubproject TPFSubprojects} both contain
 * {@link TPFProjectFilter TPFFilters}.
 * @see TPFContainer
 *
 */
public class TPFProject extends TPFContainer {
	
	/**
	 * this vector will contain all the subprojects for this TPF project.
	 */
	private Vector<TPFSubproject> childSubprojects = new Vector<TPFSubproject>();
	
	/**
	 * this is the TPFProject constructor.  
	 *
	 */
	public TPFProject(IProject project, boolean rm){
		super(project, rm);
	}
	/**
	 * Returns all known {@link TPFSubproject TPFSubprojects} contained within this project
	 * @return all known TPFSubprojects contained within this project
	 */
	public Vector<TPFSubproject> getSubprojects() {
		// Sorts the live vector in place by lowercase name and returns it rather than a copy, so
		// callers that modify it change this project's children.
		Collections.sort(childSubprojects, new TPFContainerComparator());
		return childSubprojects;
	}
	
	/**
	 * Returns a subproject which has the specified name, if such a subproject exists in this container.
	 * The subproject name specified does not have the parent project name included, so in the case of subproject A
     * in project B, if the user passes in "A" as the name, this method will look for B-A as the subproject name.
	 * @param subProjectName
	 * @return The subproject with the specified name, if it exists in this project.  Otherwise, null.
	 */
	public TPFSubproject getSubprojectbyName(String subProjectName)
	{
		if (childSubprojects != null)
		{
			// we have to compare with the name prefixed with the parent project name to make sure
            // we get the correct subproject.  There can be the same named subprojects in different parent projects
            // but in the same workspace; so we need to do this.
		    String fullSubprojName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(getName(),
		            subProjectName);
            
		    // Exact, case-sensitive comparison against the prefixed full name; the first match is
		    // returned.
		    for (int i = 0; i < childSubprojects.size(); i++){
				TPFSubproject tempSub = childSubprojects.elementAt(i);
				if (tempSub.getName().equals(fullSubprojName)){
					return tempSub;
				}				
			}
		}
		
		return null;
	}
	
	/**
	 * Adds a new subproject to this project
	 * @param subProject The subproject to add
	 */
	public void addSubproject(TPFSubproject subProject)
	{
		// A subproject already present, by equals, is not added a second time.
		if(!childSubprojects.contains(subProject))
		{
			childSubprojects.add(subProject);
		}
	}

	/**
	 * this method removes the subProject passed in.
	 * @param subProject the sub project to remove
	 * 
	 */	
	public void removeSubproject(TPFSubproject subProject) {	
		childSubprojects.remove(subProject);
	}	
	
	/**
	 * Rebuilds the subproject list from every project in the project root whose name yields this
	 * project as parent. Subprojects no longer found there are dropped, and only newly found ones
	 * have their parent set.
	 */
	protected void loadChildren()
	{
		super.loadChildren();
		Vector<TPFSubproject> subprojects = new Vector<TPFSubproject>();
		
		// check every project to see if it claims this project as its parent project
		Vector<TPFContainer> vector = TPFProjectRoot.getInstance().getProjects();
		for (int i = 0; i < vector.size(); i++) {
			TPFContainer container = vector.get(i);
			if (container instanceof TPFSubproject){
				
				String parentProjectName = TPFModelUtil.extractParentProjectNameFromFullName(container.getName());
				
				if (parentProjectName != null && parentProjectName.equals(this.getName())){
					// we have found a subproject which lists this project as its parent
					if (!childSubprojects.contains(container)){
						container.setParentTPFContainer(this);
					}
					subprojects.add((TPFSubproject)container);
				}
			}
		}
		childSubprojects = subprojects;
	}

	/**
	 * Filters come first, then subprojects. Copying into a new vector leaves the filter collection
	 * unchanged.
	 */
	public AbstractTPFRootResource[] getChildren() {
		Vector children = null;
		if (getFilters() != null) {
			children = new Vector(getFilters());
		}
		else {
			children = new Vector();
		}
		children.addAll(childSubprojects);		

		return (AbstractTPFRootResource[]) children.toArray(new AbstractTPFRootResource[children.size()]);
	}
	
	/**
	 * @see com.ibm.tpf.core.model.AbstractTPFMenuEditorResource#getFileChildren()
	 */
	public AbstractTPFMenuEditorResource[] getFileChildren() {
		// Flattens the file children of every filter and, recursively, of every subproject into
		// one array. No children gives a zero-length array.
		Vector fileChildrenVector = new Vector();
		AbstractTPFMenuEditorResource[] fileChildrenArray = new AbstractTPFMenuEditorResource[0]; 
		
		AbstractTPFRootResource[] children = getChildren();
		for (int i=0; i<children.length; i++){
			if (children[i] instanceof TPFProjectFilter){
			    TPFProjectFilter currFilter = (TPFProjectFilter)children[i];
			    fileChildrenVector.addAll(currFilter.getFileChildren());
			}
			else if (children[i] instanceof TPFSubproject){
				TPFSubproject subproject = (TPFSubproject)children[i];
				fileChildrenVector.addAll(Arrays.asList(subproject.getFileChildren()));
			}
		}
		
		if (fileChildrenVector != null){
			fileChildrenArray = new AbstractTPFMenuEditorResource[fileChildrenVector.size()];
			fileChildrenVector.copyInto(fileChildrenArray);
		}
		
		return fileChildrenArray;
	}
	
	public AbstractTPFRootResource getParent() {
		return null;
	}
		
	public void setParent(AbstractTPFRootResource parent){
		// do nothing
	}
	
	public boolean hasCreatedChildren() {
		
		// children are considered created once both the filters and the subprojects exist
		if(getFilters() != null && childSubprojects != null) {
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * A null target system is ignored. The name is recorded before the exit runs and cleared if
	 * the exit returns non-zero. In that case message TPFC4310 is written with the return code,
	 * and the container's target system is not changed.
	 */
	public void setCurrentTargetSystem(TargetSystemObject currentTargetSystem){
		if (null != currentTargetSystem){
			currentTargetSystemName = currentTargetSystem.getName();
			
			int rc = TargetSystemUtil.runTargetSystemExit(this, currentTargetSystem.getName());
		    if (rc == 0) {
		        super.setCurrentTargetSystem(currentTargetSystem);
		    	
		    	// now set the target system of all the subprojects
		    	if (this.childSubprojects != null) {
		    		for (int i=0; i < this.childSubprojects.size(); i++) {
		    			// Each subproject re-applies its own current target system rather than
		    			// taking the one just set here.
		    			this.childSubprojects.get(i).setCurrentTargetSystem(this.childSubprojects.get(i).getCurrentTargetSystem());
		    		}
		    	}
		    } else {
		    	currentTargetSystemName = null;
		    	SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4310"); //$NON-NLS-1$
		    	msg.makeSubstitution(currentTargetSystem, this.getName(), Integer.toString(rc));
				TPFCorePlugin.getDefault().writeMsg(msg);
		    }
		}
	}
    
	/***************************************************************************
	 * this method returns the build order that is associated with this TPF
	 * project.  the build order of this project and of each of its
	 * subprojects is read from TPF persistence and the containers are
	 * sorted by it.  containers with an order of -99 are placed after
	 * the ordered ones.  the resulting order is written back.
	 **************************************************************************/
	public Vector<TPFContainer> getBuildOrder(){
		// get all the subprojects and sort them
		Vector<TPFSubproject> subprojects = this.getSubprojects();
		
		// getSubprojects has already re-sorted the child list by name as a side effect. The same
		// IDObject key is read from this project's and from each subproject's persistence manager.
		ProjectPersistenceManager pm = this.getPersistenceManager();
		
		IDObject obj = new IDObject();
		obj.setProj(true);
		obj.setPropertyID("com.ibm.tpf.core.Build Order"); //$NON-NLS-1$
		
		Object buildOrder = pm.get(obj, "com.ibm.tpf.core.project.build.order"); //$NON-NLS-1$
		
		Vector<BuildOrderEntry> buildEntries = new Vector<BuildOrderEntry>();
		buildEntries.add(new BuildOrderEntry(this, TPFProjectUtil.getOrder(buildOrder)));
		
		for (int i = 0; i < subprojects.size(); i++) {
			buildOrder = subprojects.get(i).getPersistenceManager().get(obj, "com.ibm.tpf.core.project.build.order"); //$NON-NLS-1$
			buildEntries.add(new BuildOrderEntry(subprojects.get(i), TPFProjectUtil.getOrder(buildOrder)));
		}
		
		// BuildOrderComparator decides the order of the positioned entries. Entries at -99 are
		// sorted too but skipped in the next loop.
		Collections.sort(buildEntries, new BuildOrderComparator());
		
		// Example: project at -99, subproject A at -99, subproject B at 3 gives [B, project, A].
		// Positioned entries come first, then this project, then unpositioned subprojects in name
		// order.
		Vector<TPFContainer> result = new Vector<TPFContainer>();
		for (int i = 0; i < buildEntries.size(); i++){
			BuildOrderEntry entry = buildEntries.elementAt(i);
			// place the next entry in the build order list only if the
			// build order value is not -99.
			if ((entry.getPosition() != -99)) {
				result.add(entry.getContainer());
		    }
		}
		
		// add this entry if it wasn't already added in the above step (order value == -99).
		if (!result.contains(this)) {
			result.add(this);
		}
		
		// add the subprojects if they weren't added in the above step (order value == -99).
		for (int i = 0; i < subprojects.size(); i++){
			if (!result.contains(subprojects.get(i))) {
				result.add(subprojects.get(i));
			}
		}
			
		// now write the default build order
		TPFProjectUtil.writeBuildOrder(result);
			
		// The order is written back on every call, even when nothing changed.
		return result;
	}

	/**
	 * Renames the base project of this project, as when the parent project of a subproject is
	 * renamed.
	 * @param newName the new project name
	 */
	public void rename(String newName) throws OperationFailedException {
		try {
			IProject proj = (IProject) getBaseIResource();
			IProjectDescription desc = proj.getDescription();
			desc.setName(newName);
			proj.move(desc, true, null);
		} catch (CoreException e) {
			throw new OperationFailedException(e.getMessage(), e);
		}
	}
}
