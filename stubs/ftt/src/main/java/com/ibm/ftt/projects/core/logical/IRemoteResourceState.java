/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): whether a remote
 * resource is worked on online.
 */
package com.ibm.ftt.projects.core.logical;

public interface IRemoteResourceState {

	boolean isOnline();
}
