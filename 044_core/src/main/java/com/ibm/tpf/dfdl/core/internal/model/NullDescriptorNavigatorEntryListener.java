/*
 * Supplies one shared listener whose handleEvent ignores every event; entries use it as their
 * default so they can fire events without checking for a listener.
 */
package com.ibm.tpf.dfdl.core.internal.model;

public class NullDescriptorNavigatorEntryListener implements IDescriptorNavigatorEntryListener {

	protected static NullDescriptorNavigatorEntryListener instance = new NullDescriptorNavigatorEntryListener();

	public static NullDescriptorNavigatorEntryListener getInstance() {
		return instance;
	}

	@Override
	public void handleEvent(DescriptorNavigatorEntryEvent event) {
		// do nothing
	}
}
