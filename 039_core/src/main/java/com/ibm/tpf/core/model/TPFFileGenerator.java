package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.IValidResourceGenerator;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class TPFFileGenerator implements IValidResourceGenerator {

	/**
	 * The new file is returned even if setting its parent fails; that failure is only traced at
	 * level 30 and leaves the parent unset.
	 */
	public IValidResource getIValidResource(IRemoteFile remoteFile) {
		// take the remote file and generate a TPF file object for it
		TPFFile result = new TPFFile(new IRemoteFileBaseItem(remoteFile));
		
		// need to set the parent TPF project
		try{
			if (result != null)
			{
				// A file with no connection-path description gets no parent container.
				if (result.getFileDescriptionAsConnectionPath() != null){
					// make sure the Parent project is set.
					result.setParentTPFContainer(FileProjectAssicationManager.getPersistedAssociation(result.getFileDescriptionAsConnectionPath()));
				}
			
			}
		}
		catch (Exception e){
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Error setting parent TPF project for file", 30); //$NON-NLS-1$
		}
		
		return result;
	}

}
