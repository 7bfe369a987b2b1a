package com.ibm.ftt.configurations.eclipse.preferences;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.core.ConfigurationUtils;
import com.ibm.ftt.configurations.core.IConfigurationConstants;
import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.INodeChangeListener;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.NodeChangeEvent;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.PreferenceChangeEvent;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 *
 * This class listens to changes of the Eclipse preferences and records the changed
 * and default values of the instance preferences.
 */
public class EclipsePreferencesListener  implements IConfigurationConstants{
	
	public static final String COPY_RIGHT =
		"  Licensed Materials - Property of Northwind, 5724-T07, Copyright Northwind Ltd. 2007, 2015" +
		" All rights reserved." +
		"  US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Northwind Ltd."
	;	

	private static Object listenerLock = new Object();
	private static boolean listenerLocked = false;
	private static String localClientPath;
	/**
	 * These maps are static and are set by the constructor. Creating another listener replaces
	 * them for every instance.
	 */
	private static HashMap<String, HashMap<String, PreferenceChangedElement>> preferenceChangedSets;
	//This set holds, per plugin, the default values of the preferences that were changed
	private static HashMap<String, HashMap<String, PreferenceChangedElement>> preferenceDefaultSets;
	/**
	 * Keyed by node name only. The first node cached for a name is kept, and later nodes with the
	 * same name are ignored.
	 */
	private static HashMap<String, IEclipsePreferences> preferencesNodes = new HashMap<String, IEclipsePreferences>(200);

	//Node change listener to know about the changes happening to any of the preferences. It is only used for easing the "addListener" method
	private final PreferencesChangeListener prefListener = new PreferencesChangeListener();
	
    /**
     * Stores the maps in the static fields. It does not copy them, so the caller's maps are the
     * ones that get updated.
     */
    public EclipsePreferencesListener(HashMap<String, HashMap<String,PreferenceChangedElement>> changedSets, HashMap<String, HashMap<String,PreferenceChangedElement>> defaultSets) {
    	preferenceChangedSets 	= changedSets;
    	preferenceDefaultSets 	= defaultSets;
    }
    
    public void activate() {
    	IEclipsePreferences rootNode = Platform.getPreferencesService().getRootNode();
    	try {
    		// Store the given preference file path
   			ConfigurationClassRegistry configClassRegistry = ConfigurationClassRegistry.getConfigurationClassRegistry();
   			// Get the instance of this file - "eclipsePreferences"
   			EclipsePreferencesConfigurationFile preferencesConfigFile = (EclipsePreferencesConfigurationFile)configClassRegistry.getConfigurationFileClass("com.ibm.ftt.configurations.EclipsePreferences");
   			// Get the file path and store it in the static private variable
   			localClientPath = preferencesConfigFile.getLocalUpdatePath();
    		// Walks the whole existing tree once. Nodes created later get their listeners through
    		// added().
    		addListeners(rootNode);
		} catch (CoreException e) {
			LogUtil.log(4,"Exception in EclipsePreferencesListener","com.ibm.ftt.configurations.core",e);
		}
    }
    /**
     * @return Returns the local preference changed objects elements HashMap.
     * NOTE: Since it is a static element, it is not cleared when a new listener is not created.
     */
    public static HashMap<String, HashMap<String, PreferenceChangedElement>> getChangedPreferences() {
        return preferenceChangedSets;
    }
    
    /**
     * @return Returns the preferences nodes HashMap
     */
    public static HashMap<String, IEclipsePreferences> getPreferencesNodes() {
		return preferencesNodes;
	}
    
	private void addListeners(IEclipsePreferences node) throws CoreException {
		
		addListener(node);
		try {
			// A BackingStoreException skips only this node's children. The parent's loop carries
			// on with the next sibling.
			String[] childNames = node.childrenNames();
			for (String childName : childNames)
			{
				IEclipsePreferences child = (IEclipsePreferences)node.node(childName);
				addListeners(child);
			}
		} catch (BackingStoreException e) {
			LogUtil.log(4,"Exception in EclipsePreferencesListener","com.ibm.ftt.configurations.core",e);
		}
		
	}
	
	private void addListener(IEclipsePreferences node) {
		node.addNodeChangeListener(prefListener);
		node.addPreferenceChangeListener(prefListener);
		
		//Set the RSE socket read timeout default on Windows with OS version 6.x
		if(System.getProperty("os.name").startsWith("Windows") && System.getProperty("os.version").startsWith("6.") && 
				node.name().equals("org.eclipse.rse.ui") && node.absolutePath().startsWith("/default")) {
			node.put("org.eclipse.rse.connectorservice.dstore.ui.preferences.socketreadtimeout", "60000");
		} 

		//Initialize the node cache		
		if (node.absolutePath().startsWith("/" + InstanceScope.SCOPE + "/")) {
			String nodeKey = node.name();
			IEclipsePreferences prefNode = preferencesNodes.get(nodeKey);
			if (prefNode == null) {
				// Only absent names are put, so the first node seen for a name stays cached.
				preferencesNodes.put(nodeKey, node);
			}
		}
	}
	
    private class PreferencesChangeListener implements INodeChangeListener, IPreferenceChangeListener {
    	/* (non-Javadoc)
    	 * @see org.eclipse.core.runtime.preferences.IEclipsePreferences.INodeChangeListener#added(org.eclipse.core.runtime.preferences.IEclipsePreferences.NodeChangeEvent)
    	 */
    	public void added(NodeChangeEvent event) {
    		// add listeners on newly created nodes
    		IEclipsePreferences childNode = (IEclipsePreferences)event.getChild();
    		// Without this, changes under nodes created after activation would not be recorded.
    		addListener(childNode);
    	}

