/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource, written from its callers in
 * the TPF RTC integration: an element of a view that stands for a file or folder of some storage, so that the team actions and decorators can work on it. As an action filter it answers "shared" (true when the item is shared) and "showTeamActions".
 */
package com.ibm.team.internal.filesystem.ui.adapters;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.SharingManager;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IActionFilter;

public abstract class AbstractAdaptableRemoteResource implements IActionFilter
{
	private final boolean showTeamAction;

	protected AbstractAdaptableRemoteResource(boolean showTeamAction)
	{
		this.showTeamAction = showTeamAction;
	}

	@SuppressWarnings("rawtypes")
	public abstract Object getAdapter(Class adapter);

	public abstract ILocation getLocation();

	public abstract AbstractAdaptableRemoteResource getParent();

	public abstract ResourceType getType();

	/** The item at location in the registered sandbox that holds it, or null. */
	protected IShareable findExistingShareable(ILocation location, ResourceType type)
	{
		return SharingManager.getInstance().findShareable(location, type);
	}

	public boolean testAttribute(Object target, String name, String value)
	{
		if ("showTeamActions".equals(name)) //$NON-NLS-1$
		{
			return Boolean.toString(showTeamAction).equals(value);
		}
		if ("shared".equals(name)) //$NON-NLS-1$
		{
			boolean shared = false;
			try
			{
				IShareable s = (IShareable) getAdapter(IShareable.class);
				shared = s != null && s.getRemote(new NullProgressMonitor()) != null;
			}
			catch (FileSystemException e)
			{
				shared = false;
			}
			return Boolean.toString(shared).equals(value);
		}
		return false;
	}
}
