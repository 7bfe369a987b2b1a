package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.properties.TPFResourcePropertySource;
import com.ibm.tpf.core.view.TPFProjectNavigator;

import java.util.Date;

public abstract class AbstractTPFResource extends AbstractTPFRootResource
{	
	/**
	 * name of the resource
	 */
	protected String name;
	
	private TPFResourcePropertySource source;

	private static Class propertySourceClass;
	
	// getAdapter is used to return an IPropertySource for the Properties view
	public  Object getAdapter(Class adapter)
	{			
		if (propertySourceClass == null)
		{
			try
			{
				propertySourceClass = Class.forName("org.eclipse.ui.views.properties.IPropertySource"); //$NON-NLS-1$
								
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}			

		if (adapter == propertySourceClass)
		{
			if (source == null)
			{
				source = new TPFResourcePropertySource(this);
			}
			return source;
		}			

		return super.getAdapter(adapter);
	}
	
	/**
	 * Returns a reference to the TPF Project Navigator view.
	 * 
	 * @return a reference to the TPF Project Navigator view
	 */
	public static TPFProjectNavigator getViewer()
	{
		return TPFCorePlugin.getDefault().getTPFProjectNavigator();	
	}

	public abstract TPFProject getParentTPFProject();
	
	public abstract void setParentTPFProject(TPFProject aParent);
	
	/**
	 * Returns the parent filter of this item.
	 * 
	 * @return the parent filter of this item
	 */	
	public abstract TPFProjectFilter getParentFilter();
	
	public abstract void setParentFilter(TPFProjectFilter aParentFilter);
	
	/**
	 * Returns the filter string, possibly with wildcards, that this item belongs to.
	 * 
	 * @return what filter this item belongs to
	 */
	public abstract ConnectionPath getParentFilterString();			
	
	/**
	 * Sets the filter string that corresponds to this item.
	 * 
	 * @param filterString the filter string for members in the parent filter
	 */
	public abstract void setParentFilterString(ConnectionPath filterString);
	
	public abstract String getName();
	
	public abstract void refreshFromRemote();
	
	public abstract Date getLastModificationDate();
	
	/**
	 * Returns a reference to the base wrapper for the base remote resources.
	 * 
	 * @return a reference to the base remote resource
	 */
	public abstract ISupportedBaseItem getBaseRepresentation();
	

}
