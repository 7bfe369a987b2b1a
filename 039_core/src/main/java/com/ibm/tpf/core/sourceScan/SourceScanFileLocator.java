package com.ibm.tpf.core.sourceScan;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.sourcescan.extension.api.ISourceScanFileList;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFile;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.util.XMLSerializtionUtility;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * Builds the source scan file list from four XML files under TPFSHARE. It starts with the IBM
 * entries, drops those in the enterprise removal file, applies enterprise permission changes, then
 * adds the enterprise entries.
 */
public class SourceScanFileLocator implements ISourceScanFileList {

	private static final String IBM_CONFIG_FILE_NAME = "IBMSourceScanFiles.xml";
	private static final String ENT_CONFIG_FILE_NAME = "ENTSourceScanFiles.xml";
	private static final String ENT_CONFIG_REMOVAL_FILE_NAME = "ENTSourceScanIBMRemovals.xml";
	private static final String ENT_CONFIG_OVERRIDE_FILE_NAME = "ENTSourceScanIBMPermissionChanges.xml";
	
	/**
	 * The paths are shared by all instances and resolved once. If TPFSHARE cannot be resolved, a
	 * path stays null and the next getter call tries again.
	 */
	private static StorableConnectionPath IBMConfigFile = null;
	private static StorableConnectionPath entConfigFile = null;
	private static StorableConnectionPath entRemovalFile = null;
	private static StorableConnectionPath entPermissionFile = null;

		
	/**
	 * Parsed contents are per instance, read on first use and cleared by resetCachedFiles.
	 */
	private SourceScanConfigurationFile ibmContributions;
	private SourceScanConfigurationFile enterpriseContributions;
	private SourceScanConfigurationFile enterpriseDeletions;
	private SourceScanConfigurationFile enterprisePermissionChanges;
	
	
	public Vector<SourceScanConfigurationFileEntry> getSources() {
		// Drops cached contents so every call rereads all four files.
		resetCachedFiles();
		
		//set up the vector to hold all files eventually
		Vector<SourceScanConfigurationFileEntry> existingEntries = new Vector<SourceScanConfigurationFileEntry>();
		
		//start with all of the files listed in the ibm file
		existingEntries.addAll(getIBMContributions().getFiles());
		
		//remove all of the elements that have been contributed by ibm, but explicitly denied by the enterprise
		for (int i = 0; i < getEnterpriseDeletions().getFiles().size(); i++) {
			// Matching uses the entry's equals, and Vector.remove drops only the first equal entry
			// for each removal record.
			existingEntries.remove(getEnterpriseDeletions().getFiles().elementAt(i));
		}
		
		//look for all ibm contributions whose permissions the enterprise changes and update accordingly
		for (int i = 0; i < getEnterprisePermissionOverrides().getFiles().size(); i++) {
			// Permissions are applied after removals, so an override for a removed entry has no
			// effect. Only the first equal entry is updated, and it is the cached IBM entry object
			// itself.
			int index =  existingEntries.indexOf(getEnterprisePermissionOverrides().getFiles().elementAt(i));
			if (index >= 0) {
				existingEntries.elementAt(index).setPermissions(getEnterprisePermissionOverrides().getFiles().elementAt(i).getPermissions());
			}
		}
		
		
		//add the files that the enterprise has provided
		existingEntries.addAll(getEnterpriseConfigurationFile().getFiles());
		
		return existingEntries;
	}

	/**
	 * The next getter call rereads its file from disk.
	 */
	public void resetCachedFiles() {
		ibmContributions = null;
		enterpriseContributions = null;
		enterpriseDeletions = null;
		enterprisePermissionChanges = null;
	}

	
	

