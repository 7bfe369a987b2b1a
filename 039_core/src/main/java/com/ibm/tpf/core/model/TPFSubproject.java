package com.ibm.tpf.core.model;

import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;

/**
 * <p>Represents the TPFProjectFilters associated with a TPF Subproject.  A TPFSubproject
 * is a TPFContainer.  Although it is still an IProject in Eclipse,
 * it relies on a parent TPFProject for its target system information.
 * When removing or otherwise manipulating a TPFSubproject, 
 * keep in mind that it is really an Eclipse IProject and needs to be treated like
 * one.</p>
 */
public class TPFSubproject
extends TPFContainer
{
    // the parent project of this subproject
    private TPFProject parentProject;

    /**
     * <p>Constructor.  Remember, the base resource that the subproject corresponds to in
     * Eclipse must be an IProject.</p>
     * 
     * @param project the actual IProject corresponding to this TPF subproject
     * @param sync boolean indicating whether or not this container needs to be synchronized
     * 			against the remote system
     */
    public TPFSubproject(IProject project, boolean sync)
    {
        super(project, sync);
    }

    /**
     * Sees if the children have been created yet, and if not creates
     * them.  Once created they are returned.
     * 
     * @return the filters of this subproject
     */
    public AbstractTPFRootResource[] getChildren()
    {
        // The filter vector being non-null counts as created, so filters are loaded at most once
        // per container.
        if(! hasCreatedChildren())
        {
            loadChildren();
        }
        // This relies on loadChildren leaving getFilters non-null; otherwise size throws
        // NullPointerException.
        AbstractTPFRootResource[] children = new AbstractTPFRootResource[getFilters().size()];
        return getFilters().toArray(children);
    }

    /**
     * This will return an array of only the file objects under
     * the filters of this subproject
     * @return the file objects.
     * 
     */
    public AbstractTPFMenuEditorResource[] getFileChildren()
    {
        // Like getChildren, this loads the filters first if they have not been created yet.
        if(! hasCreatedChildren())
        {
            loadChildren();
        }
        Vector<TPFFile> fileChildrenVector = new Vector<TPFFile>();
        Vector<TPFProjectFilter> filters = getFilters();
        AbstractTPFMenuEditorResource[] fileChildrenArray = new AbstractTPFMenuEditorResource[0];
        for(int i = 0; i < filters.size(); i++)
        {
            TPFProjectFilter currFilter = filters.elementAt(i);
            fileChildrenVector.addAll(currFilter.getFileChildren());
        }
        if(fileChildrenVector != null)
        {
            fileChildrenArray = new AbstractTPFMenuEditorResource[fileChildrenVector.size()];
            fileChildrenVector.copyInto(fileChildrenArray);
        }
        return fileChildrenArray;
    }

    /**
     * Returns whether or not this containers children have been already created
     * 
     * @return <code>true</code> if the container has already created it's
     * 			children, <code>false</code> if they have not been created
     */
    public boolean hasCreatedChildren()
    {
        if(getFilters() != null)
        {
            return true;
        }
        return false;
    }

    /**
     * The parent for a TPF subproject is its parent TPF project.
     */
    public AbstractTPFRootResource getParent()
    {
        return (AbstractTPFRootResource)getParentTPFContainer();
    }

    /**
     * Sets the parent of the <code>TPFSubproject</code>.
     * 
     * @param parent 	sets the parent of the <code>TPFSubproject</code>, if the object passed
     * 					in is not a <code>TPFProject</code> it is <b>ignored</b>.
     */
    public void setParent(AbstractTPFRootResource parent)
    {
        // Anything other than a TPFProject, null included, is ignored, so setParent cannot clear
        // an existing parent.
        if(parent instanceof TPFProject)
        {
            parentProject = (TPFProject)parent;
        }
    }

    /** Set the parent container of the <code>TPFSubproject</code>.
     * 
     * @param parentProject The TPFProject that is the parent project to set.
     */
    public void setParentTPFContainer(TPFContainer parentProject)
    {
        if(parentProject instanceof TPFProject)
        {
            this.parentProject = (TPFProject)parentProject;
        }
    }

    /** Get the parent TPFProject of the subproject.
     * @return TPFProject The parent to return.
     */
    public TPFContainer getParentTPFContainer()
    {
        return parentProject;
    }

    /**
     * <p>Loads (and sets up) the parent/child relationship between a
     * TPFSubproject and its corresponding TPFProject.</p>
     */
    public void loadRelationships()
    {
        // If no parent project is found, nothing changes and any earlier parent stays.
        TPFProject parent = TPFProjectUtil.findTPFProjectForSubproject((IProject)getBaseIResource());
        if (parent != null)
        {
            ProjectPersistenceManager manager = getPersistenceManager();
            Element rootElement = manager.getRoot();
            // The parent's current target system is copied only when the persistence root has at
            // least one child node.
            if ((rootElement != null) && (rootElement.getChildNodes().getLength() > 0))
            {
                setCurrentTargetSystem(parent.getCurrentTargetSystem());
            }
            // The subproject is registered with the parent before the back-reference is set.
            // Calling this again calls addSubproject again.
            parent.addSubproject(this);
            this.setParentTPFContainer((TPFContainer)parent);
        }
    }

    /**
     * This method is intended to be a no-op.
     */
    public boolean addTargetEnvironment(String targetEnvName, boolean setAsCurrent)
    {
        // Returning true lets callers treat adding to a subproject as a success while nothing is
        // stored.
        return true;
    }

    /**
     * This method is intended to be a no-op.
     */
    public boolean addTargetEnvironment(TargetSystemObject tsObj, boolean setAsCurrent)
    {
    	return true;
    }

    /**
     * <p>Obtains the applicable target systems list from the parent container.</p>
     * 
     * @return the list of target systems that this project is associated with.
     */
    public Vector<TargetSystemObject> getApplicableTargetSystems()
    {
        // A fresh empty vector is returned on each call, so anything added to it is not kept.
        if (parentProject != null)
        {
            return parentProject.getApplicableTargetSystems();
        }

        // a subproject with no parent has no target systems
        return new Vector<TargetSystemObject>();
    }

    /**
     * <p>Obtains the applicable target systems list from the parent container.</p>
     * 
     * @return the list of target systems that this project is associated with.
     */
    public Vector<String> getApplicableTargetSystemNames()
    {
        if (parentProject != null)
        {
            return parentProject.getApplicableTargetSystemNames();
        }

        // a subproject with no parent has no target systems
        return new Vector<String>();
    }

    /**
     * Obtains a target system for this container as obtained from the parent.
     *
     * @param name of target system to retreive
     * @return target system whose persisted name matches the passed in name if any
     * 
     */
    public TargetSystemObject getTargetSystem(String name)
    {
        // Like its sibling methods, this returns nothing when no parent project is set.
        if (parentProject == null)
        {
            return null;
        }
        TargetSystemObject parentObj = 
            parentProject.getTargetSystem(name);

        applyProjectLevelOverrideToTargetSystem(parentObj);
        return parentObj;
    }

    /**
     * Empty implementation; the information is obtained from the parent project
     * when requested.
     * 
     * @param names Unused
     */
    public void setApplicableTargetEnvironments(Vector names)
    {

    }

    /**
     * This is overriden to do nothing, so that the subproject's list of target
     * systems remains the same as the parent's.
     */
    public void setApplicableTargetSystems(Vector applicableTargetSystems,
            TargetSystemObject currentTargetSystem)
    {

    }

    /**
     * This method will return true if this container references the targetEnv passed in,
     * false otherwise.  
     */
    public boolean referencesTargetEnvironment(String targetEnvName)
    {
        if (parentProject != null)
        {
            return parentProject.referencesTargetEnvironment(targetEnvName);
        }
        return false;
    }

    /**
     * Obtains the current target system for this container as set by the parent.
     *
     * @return the target system that is currently set as the active one for this host
     */
    public TargetSystemObject getCurrentTargetSystem()
    {
        if(parentProject != null)
        {
        	TargetSystemObject parentObj = 
        		parentProject.getCurrentTargetSystem();
        	
        	// The project-level override is applied to each object returned by the parent before
        	// it is handed back.
        	applyProjectLevelOverrideToTargetSystem(parentObj);
            return parentObj;
        }
        return null;    
    }

    /**
     * Obtains the name of the current target system for this project as obtained from the parent.
     *
     * @return the persisted name of the current target system object
     */
    public String getCurrentTargetSystemName()
    {
        if(parentProject != null)
        {
            return parentProject.getCurrentTargetSystemName();
        }
        else
        {
            // Without a parent this returns an empty string, not null.
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * This method is empty for the subproject.  Since we only want to save content into the persist
     * file for a parent project it is empty so it can't be called by mistake.
     */
    protected void persistApplicableTargetSystemsList(boolean isMigrationOn)
    {

    }

    /**
     * Sets the current target system to the one obtained from the parent.
     */
    public void loadPersistedApplicableTargetSystemsList()
    {
        // Without a parent, null is passed on as the current target system.
        setCurrentTargetSystem(getCurrentTargetSystem());
    }

}
