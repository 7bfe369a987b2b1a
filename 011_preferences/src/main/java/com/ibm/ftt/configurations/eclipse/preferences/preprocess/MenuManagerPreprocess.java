/*
 * Rewrites a menu-file preference so that it points at copies uploaded to a remote host instead of
 * local files. preProcess splits the comma-separated preference value, uploads each named local
 * file to the key-mapping container for the Eclipse preferences, and rebuilds the value with
 * remote-style paths before storing it back on the event.
 */
package com.ibm.ftt.configurations.eclipse.preferences.preprocess;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.core.ConfigurationUtils;
import com.ibm.ftt.configurations.core.IConfigurationConstants;
import com.ibm.ftt.configurations.eclipse.preferences.PreferenceChangedElement;
import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;
import com.ibm.ftt.configurations.extensionpoints.IConfigurationStore;
import com.ibm.ftt.configurations.store.keymapping.KeyMappingConfigurationFile;
import com.ibm.ftt.configurations.store.keymapping.KeyMappingElement;

import java.io.File;
import java.util.StringTokenizer;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class MenuManagerPreprocess implements IConfigurationConstants {

	public static final String COPY_RIGHT = 
		 "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2010 All rights reserved.  "+ //$NON-NLS-1$
	     "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Mutates the event in place; the subsystem supplies the host alias for the store and mapping
	 * lookups and the host name for the rebuilt paths.
	 */
	public static void preProcess(PreferenceChangedElement event, ISubSystem subSystem){
		String value = event.getPreferenceValue();
		ConfigurationClassRegistry configRegistry = ConfigurationClassRegistry.getConfigurationClassRegistry();	
		IConfigurationStore configStore = 
			configRegistry.getStore(
					ConfigurationUtils.getStoreId("com.ibm.ftt.configurations.EclipsePreferences", //$NON-NLS-1$
								   				  subSystem.getHostAliasName()),
					subSystem);
	    
		KeyMappingConfigurationFile keyMappingConfigFile =
			(KeyMappingConfigurationFile)configRegistry.findConfigurationFile("com.ibm.ftt.configurations.keymapping", //$NON-NLS-1$
																										   "", subSystem.getHostAliasName()); //$NON-NLS-1$
			
		// The container path of this mapping element is the remote destination folder for every
		// upload.
		KeyMappingElement element = keyMappingConfigFile.getKeyMappingElement("com.ibm.ftt.configurations.EclipsePreferences"); //$NON-NLS-1$
			
		String newValue = ""; //$NON-NLS-1$
		StringTokenizer tokenizer = new StringTokenizer(value,","); //$NON-NLS-1$
		while(tokenizer.hasMoreTokens()){
			String menuPath = tokenizer.nextToken();
			int idx = menuPath.indexOf(":::"); //$NON-NLS-1$
			// Each entry must contain ":::", because otherwise indexOf returns -1 and substring
			// throws StringIndexOutOfBoundsException.
			String path = menuPath.substring(0,idx);
			
			File iofile = new File(path);
			try {
				String[] fileNames = {iofile.getName()};
				// Sends one file at a time, using its parent directory as the source folder.
				configStore.uploadMultiple(iofile.getParent() , element.getContainerPath() , fileNames, "UTF-8"); //$NON-NLS-1$
			} catch (SystemMessageException e) {
				// A failed upload is only logged, and the entry is still rewritten to its remote
				// path below.
				LogUtil.log(4,"Exception in uploadMultiple", "com.ibm.ftt.configurations.core", e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		
			// Entries are joined with commas, matching the input separator. For host "h",
			// container "/u/cfg" and entry "C:/m/a.xml:::1", the result is "\\h/u/cfg/a.xml:::2".
			if(newValue.length() == 0){
				newValue = "\\\\" + subSystem.getHost().getHostName() + element.getContainerPath() + "/" + iofile.getName()+":::2"; //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				newValue = newValue + ",\\\\" + subSystem.getHost().getHostName() + element.getContainerPath() + "/" + iofile.getName()+":::2"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		// An empty or comma-only input yields no tokens, so the preference becomes the empty
		// string.
		event.setPreferenceValue(newValue);
	}
	
}
