/*
 * Keeps a project's physical resource and an online flag as plain fields, which the setters
 * overwrite and the getters return unchanged, including null. Calls to goOffline or goOnline
 * always throw UnsupportedOperationException, so callers must change the flag through setOnline
 * instead.
 */
package com.ibm.tpf.core.model;

import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.IRemoteProjectOfflineState;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

public class USSProjectOnlineState implements IRemoteProjectOfflineState{
	
	private IPhysicalResource physicalResource = null;
	private ILogicalResource logicalResource = null;
	/**
	 * Defaults to true, so a fresh instance reports online before any setOnline call.
	 */
	private boolean isOnline = true;

	public IPhysicalResource getPhysicalResource() {
		return physicalResource;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean value) {
		isOnline = value;
	}

	public void setPhysicalResource(IPhysicalResource value) {
		physicalResource = value;
	}

	public void goOffline() throws OperationFailedException {
		throw new UnsupportedOperationException();
	}

	public void goOnline() throws OperationFailedException {
		throw new UnsupportedOperationException();
	}
}
