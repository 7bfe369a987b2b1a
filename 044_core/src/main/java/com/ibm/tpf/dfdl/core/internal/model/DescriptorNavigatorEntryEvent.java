/*
 * Carries a change notice from an entry to its listener: the entry whose child list changed, plus
 * an event type, ADD or REMOVE, as fired by addChild and removeChild.
 */
package com.ibm.tpf.dfdl.core.internal.model;

public class DescriptorNavigatorEntryEvent {

	protected AbstractDescriptorNavigatorEntry entry;
	protected int eventType;
	public static final int UNDEFINED = 0;
	public static final int ADD = 1;
	public static final int REMOVE = 2;

	public int getEventType() {
		return eventType;
	}

	public AbstractDescriptorNavigatorEntry getEntry() {
		return entry;
	}
	
	public DescriptorNavigatorEntryEvent(AbstractDescriptorNavigatorEntry entry, int eventType) {
		this.entry = entry;
		this.eventType = eventType;
	}
}
