/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): the central
 * store on a host that configurations are pushed to and read from.
 */
package com.ibm.ftt.configurations.extensionpoints;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IConfigurationStore {

	/** Uploads the named files of a local folder into a container of the store. */
	void uploadMultiple(String localFolder, String remoteContainer, String[] fileNames, String encoding)
			throws SystemMessageException;
}
