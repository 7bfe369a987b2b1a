/*
 * Stand-in for the host IDE's z/OS resources (com.ibm.ftt.resources.zos): a data set or member on
 * a z/OS system.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

public class ZOSResource implements IPhysicalResource {

	private final IOSImage system;
	private final MVSResource mvsResource;

	public ZOSResource(IOSImage system, MVSResource mvsResource) {
		this.system = system;
		this.mvsResource = mvsResource;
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
