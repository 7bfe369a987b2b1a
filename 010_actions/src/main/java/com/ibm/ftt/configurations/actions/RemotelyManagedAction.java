package com.ibm.ftt.configurations.actions;

/**
 * Supplemental behaviour of an existing action, contributed as the "supplementalClass" of a
 * remotelyManagedAction extension. Its id is the extension's id, its existing id the class name of
 * the action it supplements; it belongs to at most one action set. Subclasses decide in
 * isEnabled whether the selected items are supported; by default they all are.
 */
public class RemotelyManagedAction {

	private String _id = null;
	private String _existingId = null;
	private RemotelyManagedActionSet _actionSet = null;

	public RemotelyManagedAction() {
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public String getExistingId() {
		return _existingId;
	}

	public void setExistingId(String existingId) {
		_existingId = existingId;
	}

	public RemotelyManagedActionSet getActionSet() {
		return _actionSet;
	}

	public void setActionSet(RemotelyManagedActionSet actionSet) {
		_actionSet = actionSet;
	}

	/**
	 * Returns whether this action supports the selected items.
	 */
	public boolean isEnabled(Object[] selectedItems) {
		return true;
	}
}
