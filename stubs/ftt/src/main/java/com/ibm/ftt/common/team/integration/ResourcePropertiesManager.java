/*
 * Stand-in for the host IDE's team integration (com.ibm.ftt.common.team.integration): the
 * properties of a workspace resource are its persistent properties under the qualifier
 * "com.ibm.ftt.common.team.integration".
 */
package com.ibm.ftt.common.team.integration;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.eclipse.eclipsephysical.impl.ZResource;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class ResourcePropertiesManager {

	public static final String QUALIFIER = "com.ibm.ftt.common.team.integration"; //$NON-NLS-1$

	public static final ResourcePropertiesManager INSTANCE = new ResourcePropertiesManager();

	private ResourcePropertiesManager() {
	}

	public IResourceProperties getResourceProperties(IPhysicalResource resource) {
		final IResource referent = resource instanceof ZResource ? ((ZResource) resource).getReferent() : null;
		return name -> {
			if (referent == null || !referent.exists()) {
				return null;
			}
			try {
				return referent.getPersistentProperty(new QualifiedName(QUALIFIER, name));
			} catch (CoreException e) {
				return null;
			}
		};
	}

	/** The properties of a physical resource; any other resource has none. */
	public IResourceProperties getResourceProperties(Object resource) {
		return resource instanceof IPhysicalResource ? getResourceProperties((IPhysicalResource) resource) : name -> null;
	}
}
