/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): a file, folder or
 * data set on a system.
 */
package com.ibm.ftt.resources.core.physical;

import com.ibm.ftt.properties.IPropertyGroup;

import org.eclipse.core.runtime.IPath;

public interface IPhysicalResource {

	/** The system of the resource; null for a workspace resource. */
	IOSImage getSystem();

	/** The name of the resource (last segment of its path). */
	String getName();

	/** The full path of the resource on its system. */
	IPath getFullPath();

	/** The property group that applies to the resource, or null. */
	IPropertyGroup getCurrentPropertyGroup();
}
