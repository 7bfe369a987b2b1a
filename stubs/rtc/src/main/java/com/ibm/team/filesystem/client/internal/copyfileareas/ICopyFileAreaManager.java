/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileAreaManager, written from its callers in
 * the TPF RTC integration: finds the copy file area (registered sandbox) that holds a location.
 */
package com.ibm.team.filesystem.client.internal.copyfileareas;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.internal.SharingManager;

public interface ICopyFileAreaManager
{
	public static final ICopyFileAreaManager instance = new ICopyFileAreaManager()
	{
		public ICopyFileArea getCopyFileAreaForPath(ILocation path)
		{
			final ISandbox sandbox = SharingManager.getInstance().findSandbox(path);
			return sandbox == null ? null : new ICopyFileArea()
			{
				public ILocation getRoot()
				{
					return sandbox.getRoot();
				}
			};
		}
	};

	public ICopyFileArea getCopyFileAreaForPath(ILocation path);
}
