/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): a logical resource
 * with a remote copy, online or offline.
 */
package com.ibm.ftt.projects.core.logical;

public interface IRemoteResource extends ILogicalResource {

	IRemoteResourceState getState();
}
