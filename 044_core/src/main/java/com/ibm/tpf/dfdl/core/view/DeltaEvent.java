package com.ibm.tpf.dfdl.core.view;

/**
 * Tells a delta listener which model element was added to or removed from the tree.
 */
public class DeltaEvent {

	protected Object actedUpon;

	public DeltaEvent(Object receiver) {
		actedUpon = receiver;
	}

	public Object receiver() {
		return actedUpon;
	}
}
