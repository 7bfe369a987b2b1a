/*
 * Supplies the RSE remote file object as the decoration source for a location whose storage id is
 * "dstore". Other locations, a missing subsystem or a failed lookup give null.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.internal.filesystem.ui.decorators.AbstractDecoratorSourceFactory;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteFileDecoratorSourceFactory extends AbstractDecoratorSourceFactory {
	
	public Object getDecoratorSource(ILocation location) {
		if (!"dstore".equals(location.getStorageId())) //$NON-NLS-1$
			return null;

		// A location with that storage id is cast to RemoteFileLocation to reach its subsystem and
		// its path on the host.
		RemoteFileLocation remoteLocation = (RemoteFileLocation) location;
        IRemoteFileSubSystem rfs = remoteLocation.findRemoteFileSubSystem();

		if (rfs == null)
			return null;

        try {
            return rfs.getRemoteFileObject(remoteLocation.getLocationOnHost().toString(), null);
        } catch (SystemMessageException e) {
            return null;
        }
    }
}
