/*
 * Bundles a ConnectionPath with a user id in two public, mutable fields.
 */
package com.ibm.tpf.connectionmgr.core;

public class PathIDPair {
	
	public ConnectionPath path;
	
	public String user_id;
	
	public PathIDPair(ConnectionPath path, String user_id) {
		this.path = path;
		this.user_id = user_id;
	}
}
