/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): a resource of a
 * z/OS (logical) project.
 */
package com.ibm.ftt.projects.core.logical;

import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

public interface ILogicalResource {

	String getName();

	ILogicalSubProject getSubProject();

	IPhysicalResource getPhysicalResource();

	IPropertyGroup getCurrentPropertyGroup();
}
