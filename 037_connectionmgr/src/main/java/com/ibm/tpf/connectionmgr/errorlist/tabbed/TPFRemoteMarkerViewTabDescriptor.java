/*
 * Describes one Error List tab by delegating its id and label to a director, and prefixes the
 * label while a change is pending, so setPendingChange alters both the shown label and the result
 * of equals.
 */
package com.ibm.tpf.connectionmgr.errorlist.tabbed;

import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirector;

import org.eclipse.ui.views.properties.tabbed.AbstractTabDescriptor;

/**
 * Tab descriptor for a user defined Error List tab.
 */
public class TPFRemoteMarkerViewTabDescriptor extends AbstractTabDescriptor 
{
	
	private final String _category = "TPFToolkit_TabDescriptorCategory";//$NON-NLS-N$
	public String PENDING_CHANGE_PREFIX = "* "; //$NON-NLS-N$
	private ITPFRemoteMarkerViewTabDirector _director;
	private boolean _isPendingChange = false;
	
	public TPFRemoteMarkerViewTabDescriptor(ITPFRemoteMarkerViewTabDirector director)
	{
		super();
		_director = director;
	}

	public String getCategory() 
	{
		return _category;
	}

	public String getId() 
	{
		return _director.getViewID();
	}

	public String getLabel() 
	{
		// With the flag set, a tab named Errors is labelled "* Errors".
		if (_isPendingChange)
		{
			return PENDING_CHANGE_PREFIX + _director.getTabName();
		}
		else return _director.getTabName();
	}

	/**
	 * Compare tab descriptors by id and name
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object object) 
	{
		if (!super.equals(object))
			return false;

		if (!(object instanceof TPFRemoteMarkerViewTabDescriptor))
			return false;

		// The current label is compared, so two descriptors for the same view differ while only
		// one of them has a pending change.
		if (getId().equals(((TPFRemoteMarkerViewTabDescriptor) object).getId()) &&
			getLabel().equals(((TPFRemoteMarkerViewTabDescriptor) object).getLabel())){
			return true;
		}

		return false;
	}

	public void setPendingChange(boolean status) 
	{
		_isPendingChange = status;
	}
}
