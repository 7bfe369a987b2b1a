/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): a z/OS project.
 */
package com.ibm.ftt.projects.core.logical;

public interface ILogicalProject extends ILogicalResource {
}