	/********* BEGIN LOAD METHODS *****************/
	
	
	/**
	 * Retrieves the IBM contributions, if any
	 */
	public SourceScanConfigurationFile getIBMContributions() {
		if (ibmContributions == null) {
			// When the file cannot be read, an empty file object bound to the same path is used,
			// so callers never get null.
			ibmContributions = SourceScanConfigurationFile.readConfigurationFile(getIBMConfigFile(), this);
			
			//none found.. go ahead and return one (unverified)
			if (ibmContributions == null) {
				ibmContributions = new SourceScanConfigurationFile(getIBMConfigFile());
			}

			//make sure all are locked and marked IBM's.
			if (ibmContributions != null) {
				// This runs on every load, so each IBM entry is locked and marked as IBM whatever
				// the file itself says.
				for (int i = 0; i < ibmContributions.getFiles().size(); i++) {
					ibmContributions.getFiles().elementAt(i).setLocked(true);
					ibmContributions.getFiles().elementAt(i).setCreatorName("IBM");
					ibmContributions.getFiles().elementAt(i).setCreatorType(3);
					ibmContributions.getFiles().elementAt(i).setStringResolver(SourceScanStringResolver.getInstance());
				}
			}
		}
		return ibmContributions;
	}
	
	
	/**
	 * required to maintain the interface
	 */
	public boolean removeFileEntry(SourceScanConfigurationFileEntry fileToRemove) {
		// Returns false when the entry is in neither the enterprise file nor the IBM file.
		boolean removed = false;
		
		//try to remove from enterprise location
		if (getEnterpriseConfigurationFile() != null) {
			// A removal from the enterprise file is saved at once by rewriting that file.
			removed = getEnterpriseConfigurationFile().getFiles().remove(fileToRemove);
			if (removed) {
				XMLSerializtionUtility.serializeToXML(getEnterpriseConfigurationFile(), getEntConfigFile());
			}
		}
		
		//did not find in enterprise location, try it from the IBM location.. add it to the entRemove file if necessary
		if (!removed) {
			// The IBM file is never rewritten. An IBM entry is hidden by recording it in the
			// enterprise removal file, which getSources applies.
			int ibmFileIndex = getIBMContributions().getFiles().indexOf(fileToRemove);
			if (ibmFileIndex >= 0) { //this should be impossible, but be sure its here
				removed = true;
				getEnterpriseDeletions().addConfigurationFileEntry(fileToRemove);
				XMLSerializtionUtility.serializeToXML(getEnterpriseDeletions(), getEntRemovalFile());
			}
		}
		
		return removed;
	}	
	
	/**
	 * Retrieves the ent contributions, if any
	 */
	public SourceScanConfigurationFile getEnterpriseConfigurationFile() {
		// Same lazy load as the IBM file: an unreadable file becomes an empty one bound to its
		// path.
		if (enterpriseContributions == null) {
			enterpriseContributions = SourceScanConfigurationFile.readConfigurationFile(getEntConfigFile(), this);
			
			//none found.. go ahead and return one (unverified)
			if (enterpriseContributions == null) {
				enterpriseContributions = new SourceScanConfigurationFile(getEntConfigFile());
			}
		}
		return enterpriseContributions;
	}
	
	/**
	 * Retrieves the ent deletion file, if any
	 */
	public SourceScanConfigurationFile getEnterpriseDeletions() {
		// Entries added by removeFileEntry live here until resetCachedFiles or the next getSources
		// discards them.
		if (enterpriseDeletions == null) {
			enterpriseDeletions = SourceScanConfigurationFile.readConfigurationFile(getEntRemovalFile(), this);
			
			//none found.. go ahead and return one (unverified)
			if (enterpriseDeletions == null) {
				enterpriseDeletions = new SourceScanConfigurationFile(getEntRemovalFile());
			}
		}
		return enterpriseDeletions;
	}	
	
