/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): the physical
 * resource of a workspace resource (its referent).
 */
package com.ibm.ftt.resources.eclipse.eclipsephysical.impl;

import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.ui.properties.PropertyGroupUtilities;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public class ZResource implements IPhysicalResource {

	private IResource referent;

	public IResource getReferent() {
		return referent;
	}

	public void setReferent(IResource referent) {
		this.referent = referent;
	}

	public IOSImage getSystem() {
		return null;
	}

	public String getName() {
		return referent == null ? null : referent.getName();
	}

	public IPath getFullPath() {
		return referent == null ? null : referent.getFullPath();
	}

	public IPropertyGroup getCurrentPropertyGroup() {
		return referent == null ? null : PropertyGroupUtilities.getPropertyGroup(referent);
	}

	public String toString() {
		return String.valueOf(referent);
	}
}
