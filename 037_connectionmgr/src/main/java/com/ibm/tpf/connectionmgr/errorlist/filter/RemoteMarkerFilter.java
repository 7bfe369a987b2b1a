/*
 * Viewer filter for the error list: with filtering off it shows every element; with filtering on
 * it shows only markers of the recognized types that pass the inherited property checks.
 */
package com.ibm.tpf.connectionmgr.errorlist.filter;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;

public class RemoteMarkerFilter extends AbstractRemoteMarkerFilter
{

	public RemoteMarkerFilter() 
	{
		super();
	}

	public  boolean select(Viewer viewer, Object element)
	{
		if (!isMarkerFilterEnabled())
		{
			return true;
		}

		// While filtering is on, elements that are not markers are hidden.
		if (!(element instanceof IMarker))
		{
			return false;
		}

		IMarker remoteMarker = (IMarker) element;

		try
		{
			// The problem marker type and its subtypes are accepted, but the migration type only
			// by exact name.
			if (remoteMarker.getType().equals("com.ibm.tpf.connectionmgr.zOSProblemMarker")
					|| remoteMarker.isSubtypeOf("com.ibm.tpf.connectionmgr.zOSProblemMarker")
					|| remoteMarker.getType().equals("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"))
			{
				return isMarkerSelectedByProperties(remoteMarker);
			}   
		}
		catch (CoreException e)
		{
			e.printStackTrace();
			// A marker whose type cannot be read is hidden.
			return false;
		}

		return false; // not recognized marker type
	}
}
