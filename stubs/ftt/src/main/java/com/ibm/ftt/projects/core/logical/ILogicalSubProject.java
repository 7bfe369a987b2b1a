/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): a sub-project, the
 * part of a logical project that lives on given systems.
 */
package com.ibm.ftt.projects.core.logical;

import com.ibm.ftt.resources.core.physical.IOSImage;

public interface ILogicalSubProject {

	IOSImage[] getSystems();
}
