/*
 * Stand-in for RSE's org.eclipse.rse.core.model.SystemWorkspaceResourceSet, written from its
 * callers in this project: a list of workspace resources handed to a transfer.
 */
package org.eclipse.rse.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;

public class SystemWorkspaceResourceSet
{
	private final List<IResource> resources;

	public SystemWorkspaceResourceSet(List<? extends IResource> resources)
	{
		this.resources = new ArrayList<IResource>(resources);
	}

	public List<IResource> getResourceSet()
	{
		return resources;
	}
}
