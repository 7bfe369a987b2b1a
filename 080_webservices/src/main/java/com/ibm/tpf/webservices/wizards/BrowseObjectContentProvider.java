package com.ibm.tpf.webservices.wizards;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The viewer input must already be the array of rows. Each element is shown as given.
 */
public class BrowseObjectContentProvider implements IStructuredContentProvider
{

	/**
	 * Get elements, just give back what we were given
	 * 
	 * @see IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement)
	{
		// Any input other than an Object[], null included, yields null rather than an empty array.
		Object[] ret = null;
		if ((inputElement != null) && (inputElement instanceof Object[]))
		{
			ret = (Object[])inputElement;
		}

		return ret;
	}

	/** (non-Javadoc)
	 * @see IContentProvider#dispose()
	 */
	public void dispose()
	{
	}

	/** (non-Javadoc)
	 * @see IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
