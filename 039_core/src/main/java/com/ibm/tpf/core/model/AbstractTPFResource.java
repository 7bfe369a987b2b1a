package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.properties.TPFResourcePropertySource;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;

import java.util.Date;

import org.eclipse.core.resources.IResource;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Adds adapter switches, naming and target-system settings to the root resource. The target-system
 * and option setters below store their value on the parent container, not on this resource.
 */
public abstract class AbstractTPFResource extends AbstractTPFRootResource {
	
    
	protected String name;
	/**
	 * Indicates if the resource adapter is enabled
	 */
	private boolean resourceAdapterEnabled;
    
	private boolean workbenchAdapterEnabled;
	
    /**
     * Cached property source, created on the first IPropertySource request and reused afterwards.
     */
    private TPFResourcePropertySource source;
    
	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapterType) {
		// IPropertySource is always offered, whatever the adapter switches say, and each resource
		// keeps one property source instance.
		if (adapterType == IPropertySource.class) {
			if (source == null){
				source = new TPFResourcePropertySource(this);
			}
			return source;
		}
        
        // IResource and IWorkbenchAdapter are offered only after the matching setter enables them.
        // Both switches start false, so by default these requests fall through to the platform
        // adapter manager.
        if (resourceAdapterEnabled){
            if (adapterType == IResource.class) {
                return getBaseIResource();
            }
        }
        if (workbenchAdapterEnabled){
        	 if (adapterType == IWorkbenchAdapter.class) {
                 return TPFWorkbenchAdapter.getInstance();
             }
        }        
        return super.getAdapter(adapterType);
	}
	
	/**
	 * @see AbstractTPFRootResource#getName()
	 */
	public abstract String getName();
	
	/**
	 * The set* delegators below call this and throw a NullPointerException if it returns null.
	 */
	public abstract TPFContainer getParentTPFContainer();

	/**
	 * Sets the parent TPF container
	 * @param parent
	 */
	public abstract void setParentTPFContainer(TPFContainer parent);
	
	/**
	 * Returns a description of where this resource is filtered
	 * from on the host.
	 * @return A description of where this resource is filtered from on the host
	 */
	public abstract TPFProjectFilter getParentFilter();
	
	/**
	 * Sets the parent filter
	 * @param parentFilter
	 */
	public abstract void setParentFilter(TPFProjectFilter parentFilter);
	
    /**
     * Returns the folder being filtered for this resource.
     * @return the folder being filtered for this resource
     */
	public abstract ConnectionPath getParentFilterString();
	
	/**
	 * Sets the string describing the path and pattern used to 
	 * populate this resource.
	 * @param filterString
	 */
	public abstract void setParentFilterString(ConnectionPath filterString);
	
	/**
	 * Goes to the remote system, gets most up-to-date info
	 * that it can get
	 *
	 */
	public abstract void refreshFromRemote();
	
	/**
	 * this method returns a java.util.Date object for the
	 * last modification date of the resource. 
	 * If not obtainable, then this should return null.  
	 * DO NOT return the current date as as default.
	 * 
	 * @return java.util.Date for the last modified date of the resource
	 */
	public abstract Date getLastModificationDate();
	
	/**
	 * this method returns the ISupportedBaseItem that backs this resource.
	 * 
	 * @return the base item of this resource
	 */
	public abstract ISupportedBaseItem getBaseRepresentation();
    
    /**
     * Should the resource adapter be enabled?  That is, 
     * should {@link AbstractTPFResource#getAdapter(Class)} be able to return a {@link IResource}?
     * @param enableResourceAdapter Should the resource adapter be enabled?
     */
    public void setEnableResourceAdapter(boolean enableResourceAdapter){
    	this.resourceAdapterEnabled = enableResourceAdapter;
    }
    
    /**
     * Controls whether getAdapter returns the shared TPFWorkbenchAdapter instance for
     * IWorkbenchAdapter requests.
     */
    public void setEnableWorkbenchAdapter(boolean enableWorkbenchAdapter){
    	this.workbenchAdapterEnabled = enableWorkbenchAdapter;
    }
    
	public abstract int hashCode();
	
    /**
     * Returns the target system which is appropriate for this resource.
     * @return the target system which is appropriate for this resource
     */
    public abstract TargetSystemObject getCurrentTargetSystem();
    
    /**
     * Returns the name of the current Target System selected for this resource.
     * @return <code>null</code> if no target system can be found for your environment
     */
    public abstract String getCurrentTargetSystemName();
    
    public abstract BuildAndLinkOptionsBuildingBlockObject getCurrentBuildAndLinkOptions();
    
    public abstract LoadOptionsBuildingBlockObject getCurrentLoadOptions();
    
    
	/**
	 * this method returns the make options that are currently set for this resource.
	 * 
	 */
    public abstract MakeTPFOptionsBuildingBlockObject getCurrentMakeTPFOptions();
    
    /**
	 * this method returns the current build mechanism that is set for this resource.
	 * 
	 */
    public abstract BuildMechanismBuildingBlockObject getCurrentBuildMechanism();
    
    /**
	 * this method returns the source scan options that are currently set for this resource.
	 * 
	 */
    public abstract SourceScanOptionsBuildingBlockObject getCurrentSourceScanOptions();
    
    
	/**
	 * This method is used to return the value of a variable that is defined on the host
	 * for this resource's target system.
	 */
	public abstract String getTargetSystemVariableValue(String variableName);    
	
    /**
     * Sets the target system in the parent TPF container of this resource.
     * @param targetSystem
     */
	public void setCurrentTargetSystem(TargetSystemObject targetSystem){
		// Needs a parent container. The value is kept on that container, so reading it back goes
		// through the container as well.
		getParentTPFContainer().setCurrentTargetSystem(targetSystem);
	}
	
	public void setCurrentBuildAndLinkOptions(BuildAndLinkOptionsBuildingBlockObject blOptions) {
		getParentTPFContainer().setCurrentBuildAndLinkOptions(blOptions);
	}
	
	public void setCurrentLoadOptions(LoadOptionsBuildingBlockObject loadOptions) {
		getParentTPFContainer().setCurrentLoadOptions(loadOptions);
	}
	
	public void setCurrentMakeTPFOptions(MakeTPFOptionsBuildingBlockObject maketpfOptions) {
		getParentTPFContainer().setCurrentMakeTPFOptions(maketpfOptions);
	}
	
	/**
	 * this method returns the make options that are currently set for this resource's container.
	 */
	public MakeOptionsBuildingBlockObject getCurrentMakeOptions() {
		return getParentTPFContainer().getCurrentMakeOptions();
	}
	
	public void setCurrentMakeOptions(MakeOptionsBuildingBlockObject makeOptions) {
		getParentTPFContainer().setCurrentMakeOptions(makeOptions);
	}
	
	/**
	 * Returns the TPF project that holds this resource (a subproject's parent project), or null.
	 */
	public TPFProject getParentTPFProject() {
		TPFContainer container = getParentTPFContainer();
		if (container != null && !(container instanceof TPFProject)) {
			container = container.getParentTPFContainer();
		}
		return container instanceof TPFProject ? (TPFProject) container : null;
	}
    
}
