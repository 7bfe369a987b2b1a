/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): the registry of z/OS
 * projects.
 */
package com.ibm.ftt.projects.core.logical;

public interface ILogicalProjectRegistry {

	/** Registers a project that a plug-in provides. */
	void add(ILogicalProject project);
}
