/*
 * Stand-in for the host IDE's z/OS resources (com.ibm.ftt.resources.zos): a partitioned data set,
 * here a folder of the host's file subsystem (see ZOSCatalog) whose files are its members. A
 * member name matches a file's name, or its name before the first dot, ignoring case.
 */
package com.ibm.ftt.resources.zos.zosphysical;

import java.util.Locale;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class ZOSPartitionedDataSet {

	private final IRemoteFileSubSystem fileSubSystem;
	private final IRemoteFile folder;

	public ZOSPartitionedDataSet(IRemoteFileSubSystem fileSubSystem, IRemoteFile folder) {
		this.fileSubSystem = fileSubSystem;
		this.folder = folder;
	}

	public String getName() {
		return folder.getName();
	}

	/** Whether the member named by the path's last segment exists. */
	public boolean exists(IPath member) {
		return member.lastSegment() != null && findMember(member.lastSegment()) != null;
	}

	/** The member (the host's remote file), or null when there is none. */
	public IAdaptable findMember(String memberName) {
		String wanted = memberName.toUpperCase(Locale.ROOT);
		try {
			for (IRemoteFile file : fileSubSystem.list(folder, IRemoteFileSubSystem.FILE_TYPE_FILES, null)) {
				String name = file.getName().toUpperCase(Locale.ROOT);
				int dot = name.indexOf('.');
				if (name.equals(wanted) || (dot > 0 && name.substring(0, dot).equals(wanted))) {
					return file;
				}
			}
		} catch (SystemMessageException e) {
			// not listable: no members
		}
		return null;
	}
}
