/*
 * Stand-in for the host IDE's z/OS resources (com.ibm.ftt.resources.zos): the RSE properties of a
 * local copy of a remote file, with the object it was opened from.
 */
package com.ibm.ftt.resources.zos;

import org.eclipse.core.resources.IResource;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;

public class PBSystemIFileProperties extends SystemIFileProperties {

	public PBSystemIFileProperties(IResource resource) {
		super(resource);
	}

	/** The remote (physical or logical) resource the local copy was opened for editing from. */
	public Object getRemoteEditObject() {
		return getRemoteFileObject();
	}
}
