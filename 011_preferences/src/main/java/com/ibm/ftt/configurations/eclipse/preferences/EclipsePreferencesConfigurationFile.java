package com.ibm.ftt.configurations.eclipse.preferences;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.core.IConfigurationConstants;
import com.ibm.ftt.configurations.file.ConfigurationFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferenceFilter;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.rse.services.files.IHostFile;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.preferences.PreferenceTransferElement;
import org.eclipse.ui.internal.preferences.PreferenceTransferManager;

/**
 * ConfigurationFile Implementation for preference changes
 */
public class EclipsePreferencesConfigurationFile extends ConfigurationFile implements IConfigurationConstants {
	public static final String COPY_RIGHT =
		"  Licensed Materials - Property of Northwind, 5724-T07, Copyright Northwind Ltd. 2008, 2014" +
		" All rights reserved." +
		"  US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Northwind Ltd."
	;	
	//Used to store the changed collections for the client
	private HashMap<String, HashMap<String, PreferenceChangedElement>> clientChangedSets;
	//Used to store the default set for the client
	private HashMap<String, HashMap<String, PreferenceChangedElement>> clientDefaultSets;
	//Used to store the changed collections for the server
	private HashMap<String, HashMap<String, PreferenceChangedElement>> serverChangedSets;
	private long timeOfLastLoad=0;
	private HashMap<String, List<PreferenceTransferElement>> pluginIdToTransferMap = null;
	 
	public EclipsePreferencesConfigurationFile() {
		super();
	}

	/**
	 * Only the changed sets are passed on, as the same map instance. The new instance keeps its
	 * own default and server sets.
	 */
	public void createInstancePostProcess(ConfigurationFile configFileNew) {
		((EclipsePreferencesConfigurationFile)configFileNew).setClientChangedSets(clientChangedSets);
	}
	
	public void delete() {
		// Send the client default sets to the server preferences
		ImportManager importManager = new ImportManager();
		// This passes null when initialize never set the default sets.
		importManager.updateServerPreferences(clientDefaultSets);
	}

	/**
	 * Defines an accessor for the client's changed preference sets
	 * @return The clientChangedSets
	 */
	public HashMap<String, HashMap<String, PreferenceChangedElement>> getClientChangedSets() {
		return clientChangedSets;
	}

	/**
	 * Defines an accessor for the client's default preference sets
	 * @return The clientDefaultSets
	 */
	public HashMap<String, HashMap<String, PreferenceChangedElement>> getClientDefaultSets() {
		return clientDefaultSets;
	}

	/**
	 * Defines an accessor for the server's changed preference sets
	 * @return The serverChangedSets
	 */
	public HashMap<String, HashMap<String, PreferenceChangedElement>> getServerChangedSets() {
		return serverChangedSets;
	}

	/**
	 * Defines a mutator for the client's changed preference sets
	 * @param clientChangedSets The clientChangedSets to set.
	 */
	public void setClientChangedSets(HashMap<String, HashMap<String, PreferenceChangedElement>> clientChangedSets) {
		this.clientChangedSets = clientChangedSets;
	}

	/**
	 * Defines a mutator for the client's default preference sets
	 * @param clientDefaultSets The clientDefaultSets to set.
	 */
	public void setClientDefaultSets(HashMap<String, HashMap<String, PreferenceChangedElement>> clientDefaultSets) {
		this.clientDefaultSets = clientDefaultSets;
	}

	/**
	 * Defines a mutator for the server's changed preference sets
	 * @param serverChangedSets The serverChangedSets to set.
	 */
	public void setServerChangedSets(HashMap<String, HashMap<String, PreferenceChangedElement>> serverChangedSets) {
		this.serverChangedSets = serverChangedSets;
	}
	
	public String getClientLocalPathForDefaultSets() {
		// For example, a local path "/p" gives "/p/client/default" on a system whose separator is
		// "/".
		return getLocalPath()+java.io.File.separator+"client"+java.io.File.separator+"default";
	}

