package com.ibm.tpf.menumanager.core;

import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.common.DefaultUserConfiguration;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.Preferences;

/**
 * Before preferences are applied, merges the files listed under "fileList" into the user
 * configuration file and resets the menu interface.
 */
public class PreferenceModifyListener extends
		org.eclipse.core.runtime.preferences.PreferenceModifyListener {

	public IEclipsePreferences preApply(IEclipsePreferences node) {
		Preferences pref = node.node("/instance/com.ibm.tpf.menumanager");

		if (pref != null) {
			// An absent or empty "fileList" skips the merge, and the node is passed on unchanged.
			String fileList = pref.get("fileList", "");
			
			// this key is used on apply or restore of a preference page
			if (fileList != null && fileList.length() > 0)
			{
				// start from the contributed default files
				FileObject[] fileEntries = new FileObject[0];
				
				DefaultUserConfiguration defaultConfigContributor = new DefaultUserConfiguration();
				// Default files go first, so the merged list keeps defaults ahead of preference
				// entries.
				fileEntries = defaultConfigContributor.addSources(fileEntries);
				
				// now go through the preference string and get the file entries for that menu
				FileObject[] fobjs = ConfigurationFileUtility.getFilesFromPreferences(fileList, defaultConfigContributor);
				
				// if file has been added in preference we need to add it!
				// only way to do this is manually through arrays.
				Vector files = new Vector();
				
				if (fileEntries != null ){
					files.addAll(Arrays.asList(fileEntries));
				}
				
				// look for the added files
				for(int i=0; i< fobjs.length; i++){
					// A preference file is added only if it is neither a default entry nor already
					// in the list, so duplicates are dropped.
					boolean foundFile = false;

					if (fileEntries != null ){
						for (int j = 0; j<fileEntries.length; j++){
							if (fileEntries[j].equals(fobjs[i])){
								foundFile = true;
								break;
							}
						}
					}
					
					if (!foundFile){
						// if it is has not already been added, then do so
						
						if (!files.contains(fobjs[i])){
							files.add(fobjs[i]);
						}
					}
				}
				// write out the config file
				ConfigurationFileUtility.reWriteDefaultUserConfigFile((FileObject[])files.toArray(new FileObject[files.size()]));
				
				// save it
				ConfigurationFileUtility.saveUserConfigurationFile();
	
				// reload the interface
				MenuAccessInterface.getInstance().reset();
			}
		}

		// Always delegates, whether or not a merge happened.
		return super.preApply(node);
	}	
}
