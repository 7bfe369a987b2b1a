/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.ISystemRemoteElementAdapter, written from its
 * implementers in this project: the view adapter of remote objects (resources a subsystem lists
 * from its host), naming them and their type for RSE.
 */
package org.eclipse.rse.ui.view;

public interface ISystemRemoteElementAdapter extends ISystemViewElementAdapter
{
	/** The name that identifies the object on its host. */
	public String getAbsoluteName(Object element);

	/** The name of the object's parent on its host. */
	public String getAbsoluteParentName(Object element);

	/** The id of the configuration of the object's subsystem. */
	public String getSubSystemConfigurationId(Object element);

	public String getRemoteTypeCategory(Object element);

	public String getRemoteType(Object element);

	public String getRemoteSubType(Object element);

	/** Copies newElement's state into oldElement after a refresh; true when it changed. */
	public boolean refreshRemoteObject(Object oldElement, Object newElement);
}
