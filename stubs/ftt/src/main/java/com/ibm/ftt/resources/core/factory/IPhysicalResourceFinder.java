/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): finds the physical
 * resource of a workspace resource.
 */
package com.ibm.ftt.resources.core.factory;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import org.eclipse.core.resources.IResource;

public interface IPhysicalResourceFinder {

	IPhysicalResource findPhysicalResource(IResource resource);
}
