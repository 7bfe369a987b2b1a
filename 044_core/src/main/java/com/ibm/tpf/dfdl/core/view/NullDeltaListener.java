package com.ibm.tpf.dfdl.core.view;

/**
 * Shared no-op delta listener. Models hold it instead of null, and removeListener restores it.
 */
public class NullDeltaListener implements IDeltaListener {

	protected static NullDeltaListener soleInstance = new NullDeltaListener();

	public static NullDeltaListener getSoleInstance() {
		return soleInstance;
	}

	public void add(DeltaEvent event) {
		// do nothing
	}

	public void remove(DeltaEvent event) {
		// do nothing
	}
}
