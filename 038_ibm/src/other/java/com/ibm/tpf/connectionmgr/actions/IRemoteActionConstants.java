/*
 * Declares the host-output marker that RemoteCommandAction treats as wrong sign-on information.
 */
package com.ibm.tpf.connectionmgr.actions;

public interface IRemoteActionConstants {
	public static final String EZYRD11E = "EZYRD11E";
}
