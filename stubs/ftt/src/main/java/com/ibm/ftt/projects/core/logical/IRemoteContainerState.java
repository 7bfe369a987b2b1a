/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): the online or offline
 * state of a folder (container) of a z/OS project.
 */
package com.ibm.ftt.projects.core.logical;

public interface IRemoteContainerState extends IRemoteResourceState {
}
