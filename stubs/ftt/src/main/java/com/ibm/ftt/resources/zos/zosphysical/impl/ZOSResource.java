/*
 * Stand-in for the host IDE's z/OS resources (com.ibm.ftt.resources.zos): a data set or member on
 * a z/OS system.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import org.eclipse.core.runtime.IPath;

public class ZOSResource implements IPhysicalResource {

	private final IOSImage system;
	private final MVSResource mvsResource;
	private final IPath fullPath;

	public ZOSResource(IOSImage system, MVSResource mvsResource) {
		this(system, mvsResource, null);
	}

	/** @param fullPath the data set (and member) path on the system, or null when not known */
	public ZOSResource(IOSImage system, MVSResource mvsResource, IPath fullPath) {
		this.system = system;
		this.mvsResource = mvsResource;
		this.fullPath = fullPath;
	}

	public String getName() {
		return fullPath == null ? null : fullPath.lastSegment();
	}

	public IPath getFullPath() {
		return fullPath;
	}

	public MVSResource getMvsResource() {
		return mvsResource;
	}

	public IOSImage getSystem() {
		return system;
	}

	public IPropertyGroup getCurrentPropertyGroup() {
		return null;
	}
}
