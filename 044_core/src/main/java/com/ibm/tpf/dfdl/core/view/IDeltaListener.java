package com.ibm.tpf.dfdl.core.view;

/**
 * An observer of the model. A delta listener is
 * notified when resources within the model are added or removed.
 */
public interface IDeltaListener {

	/**
	 * Notifies this listener that the given resource has been added.
	 * 
	 * @param event
	 *    delta event indicating the added resource
	 */
	public void add(DeltaEvent event);

	/**
	 * Notifies this listener that the given resource has been removed.
	 * 
	 * @param event
	 *    delta event indicating the removed resource
	 */
	public void remove(DeltaEvent event);

}
