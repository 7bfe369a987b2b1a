/*
 * Base node of the TDDT project tree, holding a name, a parent link and a single delta listener
 * that fireAdd and fireRemove notify. Subclasses supply accept for visitor dispatch and getType,
 * whose bit values let tddtResourceIsOfType test a node against a mask. getAdapter returns the
 * shared workbench adapter when it is enabled and otherwise defers to the platform adapter
 * manager.
 */
package com.ibm.tpf.dfdl.core.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.model.IWorkbenchAdapter;

public abstract class Model implements IAdaptable
{
    /**
     * Distinct bit values, so types can be combined into a mask; for example, PROJECT_TYPE |
     * FILE_TYPE is 5.
     */
    public static final int PROJECT_TYPE = 1;
    public static final int FOLDER_TYPE = 2;
    public static final int FILE_TYPE = 4;
    protected Model parent;
    protected String name;
    /**
     * Starts as the shared null listener, so fireAdd and fireRemove never need a null check.
     */
    protected IDeltaListener listener = NullDeltaListener.getSoleInstance();
    private boolean workbenchAdapterEnabled;
    
    public Model()
    {
    }

    public Model(String name)
    {
	this.name = name;
    }

    protected void fireAdd(Object added)
    {
    	listener.add(new DeltaEvent(added));
    }

    protected void fireRemove(Object removed)
    {
    	listener.remove(new DeltaEvent(removed));
    }

    public void setName(String name)
    {
	this.name = name;
    }

    public Model getParent()
    {
	return parent;
    }

    public abstract void accept(IModelVisitor visitor, Object passAlongArgument);

    public String getName()
    {
	return name;
    }

    /**
     * Replaces rather than adds: a node has only one listener at a time.
     */
    public void addListener(IDeltaListener listener)
    {
    	this.listener = listener;
    }

    public void removeListener(IDeltaListener listener)
    {
    	// Resets to the null listener only if the given listener is the current one; otherwise
    	// nothing changes.
    	if (this.listener.equals(listener))
    		this.listener = NullDeltaListener.getSoleInstance();
    }

    public abstract int getType();

    public static final boolean tddtResourceIsOfType(
	    Model resource,
	    int resourceMask)
    {
		// Example: a folder (2) against mask 6 gives 2 & 6 = 2, so true; against mask 5 it gives
		// 0, so false.
		if((resource.getType()&resourceMask)!=0)
		    return true;
	
		return false;
    }
    
    @SuppressWarnings("nls")
	public String toString()
	{
      	return getName();
	}
    
    @SuppressWarnings("rawtypes")
    public TDDTProjectModel getParentProject()
    {
    	Model parent = getParent();
        // Climbs through folder parents until a project model is found, and returns null when the
        // chain ends without one.
        while (parent != null)
        {
        	if (parent instanceof TDDTProjectModel)
	        {
	        	return (TDDTProjectModel) parent;
	        }
	        else if (parent instanceof TDDTFolderModel)
	        {
	        	parent = parent.getParent();
	        }
        }
        return null;
    }

   
    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adapter) 
    {
    	if (workbenchAdapterEnabled && adapter == IWorkbenchAdapter.class)
    	    return TDDTWorkbenchAdapter.getInstance();

    	return Platform.getAdapterManager().getAdapter(this, adapter);
    }

    /**
     * Controls whether this Model type has an adapter to the 
     * IWorkbenchAdapter interface.
     * 
     * @param enableWorkbenchAdapter true to turn on the workbench adapter
     */
    public void setEnableWorkbenchAdapter(
        boolean enableWorkbenchAdapter)
    {
        workbenchAdapterEnabled = enableWorkbenchAdapter;
    }
}
