/*
 * Stand-in for the host IDE's z/OS resources (com.ibm.ftt.resources.zos): the catalog of a z/OS
 * system, the root of its data sets. As RSE serves every host from this machine, a partitioned
 * data set is a folder of the host's file subsystem: its name is a path, relative ones starting at
 * the user's home folder (e.g. TPF.MACLIB is ~/TPF.MACLIB).
 */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IOSImage;

import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class ZOSCatalog {

	private final IOSImage system;
	private final IRemoteFileSubSystem fileSubSystem;

	public ZOSCatalog(IOSImage system, IRemoteFileSubSystem fileSubSystem) {
		this.system = system;
		this.fileSubSystem = fileSubSystem;
	}

	public IOSImage getSystem() {
		return system;
	}

	/** Whether the partitioned data set of that name exists. */
	public boolean exists(IPath dataSetName) {
		return findMember(dataSetName.toString()) != null;
	}

	/** The partitioned data set of that name, or null when there is none. */
	public ZOSPartitionedDataSet findMember(String dataSetName) {
		try {
			IRemoteFile folder = fileSubSystem.getRemoteFileObject(dataSetName, null);
			return folder != null && folder.isDirectory() ? new ZOSPartitionedDataSet(fileSubSystem, folder) : null;
		} catch (SystemMessageException e) {
			return null;
		}
	}
}