    	/* (non-Javadoc)
    	 * @see org.eclipse.core.runtime.preferences.IEclipsePreferences.INodeChangeListener#removed(org.eclipse.core.runtime.preferences.IEclipsePreferences.NodeChangeEvent)
    	 */
    	public void removed(NodeChangeEvent event) {
    	}

    	/* (non-Javadoc)
    	 * @see org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener#preferenceChange(org.eclipse.core.runtime.preferences.IEclipsePreferences.PreferenceChangeEvent)
    	 */
    	public void preferenceChange(PreferenceChangeEvent event) { 
    		//Only the instance preferences are recorded
    		String newValue = null;
    		// The first path segment is skipped. For example, "/instance/org.eclipse.ui/a/b" with
    		// event key "k" gives classId "org.eclipse.ui" and key "a/b/k". The path
    		// "/instance/org.eclipse.ui" gives key "k".
    		if(event.getNode().absolutePath().startsWith("/" + InstanceScope.SCOPE + "/")) {
    			StringTokenizer tokenizer = new StringTokenizer(event.getNode().absolutePath(),"/");
    			tokenizer.nextToken(); //Skip the "instance" token and get the plugin_id
    			String classId = tokenizer.nextToken();
    			String key = null;
    			if(tokenizer.hasMoreTokens()) {
    				key = tokenizer.nextToken();
    				while(tokenizer.hasMoreTokens()) key += "/"+tokenizer.nextToken();
    				key += "/"+event.getKey();
    			} else {
    				key = event.getKey();
    			}
    			
    			// A null new value, meaning the preference was removed, is kept as null. Other
    			// values are trimmed.
    			if(event.getNewValue()!=null) newValue = event.getNewValue().toString().trim();
    			
    			// The CDT common source containers preference is not recorded
    			if(classId.equals("org.eclipse.cdt.debug.core") && key.equals("org.eclipse.cdt.debug.core.cDebug.common_source_containers")) return;    			
    			
    			// The launch perspectives preference is not recorded
    			if (key.equals("org.eclipse.debug.ui.PREF_LAUNCH_PERSPECTIVES")) return;
    			
    			// The RSE connection order and user id per key preferences are not recorded
    			if (key.equals("org.eclipse.rse.preferences.order.connections") || key.equals("useridperkey")) return;
    			
    			// The "hunks" preferences of the team filesystem plugins are not recorded
    			if (classId.startsWith("com.ibm.team.filesystem") && key.startsWith("hunks")) return;
    			
    			// A removed UIActivities key of the workbench is recorded as "true" instead of
    			// null.
    			if ((newValue == null) && (classId.equals("org.eclipse.ui.workbench"))) {
    				if (key.startsWith("UIActivities")) {
    					//Always set the value to true so that the preference change can be picked up
    					newValue = "true";
    				}
    			}
    			PreferenceChangedElement changed = new PreferenceChangedElement(classId, key, newValue);
    		
    			HashMap<String, PreferenceChangedElement> changedSet = preferenceChangedSets.get(classId);
    			if(changedSet==null) { 
    				changedSet = new HashMap<String, PreferenceChangedElement>(10);
    				changedSet.put(key, changed);
    				preferenceChangedSets.put(classId, changedSet);
    			}
    			else {
    				PreferenceChangedElement oldSet = changedSet.get(key);
    				// If the recorded value is unchanged, whether both are null or both are equal,
    				// the method returns before the file is written or the default is recorded.
    				if(oldSet!=null)
    					if((oldSet.getPreferenceValue()==null)&& (newValue==null)) return;
    					else
    						if((oldSet.getPreferenceValue()!=null)&&(newValue!=null) && (oldSet.getPreferenceValue().equals(newValue))) return;
    				changedSet.put(key, changed);
    			}
    		
    			//Write the preferences of this plugin to the local client folder
    			EclipsePreferencesWriter.createEclipsePreferenceFile(localClientPath, classId, changedSet);
                
    			//Record the default value of the changed preference
    			saveDefaultPreferences(classId, key);
    		}
    	}
    	
    	/**
    	 * Records the default-scope value of the changed key, but only while group capability is
    	 * enabled.
    	 */
    	private void saveDefaultPreferences(String classId, String key){
    		
    		if(!ConfigurationUtils.isGroupCapabilityEnabled()) return;
    		
    		HashMap<String, PreferenceChangedElement> changedSet = preferenceDefaultSets.get(classId);
   			
   			Preferences defaultNode = 
    			Platform.getPreferencesService().getRootNode().node(DefaultScope.SCOPE).node(classId);
   			// A key with no default is stored as "", never as null.
   			String defaultValue = defaultNode.get(key,"");
   			PreferenceChangedElement changed = new PreferenceChangedElement(classId, key, defaultValue);
    		
    		if(changedSet==null) { 
    			changedSet = new HashMap<String, PreferenceChangedElement>(10);
    			changedSet.put(key, changed);
    			preferenceDefaultSets.put(classId, changedSet);
    		}
    		else {
    			PreferenceChangedElement oldSet = changedSet.get(key);
    			if(oldSet!=null)
    				if((oldSet.getPreferenceValue()==null)&& (defaultValue==null)) return;
    				else
    					if((oldSet.getPreferenceValue()!=null)&&(defaultValue!=null) && (oldSet.getPreferenceValue().equals(defaultValue))) return;
    			changedSet.put(key, changed);
    		}
    	}
 	}
}
