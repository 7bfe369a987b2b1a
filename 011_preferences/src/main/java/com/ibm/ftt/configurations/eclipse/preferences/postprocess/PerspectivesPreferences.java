/*
 * Copies the default perspective setting from a locally stored Eclipse UI preferences file into
 * the running workbench after a configuration is applied. postProcess resolves the local folder
 * from the registered Eclipse preferences configuration file and reads the preferences file there.
 * It applies only the defaultPerspectiveId entry, first to the instance-scope preferences and then
 * to the live perspective registry. Any failure is logged rather than thrown.
 */
package com.ibm.ftt.configurations.eclipse.preferences.postprocess;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.core.IConfigurationConstants;
import com.ibm.ftt.configurations.eclipse.preferences.EclipsePreferencesConfigurationFile;
import com.ibm.ftt.configurations.eclipse.preferences.EclipsePreferencesReader;
import com.ibm.ftt.configurations.eclipse.preferences.PreferenceChangedElement;
import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;
import com.ibm.ftt.configurations.extensionpoints.IEclipsePreferencesPostprocess;

import java.io.File;
import java.util.HashMap;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.registry.PerspectiveRegistry;

public class PerspectivesPreferences implements IEclipsePreferencesPostprocess, IConfigurationConstants {

	public static final String COPY_RIGHT = 
		 "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2010, 2011 All rights reserved.  "+ //$NON-NLS-1$
	     "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Serves both as the base name of the local preferences file and as the instance-scope
	 * preference node name.
	 */
	String org_eclipse_ui_className = "org.eclipse.ui"; //$NON-NLS-1$
	
	public PerspectivesPreferences() {

	}
  
	public void postProcess(String profile) {

		try {
		
		  ConfigurationClassRegistry configClassRegistry = ConfigurationClassRegistry.getConfigurationClassRegistry();
		  EclipsePreferencesConfigurationFile preferencesConfigFile = (EclipsePreferencesConfigurationFile) configClassRegistry.getConfigurationFileClass("com.ibm.ftt.configurations.EclipsePreferences"); //$NON-NLS-1$
		  
		  // For a local path "/cfg" this resolves to "/cfg" + separator + "org.eclipse.ui.pref".
		  String localFile = preferencesConfigFile.getLocalPath()+File.separator+org_eclipse_ui_className+".pref"; //$NON-NLS-1$
		  
		  File local = new File(localFile);
		  // A missing file means there is nothing to apply, so the method ends quietly.
		  if(!local.exists()){
		  	return;
		  }
			
			EclipsePreferencesReader reader = new EclipsePreferencesReader();
			
			HashMap<String,PreferenceChangedElement> changedSet = reader.loadPreferences(localFile);
			// Only this one key is carried over; any other entry in the file is ignored.
			PreferenceChangedElement element = changedSet.get("defaultPerspectiveId"); //$NON-NLS-1$
			if(element == null){
				return;
			}
			
			InstanceScope instanceScope = new InstanceScope();
			IEclipsePreferences  pluginNode = instanceScope.getNode(org_eclipse_ui_className);
			pluginNode.put(element.getPreferenceKey(), element.getPreferenceValue());
			// Flushing persists the change to the instance store; without it the value would live
			// only in memory.
			pluginNode.flush();
			
	        IWorkbench workbench = PlatformUI.getWorkbench();
	        PerspectiveRegistry perspectiveRegistry = (PerspectiveRegistry)workbench.getPerspectiveRegistry();
	        // Updating the registry as well makes the running workbench use the new default, not
	        // just the stored preference.
	        perspectiveRegistry.setDefaultPerspective(element.getPreferenceValue());
			
		} catch (Throwable e) {
			// Catching Throwable also covers class-cast and runtime errors, and all are logged at
			// level 4 without being rethrown.
			LogUtil.log(4, "Exception in applying PerspectivesPreferences", "com.ibm.ftt.configurations.core", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
   }

}
