/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): makes the physical
 * resource (a ZResource) of a workspace resource.
 */
package com.ibm.ftt.resources.eclipse.eclipsefactory.impl;

import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.eclipse.eclipsephysical.impl.EclipsePhysicalResourceUtility;
import com.ibm.ftt.resources.eclipse.eclipsephysical.impl.ZResource;

import org.eclipse.core.resources.IResource;

public class EclipsePhysicalResourceFactory implements IPhysicalResourceFinder {

	private static final EclipsePhysicalResourceFactory singleton = new EclipsePhysicalResourceFactory();

	public static EclipsePhysicalResourceFactory getSingleton() {
		return singleton;
	}

	public IPhysicalResource createPhysicalResource(IResource resource) {
		ZResource physical = EclipsePhysicalResourceUtility.createFile();
		physical.setReferent(resource);
		return physical;
	}

	public IPhysicalResource findPhysicalResource(IResource resource) {
		return resource == null ? null : createPhysicalResource(resource);
	}
}
