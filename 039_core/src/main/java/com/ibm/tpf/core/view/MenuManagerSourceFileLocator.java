package com.ibm.tpf.core.view;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Element;

/**
 * <p>
 * This class implements the interface which provides the menu manager with the
 * menu definition database files.
 * </p>
 * <p>
 * Both the IBM and Enterprise menu database files are resolved here.
 * </p>
 */
public class MenuManagerSourceFileLocator implements ISourceList {
	
	/**
	 * All three files are looked up under the TPFSHARE location, with only the filter name
	 * changing.
	 */
	private static final String IBM_CONFIG_FILE_NAME = "IBMActionFiles.xml"; //$NON-NLS-1$
	private static final String ENT_CONFIG_FILE_NAME = "ENTActionFiles.xml"; //$NON-NLS-1$
	private static final String ENT_CONFIG_REMOVAL_FILE_NAME = "ENTActionFileRemovals.xml"; //$NON-NLS-1$
	
	private static final boolean IS_FOLDER = true;
	private static final boolean MUST_EXIST = true;
	
	/** The associated XML element in the IBM config file */
	private Element IBMRootElement = null;
	/** The associated XML element in the Enterprise config file */
	private Element EnterpriseRootElement = null;
	
	/** the config files */
	private static ConnectionPath IBMConfigFile = null;
	/**
	 * The paths are static and built on first use. If TPFSHARE cannot be resolved, the field stays
	 * null and the next call tries again.
	 */
	private static ConnectionPath entConfigFile = null;
	private static ConnectionPath entRemovalFile = null;
   
	// ISourceList methods
	
	/**
	 * Returns set of menu definition sources.
	 */
	public FileObject[] addSources(FileObject[] existingEntries){
					
		// snarf the IBM list
		FileObject[] ibm_entries = 
			ConfigurationFileUtility.extractEntriesFrom(getIBMConfigFile(), !IS_FOLDER, this);
		// Read straight after the IBM extraction and before the removal file is parsed, so the
		// element belongs to the IBM file.
		IBMRootElement = ConfigurationFileUtility.getLastParsedElement();
		// process removal case
		FileObject[] removals = 
			ConfigurationFileUtility.extractEntriesFrom(getEntRemovalFile(), IS_FOLDER, this);
		// With no removal entries, the IBM list is used as it stands.
		if (removals != null  &&  removals.length > 0){	
			Vector revisedIBMEntries = new Vector();
			for (int i=0; i < ibm_entries.length; i++){
				boolean remove = false;
				for (int j=0; j < removals.length; j++){						
					// Matching uses exact filename equality. An IBM entry is dropped if any
					// removal entry matches it, so duplicate removal entries do no harm.
					if (ibm_entries[i].getFilename().equals(removals[j].getFilename())){
						remove = true; // if possibly partial paths, then use endsWith()
						break;
					}
				}
				
				if (!remove){
					revisedIBMEntries.addElement(ibm_entries[i]);
				}
			}
			
			// an array can't be shrunk, so copy the remaining entries into a new one
			ibm_entries = new FileObject[revisedIBMEntries.size()];
			revisedIBMEntries.toArray(ibm_entries);
		}       			
		// IBM entries are appended before the Enterprise ones, so the result lists the existing
		// entries, then IBM, then Enterprise.
		existingEntries = 
			ConfigurationFileUtility.appendFileObjectArrays(existingEntries, ibm_entries);
		
		// snarf the Enterprise list
		FileObject[] ent_entries = 
			ConfigurationFileUtility.extractEntriesFrom(getEntConfigFile(), !isReadOnly(entConfigFile), this);
		EnterpriseRootElement
		= ConfigurationFileUtility.getLastParsedElement();
		existingEntries = 
			ConfigurationFileUtility.appendFileObjectArrays(existingEntries, ent_entries);
		
		return existingEntries;
	}
	
	/**
	 * Returns false when no base item is found, so a file that cannot be resolved counts as
	 * writable.
	 */
	private boolean isReadOnly(ConnectionPath cp){
		boolean readOnly = false;
		ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(cp, false, true).getResult();
		
		if (baseFile != null){
			readOnly = !baseFile.canWrite();
		}

		return readOnly;
	}
	
