package com.ibm.tpf.connectionmgr.core;

/**
 * What to refresh when a menu action completes. The id is the value stored in the "refresh"
 * attribute of an action in the menu files.
 */
public enum RefreshScope {

	/** Refresh nothing. */
	NO_SCOPE("none"), //$NON-NLS-1$

	/** Refresh the project that encloses the selection. */
	PROJECT_SCOPE("project"); //$NON-NLS-1$

	private final String id;

	private RefreshScope(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