	/**
	 * Retrieves the permission overrides
	 */
	public SourceScanConfigurationFile getEnterprisePermissionOverrides() {
		// Matched against IBM entries by equals; only the permissions of matching entries are
		// copied.
		if (enterprisePermissionChanges == null) {
			enterprisePermissionChanges = SourceScanConfigurationFile.readConfigurationFile(getEntPermissionFile(), this);
			
			//none found.. go ahead and return one (unverified)
			if (enterprisePermissionChanges == null) {
				enterprisePermissionChanges = new SourceScanConfigurationFile(getEntPermissionFile());
			}
		}
		return enterprisePermissionChanges;
	}		
	
	
	
	
	
	/********* BEGIN GETTER/SETTER METHODS *****************/
	
	/**
	 * A stored configuration path for the ibm sourcescan file, null if not set
	 */
	public static StorableConnectionPath getIBMConfigFile() {
		// On an EnvironmentVariableException a trace is written and null is returned.
		if (IBMConfigFile == null){
			ConnectionPath TPFSHARE;
			try {
				TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
				IBMConfigFile = new StorableConnectionPath(TPFSHARE);
				IBMConfigFile.setFilter(IBM_CONFIG_FILE_NAME);
			} catch (EnvironmentVariableException e) {
				TPFCorePlugin.writeTrace(SourceScanFileLocator.class.getName(), NLS.bind("Can't locate IBM configuration file because TPFSHARE is not set correctly.  {0}", e.getMessage()), //$NON-NLS-1$								
						20, Thread.currentThread());
			}
		}
		return IBMConfigFile;	
	}
	
	/**
	 * A stored configuration path for the enterprise sourcescan file, null if not set
	 */
	public static StorableConnectionPath getEntConfigFile() {
		// Returns null if TPFSHARE cannot be resolved, the same as the IBM path getter.
		if (entConfigFile == null){
			ConnectionPath TPFSHARE;
			try {
				TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
				entConfigFile = new StorableConnectionPath(TPFSHARE);
				entConfigFile.setFilter(ENT_CONFIG_FILE_NAME);
			} catch (EnvironmentVariableException e) {
				TPFCorePlugin.writeTrace(SourceScanFileLocator.class.getName(), NLS.bind("Can't locate IBM configuration file because TPFSHARE is not set correctly.  {0}", e.getMessage()), //$NON-NLS-1$								
						20, Thread.currentThread());
			}
		}
		return entConfigFile;	
	}
	
	/**
	 * A stored configuration path for the enterprise file that removes ibm contributions, null if not set
	 */
	public static StorableConnectionPath getEntRemovalFile() {
		// Returns null if TPFSHARE cannot be resolved; the failure is traced.
		if (entRemovalFile == null){
			ConnectionPath TPFSHARE;
			try {
				TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
				entRemovalFile = new StorableConnectionPath(TPFSHARE);
				entRemovalFile.setFilter(ENT_CONFIG_REMOVAL_FILE_NAME);
			} catch (EnvironmentVariableException e) {
				TPFCorePlugin.writeTrace(SourceScanFileLocator.class.getName(), NLS.bind("Can't locate Enterprise removal configuration file because TPFSHARE is not set correctly.  {0}", e.getMessage()), //$NON-NLS-1$								
						20, Thread.currentThread());
			}
		}
		return entRemovalFile;	
	}
	
	/**
	 * A stored configuration path for the enterprise file that changes permissions of ibm contributions, null if not set
	 */
	public static StorableConnectionPath getEntPermissionFile() {
		// Returns null if TPFSHARE cannot be resolved; the failure is traced.
		if (entPermissionFile == null){
			ConnectionPath TPFSHARE;
			try {
				TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
				entPermissionFile = new StorableConnectionPath(TPFSHARE);
				entPermissionFile.setFilter(ENT_CONFIG_OVERRIDE_FILE_NAME);
			} catch (EnvironmentVariableException e) {
				TPFCorePlugin.writeTrace(SourceScanFileLocator.class.getName(), NLS.bind("Can't locate Enterprise permission configuration file because TPFSHARE is not set correctly.  {0}", e.getMessage()), //$NON-NLS-1$								
						20, Thread.currentThread());
			}
		}
		return entPermissionFile;	
	}





}