	/**
	 * Returns a single row holding the files directly in parent whose extension equals the
	 * extension of the local file mask. The refresh picks up files written outside the workspace
	 * API. On CoreException the files gathered so far are returned, possibly none, and the result
	 * is never null.
	 */
	protected IFile[][] getDefaultContents(IContainer parent) {
		String fileExtension = new Path(getLocalFileMask()).getFileExtension();
		ArrayList<IFile> fileList = new ArrayList<IFile>(); 
		try {
			parent.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
			IResource[] files = parent.members();
			if (files != null){
				for (IResource file:files){
					// Files without an extension are skipped, and the extension match is
					// case-sensitive.
					if (file.getType() == IResource.FILE && file.getFileExtension() != null && file.getFileExtension().equals(fileExtension)) {
						fileList.add((IFile)file);
					}
				}
			}
		} catch (CoreException e) {
			LogUtil.log(4,"Exception in EclipsePreferencesConfigurationFile","com.ibm.ftt.configurations.core",e);
		}		
		return new IFile[][]{fileList.toArray(new IFile[fileList.size()])};
	}
	
	public String getResourceLabel(Object resource) {
		String label = ""; //$NON-NLS-1$
		if (resource instanceof IResource){
			// For example, "org.eclipse.ui.prefs" gives the label "org.eclipse.ui".
			label =  new Path(((IResource)resource).getName()).removeFileExtension().toString();
		}
		else if (resource instanceof IHostFile){
			label =  new Path(((IHostFile)resource).getName()).removeFileExtension().toString();
		}
		return label;
	}
	
	/**
	 * The file name without its extension is used as a plugin id. The result is the names of that
	 * plugin's transfer elements joined by "; ". It is empty for other resource types or when no
	 * element matches.
	 */
	public String getResourceDescription(Object resource) {
		String description = ""; //$NON-NLS-1$
		String key = null;

		if (resource instanceof IResource) {
			// get the preference file name without the file extension
			key = new Path(((IResource) resource).getName()).removeFileExtension().toString();
		}
		else if (resource instanceof IHostFile) {
			// get the preference file name without the file extension
			key = new Path(((IHostFile) resource).getName()).removeFileExtension().toString();
		}
		
		if (key != null) {
			loadPluginIdToTransferMap();
			
			// find the name and description from preference transfer element based on plugin ID
			List<PreferenceTransferElement> pteList = pluginIdToTransferMap.get(key);
		
			if(pteList!=null){
				// Lists are only created holding one element, so index 0 always exists.
				description = pteList.get(0).getName();
				for (int i = 1; i < pteList.size(); i++){
					description += "; "+pteList.get(i).getName();
				}
				return description;
			}
			
		}
		return description;
	}

	// Map plugin IDs to the preference transfer elements matching instance preferences, reloaded at most once a second
	protected void loadPluginIdToTransferMap() {
		
		// The map is rebuilt at most once a second. Within that window, callers reuse the previous
		// map. The first call always loads because timeOfLastLoad starts at 0.
		if((System.currentTimeMillis()-timeOfLastLoad)>1000){
			timeOfLastLoad= System.currentTimeMillis();

			// The map is replaced before the loop. If a CoreException stops the loop, the map
			// stays partly filled until the next reload.
			pluginIdToTransferMap = new HashMap<String, List<PreferenceTransferElement>>();
			PreferenceTransferElement[] elements = PreferenceTransferManager.getPreferenceTransfers();
			// A one-slot array is reused so that each element's filter is tested on its own.
			IPreferenceFilter[] filters = new IPreferenceFilter[1];
			IPreferencesService service = Platform.getPreferencesService();
			
			try{
				for (int i = 0; i < elements.length; i++) {				
				
					PreferenceTransferElement element = elements[i];
					filters[0] = element.getFilter();
							
					IPreferenceFilter[] matches = 
						service.matches((IEclipsePreferences) service.getRootNode().node(InstanceScope.SCOPE), filters);
					// Only elements whose filter matches the current instance-scope preferences
					// are kept, grouped by plugin id.
					if (matches.length > 0) {
				
						String pluginId = element.getPluginId();
					
						List<PreferenceTransferElement> transferList = pluginIdToTransferMap.get(pluginId);
					
						if (transferList!=null){
						
							transferList.add(element);
							pluginIdToTransferMap.put(pluginId, transferList);
						}
						else{
							List<PreferenceTransferElement> newList = new ArrayList<PreferenceTransferElement>();
							newList.add(element);
							pluginIdToTransferMap.put(pluginId, newList);
						}
					}
				}		
		
			}catch(CoreException e){
				WorkbenchPlugin.log(e.getMessage(), e);
			}		
		}
	}
	
}