	/**
	 * Removes the given menu definition entry from the set of source file entries.
	 * @param fileToRemove the given menu definition entry to remove
	 */
	public void removeFileEntry(FileObject fileToRemove) {
		
		// Look for the entry in the Enterprise source list
		boolean removed = false;
		// Only the Enterprise list is edited; IBM entries are never removed here. Nothing happens
		// until addSources has set the element. The file is rewritten only when an entry was
		// actually removed.
		if (EnterpriseRootElement != null) {
			removed = ConfigurationFileUtility.removeFileFromElement(EnterpriseRootElement, fileToRemove);
			if (removed) {
				ConfigurationFileUtility.writeToConfigurationFile(entConfigFile, EnterpriseRootElement);
			}
		}
	}
	
	/**
	 * Returns the entries of the IBM provided configuration file
	 * @return entries of the IBM provided configuration file
	 */
	public static FileObject[] getIBMProvidedFiles(){
					
		FileObject[] ibm_entries = null;
		ibm_entries = ConfigurationFileUtility.extractEntriesFrom(getIBMConfigFile(), !IS_FOLDER, null);
		return ibm_entries;
		
	}
	
	/**
	 * Returns the entries of the removal file
	 * @return entries of the removal file
	 */
	public static FileObject[] getIBMDeletedFiles(){
					
		FileObject[] ibm_remove_entries = null;
		ibm_remove_entries = ConfigurationFileUtility.extractEntriesFrom(getEntRemovalFile(), !IS_FOLDER, null);
		return ibm_remove_entries;
		
	}
	
	/**
	 * Returns the entries of the enterprise configuration file
	 */
	public static FileObject[] getEnterpriseProvidedFiles(){
					
		FileObject[] ent_entries = null;
		ent_entries = ConfigurationFileUtility.extractEntriesFrom(getEntConfigFile(), !IS_FOLDER, null);

		return ent_entries;
	}
	
	/**
	 * Returns IBM configuration file
	 * @return IBM configuration file
	 */
	public static ConnectionPath getIBMConfigFile() {
		// On EnvironmentVariableException the error is traced and null is returned, so callers
		// must handle a null path.
		if(IBMConfigFile == null){
			try{
				// validate TPFSHARE to get the right path
				ConnectionPath TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
				
				// create and return a ConnectionPath to the file
				IBMConfigFile = new ConnectionPath(TPFSHARE);
				IBMConfigFile.setFilter(IBM_CONFIG_FILE_NAME);
			} catch (EnvironmentVariableException e){
				TPFCorePlugin.writeTrace(MenuManagerSourceFileLocator.class.getName(), 
						NLS.bind("Can't locate IBM configuration file because TPFSHARE is not set correctly.  {0}", e.getMessage()), //$NON-NLS-1$
						20, Thread.currentThread());
					
			}
		}
		return IBMConfigFile;
 	}
	/**
	 * Returns Enterprise configuration file
	 * @return the Enterprise configuration file
	 */
	public static ConnectionPath getEntConfigFile() {
		if(entConfigFile == null){
			try{
				// validate TPFSHARE to get the right path
				ConnectionPath TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
				
				// create and return a ConnectionPath to the file
				entConfigFile = new ConnectionPath(TPFSHARE);
				entConfigFile.setFilter(ENT_CONFIG_FILE_NAME);
			} catch (EnvironmentVariableException e){
				TPFCorePlugin.writeTrace(MenuManagerSourceFileLocator.class.getName(), 
						NLS.bind("Can't locate IBM configuration file because TPFSHARE is not set correctly.  {0}", e.getMessage()), //$NON-NLS-1$
						20, Thread.currentThread());
					
			}
		}
		return entConfigFile;
	}
	/**
	 * Returns the Enterprise file removal list file
	 * @return the Enterprise file removal list file
	 */
	public static ConnectionPath getEntRemovalFile() {
		if(entRemovalFile == null){
			try{
				// validate TPFSHARE to get the right path
				ConnectionPath TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
				
				// create and return a ConnectionPath to the file
				entRemovalFile = new ConnectionPath(TPFSHARE);
				entRemovalFile.setFilter(ENT_CONFIG_REMOVAL_FILE_NAME);
			} catch (EnvironmentVariableException e){
				TPFCorePlugin.writeTrace(MenuManagerSourceFileLocator.class.getName(), 
						NLS.bind("Can't locate Enterprise removal configuration file because TPFSHARE is not set correctly.  {0}", e.getMessage()), //$NON-NLS-1$
						20, Thread.currentThread());
					
			}
		}
		return entRemovalFile;
	}
}
