/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.ISystemRemoteElementAdapter, written from its
 * implementers in this project: what RSE's views know of a remote object beyond its place in the
 * tree - its absolute name, its remote parent, its type, and the subsystem configuration it
 * belongs to.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ISystemRemoteElementAdapter
{
	public String getAbsoluteName(Object element);

	public String getAbsoluteParentName(Object element);

	public Object getRemoteParent(Object element, IProgressMonitor monitor) throws Exception;

	public String[] getRemoteParentNamesInUse(Object element, IProgressMonitor monitor) throws Exception;

	public boolean refreshRemoteObject(Object oldElement, Object newElement);

	public String getRemoteTypeCategory(Object element);

	public String getRemoteType(Object element);

	public String getRemoteSubType(Object element);

	public String getSubSystemConfigurationId(Object element);
}
