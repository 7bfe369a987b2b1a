/*
 * Adds the IBM RTC menu action files to the Menu Manager's source list. The configuration file
 * path is built lazily from the TPFSHARE environment variable and cached. addSources reads the
 * entries from that file, drops any whose file name appears in the removal file given by
 * MenuManagerSourceFileLocator, and appends the rest after the entries it was passed.
 */
package com.ibm.tpf.team.rtc.integration.core;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.view.MenuManagerSourceFileLocator;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

/**
 * An implementation of ISourceList that allows the TPFToolkit's Menu Manager to recognize the
 * IBMRTC MenuManager
 */
public class TPFToolkitRTCMenuManagerSource implements ISourceList {

	// The name of the file containing the list of source files
	private static final String IBM_RTC_ACTIONS_FILE_NAME = "IBMRTCActionFiles.xml";
	/**
	 * Cached after the first successful resolution; it stays null while TPFSHARE cannot be
	 * resolved, so each later call tries again.
	 */
	private ConnectionPath IBMRTCConfigFile = null;
	
	/**
	 * Returns the ConnectionPath to the IBMRTC configuraiton file
	 */
	public ConnectionPath getIBMConfigFile() {
		if (IBMRTCConfigFile == null) {
			try {
				ConnectionPath TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
				IBMRTCConfigFile = new ConnectionPath(TPFSHARE); 
				IBMRTCConfigFile.setFilter(IBM_RTC_ACTIONS_FILE_NAME); // Use the
																		// filter
																		// to
																		// hold
																		// the
																		// name
																		// of
																		// the
																		// file
			} catch (EnvironmentVariableException e) {
				// The failure is only traced, at level 20 and only when debugging is on, and the
				// method then returns null.
				TPFToolkitRTCIntegrationPlugin.writeTrace(MenuManagerSourceFileLocator.class
						.getName(),
						ExtendedString
								.substituteOneVariableInError(
										"Can't locate IBM RTC configuration file because TPFSHARE is not set correctly.  {0}",
										e.getMessage()), 20,
						Thread.currentThread());
			}
		}
		return IBMRTCConfigFile;
	}

	public FileObject[] addSources(FileObject[] existingEntries) 
	{
		FileObject[] ibm_entries = ConfigurationFileUtility.extractEntriesFrom(getIBMConfigFile(), false, this);
		FileObject[] removals = ConfigurationFileUtility.extractEntriesFrom(MenuManagerSourceFileLocator.getEntRemovalFile(), true, this);
		// Matching is by exact file name. For example, IBM entries a.xml and b.xml with a removal
		// entry b.xml leave only a.xml. With no removals, the IBM entries pass through unchanged.
		if (removals!=null && removals.length>0) {
			Vector<FileObject> revisedIBMEntries = new Vector<FileObject>();
			for (int i = 0; i < ibm_entries.length; i++) {
				boolean remove = false;
				for (int j = 0; j < removals.length; j++) {
					if (ibm_entries[i].getFilename().equals(removals[j].getFilename())) {
						remove = true;
						break;
					}
				}
				if (!remove) {
					revisedIBMEntries.addElement(ibm_entries[i]);
				}
			}
			// The array is sized to the kept count, so toArray fills it exactly.
			ibm_entries = new FileObject[revisedIBMEntries.size()];
			revisedIBMEntries.toArray(ibm_entries);
		}
		// The IBM entries are placed after the existing ones.
		existingEntries = ConfigurationFileUtility.appendFileObjectArrays(existingEntries, ibm_entries);
		return existingEntries;
	}
	
	/**
	 * Does nothing, so removal requests for this source are ignored.
	 */
	public void removeFileEntry(FileObject fileToRemove) {
	}

}
