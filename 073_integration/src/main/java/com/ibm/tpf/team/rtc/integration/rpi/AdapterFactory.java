/*
 * Adapts RSE remote files to RemoteFileLocation, the only adapter type it lists; any other
 * requested type or any other object gives null.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.internal.PathLocation;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class AdapterFactory implements IAdapterFactory
{
	private static final Class[] SUPPORTED_TYPES = new Class[] { RemoteFileLocation.class };
	
	public Object getAdapter(Object adaptableObject, Class adapterType) 
	{
		if (adapterType == RemoteFileLocation.class && adaptableObject instanceof IRemoteFile)
		{
			return getRemoteLocation((IRemoteFile)adaptableObject);
		}
		return null;
	}

	public static RemoteFileLocation getRemoteLocation(IRemoteFile remoteFile) {
		// The location pairs the host name of the file's host with its absolute path wrapped in a
		// PathLocation.
		return new RemoteFileLocation(remoteFile.getHost().getHostName(), new PathLocation(remoteFile.getAbsolutePath()));
	}

	public Class[] getAdapterList() {
		return SUPPORTED_TYPES;
	}
}
