package com.ibm.tpf.dfdl.core.internal.model;

/**
 * The event's entry is the parent whose children changed, never the added or removed child.
 */
public interface IDescriptorNavigatorEntryListener {

	/**
	 * Called when an entry, often my parent, fires a change event to its listener.
	 * 
	 * @param event is a DescriptorNavigatorEntryEvent of ADD or REMOVE type
	 */
	public void handleEvent(DescriptorNavigatorEntryEvent event);

}
