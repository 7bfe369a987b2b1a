package com.ibm.tpf.lpex.common;

import com.ibm.lpex.hlasm.IFileLocator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;

import java.io.File;

/**
 * Class to obain the location of file uris
 * 
 */
public class RemoteFileLocator implements IFileLocator {

	/**
	 * Retrieves a readable local location for the given file
	 *  
	 * @param unc_or_drive_letter A uri that defines the location of the file on the host
	 */
	public File locateFile(String unc_or_drive_letter) {
		// The result stays null for a null argument or when the path cannot be turned into a
		// connection path.
		File local_location = null;
		if (unc_or_drive_letter != null)
		{
			try {
				StorableConnectionPath file_location = ConnectionManager.createStorableConnectionPath(unc_or_drive_letter, ConnectionPath.IS_NOT_DIRECTORY);
				local_location = ConnectionManager.getReadableLocation(file_location);
			} catch (InvalidConnectionInformationException e) {
			}
		}
		return local_location;
	}

}
