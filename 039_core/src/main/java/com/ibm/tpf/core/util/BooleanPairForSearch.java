package com.ibm.tpf.core.util;

/**
 * Used for store boolean data for each search scope path
 * 
 *
 */
public class BooleanPairForSearch {
	/**
	 * Both flags start false until a setter changes them. A fresh instance reports a path that is
	 * not local on a system that is not disconnected.
	 */
	boolean isPathLocal = false;
	boolean isSystemDisconnected = false;

	/**
	 * @return the isPathLocal
	 */
	public boolean isPathLocal() {
		return isPathLocal;
	}
	/**
	 * @param isPathLocal the isPathLocal to set
	 */
	public void setPathLocal(boolean isPathLocal) {
		this.isPathLocal = isPathLocal;
	}
	/**
	 * @return the isSystemDisconnected
	 */
	public boolean isSystemDisconnected() {
		return isSystemDisconnected;
	}
	/**
	 * @param isSystemDisconnected the isSystemDisconnected to set
	 */
	public void setSystemDisconnected(boolean isSystemDisconnected) {
		this.isSystemDisconnected = isSystemDisconnected;
	}
}
