package com.ibm.ftt.configurations.eclipse.preferences;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.core.ConfigurationUtils;
import com.ibm.ftt.configurations.core.ConfigurationsCorePlugin;
import com.ibm.ftt.configurations.core.IConfigurationConstants;
import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;
import com.ibm.ftt.configurations.extensionpoints.IConfigurationRegistryConstants;

import java.util.HashMap;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 *
 * This class initializes the preference listener and loads the locally stored preference sets.
 *
 */
public class EclipsePreferences implements IConfigurationRegistryConstants,IConfigurationConstants {
	
	public static final String COPY_RIGHT =
		"  Licensed Materials - Property of Northwind, 5724-T07, Copyright Northwind Ltd. 2007" +
		" All rights reserved." +
		"  US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Northwind Ltd."
	;	
    
	/**
	 * Loads the changed and default sets from the local folders and hands the same two maps to the
	 * configuration file and to the listener, so changes the listener records are visible through
	 * the configuration file. Any Throwable is logged and swallowed, so a failure here never
	 * reaches the caller.
	 */
	public static void initialize() {
		try {
			ConfigurationClassRegistry configClassRegistry = ConfigurationClassRegistry.getConfigurationClassRegistry();
			
			// Get the instance of the "eclipse preferences" external view i.e. "Eclipse Preferences"
			EclipsePreferencesConfigurationFile preferencesConfigFile = (EclipsePreferencesConfigurationFile)configClassRegistry.getConfigurationFileClass("com.ibm.ftt.configurations.EclipsePreferences");
			
			if ((preferencesConfigFile == null) || (preferencesConfigFile.getLocalUpdatePath() == null)) {
				// No Eclipse Preferences configuration available, nothing to do
				return;
			} else {
				// Read local preference files(if any) and populate the "Changed Sets" in the class
		    	HashMap<String, HashMap<String,PreferenceChangedElement>> clientChangedSets = ImportManager.getLocalPreferencesFiles(preferencesConfigFile.getLocalUpdatePath());
		    	// A null result means no files were found. An empty map is still needed because
		    	// the listener calls get and put on this map without checking for null.
		    	if (clientChangedSets == null) {
		    		// It is possible that no files are available. In such a case, allocate just the HashMap and not any of the elements for the time being
		    		clientChangedSets = new HashMap<String, HashMap<String,PreferenceChangedElement>>(100);
		    	}
		    	// This is the same map instance the listener is given below, not a copy.
		    	preferencesConfigFile.setClientChangedSets(clientChangedSets);
		    	
		    	// Read local preference files(if any) from default folder and populate the "Default Sets" in the class
		    	HashMap<String, HashMap<String,PreferenceChangedElement>> clientDefaultSets = ImportManager.getLocalPreferencesFiles(preferencesConfigFile.getClientLocalPathForDefaultSets());
		    	if (clientDefaultSets == null) {
		    		// It is possible that no files are available. In such a case, allocate just the HashMap and not any of the elements for the time being
		    		clientDefaultSets = new HashMap<String, HashMap<String,PreferenceChangedElement>>(100);
		    	}
		    	preferencesConfigFile.setClientDefaultSets(clientDefaultSets);
		    	
		    	// Activate the listener
		    	EclipsePreferencesListener prefListener = new EclipsePreferencesListener(clientChangedSets, clientDefaultSets);
		    	// The listener is active before the refresh below, so any preference changes the
		    	// refresh makes are seen by the listener.
		    	prefListener.activate();

		    	// Refresh the Eclipse preferences when flagged to be refreshed
				if (ConfigurationUtils.isTobeRefreshed("com.ibm.ftt.configurations.EclipsePreferences")) {
					ImportManager preferenceMgr = new ImportManager();
					preferenceMgr.refreshEclipsePreferences();
					// The flag is cleared only after the refresh returns. If the refresh throws,
					// the flag stays set and the refresh runs again on the next initialize.
					ConfigurationUtils.setTobeRefreshed("com.ibm.ftt.configurations.EclipsePreferences",false);
				}
				
				// Default the notify option when it is not set yet
				IPreferenceStore store = ConfigurationsCorePlugin.getDefault().getPreferenceStore();
				// IPreferenceStore.getInt returns 0 for a key with no value, so 0 is treated as
				// "not set yet".
				if(store.getInt("notifyOption") == 0)
         		   store.setValue("notifyOption",2);     		

			}			
		} catch(Throwable e) {
			LogUtil.log(4,"Exception in earlyStartup() method of EclipsePreferences","com.ibm.ftt.configurations.core", e);
		}
	}
		
	// Writes the client default sets to the local default folder when group capability is enabled
	public static void finish() {
		try {
			ConfigurationClassRegistry configClassRegistry = ConfigurationClassRegistry.getConfigurationClassRegistry();
			
			// Get the instance of the "eclipse preferences" external view i.e. "Eclipse Preferences"
			EclipsePreferencesConfigurationFile preferencesConfigFile = (EclipsePreferencesConfigurationFile)configClassRegistry.getConfigurationFileClass("com.ibm.ftt.configurations.EclipsePreferences");
			
			// This is null when initialize returned early or failed before setting it. If the
			// configuration file itself is null, the call throws and the catch below only logs it.
			HashMap<String, HashMap<String, PreferenceChangedElement>> clientDefaultSets = preferencesConfigFile.getClientDefaultSets();

			if (ConfigurationUtils.isGroupCapabilityEnabled() && (clientDefaultSets != null)) {
				EclipsePreferencesWriter.createEclipsePreferenceFile(clientDefaultSets, preferencesConfigFile.getClientLocalPathForDefaultSets(), true);
			}
		}catch(Throwable e) {
			LogUtil.log(4,"Exception in finish() method of EclipsePreferences","com.ibm.ftt.configurations.core", e);
		}
	}
}
