/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): the map of resource
 * states handed to a state going offline or online (this project calls none of its members).
 */
package com.ibm.ftt.projects.core.sync;

public interface IStateMap {
}
