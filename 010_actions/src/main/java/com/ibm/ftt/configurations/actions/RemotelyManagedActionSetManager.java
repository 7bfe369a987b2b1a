/*
 * Singleton that ties supplemental actions to action sets and decides whether they are enabled for
 * the system behind a selection. The constructor reads two extension points once: the actions are
 * loaded first, then the action sets that refer to them by id. When a subsystem connects, a
 * background job checks SAF access for each set and stores a per-system flag in that set.
 * Disconnecting clears those flags and the access-control cache. isActionEnabled reads the stored
 * flags, and every piece of state lives in static maps shared across threads.
 */
package com.ibm.ftt.configurations.actions;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;
import com.ibm.ftt.configurations.extensionpoints.IConfigurationAccessControl;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * 
 * Loads and manages remotely managed action sets and supplemental actions.
 * 
 *
 */
public class RemotelyManagedActionSetManager {
	
    public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Corp, 5724-T07, Copyright Example Corp. 2012, 2013 " +
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
	"Schedule Contract with Example Corp.";

    /**
     * Keyed by host name. A system gets true once its connect job has finished and false after a
     * disconnect has been handled. All access locks this map, because the connect job runs on a
     * worker thread.
     */
    private static HashMap<String, Boolean> _connectionProcessed = new HashMap<String, Boolean>();
	private static RemotelyManagedActionSetManager _actionSetManager = null;
	/**
	 * Supplemental actions, keyed by the unique identifier of the extension that contributed them.
	 */
	private static HashMap<String, RemotelyManagedAction> _actions = null;
	/**
	 * Keyed by set label, so a later set with the same label replaces an earlier one.
	 */
	private static HashMap<String, RemotelyManagedActionSet> _actionSets = null;
	/**
	 * Maps a supplemental action id to its existingClass attribute. getActions matches this
	 * attribute against the runtime class name of a source action.
	 */
	private static HashMap<String, String> _supplementToExistingActionMap = null;
	
		
	/**
	 * loadActionSets calls loadActions first, because parsing the sets looks actions up by id in
	 * _actions.
	 */
	private RemotelyManagedActionSetManager () {
		loadActionSets();
	}
	
	
	/**
	 * Returns a handle to the action set manager.
	 * 
	 * @return
	 */
	public synchronized static RemotelyManagedActionSetManager getActionSetManager () {
		// The method is synchronized, so concurrent first calls create only one instance and the
		// extensions are parsed once.
		if (_actionSetManager == null) {
			_actionSetManager = new RemotelyManagedActionSetManager();
		}
		return _actionSetManager;
	}

	
	/**
	 * Returns a boolean indicating whether or not this action is enabled.
	 * 
	 * @param sourceAction
	 * @param selectedItems
	 * @return
	 */
	public boolean isActionEnabled (Object sourceAction, Object[] selectedItems) {

		// A null system comes from an empty selection, items on different systems, or an item that
		// is not remote. In any of these cases no gating applies and the action stays enabled.
		IOSImage system = getSystem(selectedItems);
		if (system == null) {
			return true;
		} else {
			List<RemotelyManagedAction> actions = getActions(sourceAction);
			Iterator<RemotelyManagedAction> i = actions.iterator();
			while (i.hasNext()) {
				RemotelyManagedAction action = i.next();
				List<RemotelyManagedActionSet> actionSets = getActionSets(action);
				Iterator<RemotelyManagedActionSet> j = actionSets.iterator();
				while (j.hasNext()) {
					RemotelyManagedActionSet actionSet = j.next();
					// One disabled containing set is enough to disable the action. For example, a
					// type ON set with no SAF result stored for this system falls back to false in
					// isEnabledForSystem.
					if (isActionSetEnabled(actionSet, system) == false) {
						Trace.trace(this, "com.ibm.ftt.configurations.core", 1, 
								    "ActionSetManager#isActionEnabled() - Action " + action.getId() + " is disabled because action " +
								    "set " + actionSet.getLabel() + " is disabled on system " + system.getName());						
						return false;
					}
				}
				// The action's own check on the selection runs only after its sets have passed,
				// and it can still veto.
				if (action.isEnabled(selectedItems) == false) {
					Trace.trace(this, "com.ibm.ftt.configurations.core", 1, 
							    "ActionSetManager#isActionEnabled() - Action " + action.getId() + " is disabled because " +
							    "the selected items are not supported: " + selectedItems);
					return false;
				}
			}
		}
		// Also reached when no supplemental action targets the source action, so unrelated actions
		// stay enabled.
		return true;
	}
	
	
	/**
	 * Returns all remotely managed actions which supplement the given existing action.
	 * 
	 * @param sourceAction
	 * @return
	 */
	public List<RemotelyManagedAction> getActions (Object sourceAction) {
		ArrayList<RemotelyManagedAction> actions = new ArrayList<RemotelyManagedAction>();
		// The match uses the fully qualified runtime class name. containsValue serves as a quick
		// test before the full scan of keys.
		String sourceActionName = sourceAction.getClass().getName();
		if (_supplementToExistingActionMap.containsValue(sourceActionName)) {
			Iterator<String> i = _supplementToExistingActionMap.keySet().iterator();
			while (i.hasNext()) {
				String actionName = i.next();
				if (_supplementToExistingActionMap.get(actionName).equals(sourceActionName)) {
					// loadActions always puts an id into both maps together, so this lookup finds
					// an action.
					actions.add(_actions.get(actionName));
				}
			}
			return actions;
		} else {
			return actions;
		}
	}
	
	
	/**
	 * Returns all remotely managed action sets.
	 * 
	 * @return
	 */
	public List<RemotelyManagedActionSet> getActionSets () {
		// Returns a fresh ArrayList, which getActionSets(RemotelyManagedAction) relies on when it
		// casts the result.
		return new ArrayList<RemotelyManagedActionSet>(_actionSets.values());
	}
	
	
	/**
	 * Returns all action sets containing the given action.
	 * 
	 * @param action
	 * @return
	 */
	public List<RemotelyManagedActionSet> getActionSets (RemotelyManagedAction action) {
		ArrayList<RemotelyManagedActionSet> matchingSets = new ArrayList<RemotelyManagedActionSet>();
		ArrayList<RemotelyManagedActionSet> actionSets = (ArrayList<RemotelyManagedActionSet>) getActionSets();
		Iterator<RemotelyManagedActionSet> i = actionSets.iterator();
		RemotelyManagedActionSet currentSet = null;
		while (i.hasNext()) {
			currentSet = i.next();
			// loadActionSets attaches each action to at most one set, so this list normally holds
			// zero or one set.
			if (currentSet.contains(action)) {
				matchingSets.add(currentSet);
			}
		}
		return matchingSets;
	}
	
	
	/**
	 * Returns true if the given action set is enabled for the given system.
	 * 
	 * @param set
	 * @param system
	 * @return
	 */
	public boolean isActionSetEnabled (RemotelyManagedActionSet set, IOSImage system) {
		// Uses the system's IP address as the key into the set's per-system map.
		return set.isEnabledForSystem(getSystemName(system));
	}
	
	
	/**
	 * Called when a given system has connected. Checks SAF resource access to
	 * determine which actions sets should be enabled for the given system.
	 * 
	 * @param ss
	 */
	public void systemConnected (ISubSystem ss) {
		final ISubSystem subSystem = ss;
		// The SAF checks run in a Job rather than on the caller's thread. The subsystem is
		// captured through a final local variable.
		Job job = new Job("Check remotely managed action status") {
			protected IStatus run(IProgressMonitor monitor) {
				
		        ConfigurationClassRegistry configRegistry = ConfigurationClassRegistry.getConfigurationClassRegistry();
				// If no "saf" access control is registered, no flags are stored and each set falls
				// back to its type-based default. The connection is still marked processed below.
				IConfigurationAccessControl accessControl = configRegistry.getConfigurationAccessControl("saf");
				if (accessControl != null) {
					Iterator<RemotelyManagedActionSet> i = _actionSets.values().iterator();
					while (i.hasNext()) {
						RemotelyManagedActionSet currentSet = i.next();
						String type = currentSet.getType();
						// With type ON, label Tools and platform ZOS, the resource name is
						// "FEK.USR.ON.Tools.ZOS".
						String resourceName = "FEK.USR" + "." + type + "." + currentSet.getLabel() + "." + currentSet.getPlatform();
						// Exactly one resource is checked, so only enabled[0] is read.
						boolean enabled[] = accessControl.checkResourceAccess(new String[]{resourceName}, subSystem);
						Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSetManager#systemConnected() - Read access to profile " + resourceName + " is " + enabled[0]);
						// For an ON set, read access turns the set on. For an OFF set, read access
						// turns it off. Any other type is enabled regardless of access.
						if (type.equalsIgnoreCase("ON")) {
							currentSet.setEnabledForSystem(getSystemName(subSystem), enabled[0]);
							Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSetManager#systemConnected() - Setting enabled to " + enabled[0] + " for action set " + currentSet.getLabel() + " with type " + currentSet.getType());
						} else if (type.equalsIgnoreCase("OFF")) {
							currentSet.setEnabledForSystem(getSystemName(subSystem), !enabled[0]);
							Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSetManager#systemConnected() - Setting enabled to " + !enabled[0] + " for action set " + currentSet.getLabel() + " with type " + currentSet.getType());
						} else {
							currentSet.setEnabledForSystem(getSystemName(subSystem), true);
							Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSetManager#systemConnected() - Setting enabled to true for action set " + currentSet.getLabel() + " with unknown type " + currentSet.getType());
						}
					}
				}
				// Set only after every action set has been evaluated, so a true value from
				// isConnectionProcessed means the flags are in place.
				setConnectionProcessed(getSystemName(subSystem), true);
				return Status.OK_STATUS;
			}
		};
			
		// A system job is not shown to the user in progress views.
		job.setSystem(true);
		job.schedule();
	}
	
	
	/**
	 * Called when a given system has disconnected.
	 * 
	 * @param subSystem
	 */
	public void systemDisconnected (ISubSystem subSystem) {
		String systemName = getSystemName(subSystem);
		if (_connectionProcessed != null) {
			boolean known;
			synchronized (_connectionProcessed) {
				known = _connectionProcessed.containsKey(systemName);
			}
			// containsKey is also true when the stored value is false. Any system that has ever
			// finished a connect job is therefore cleared again on each disconnect.
			if (known) {
				clearEnabledForSystemMap(systemName);
				ConfigurationClassRegistry configRegistry = ConfigurationClassRegistry.getConfigurationClassRegistry();
				IConfigurationAccessControl accessControl = configRegistry.getConfigurationAccessControl("saf");
				if (accessControl != null) {
					// Clearing the cache makes the next connect query SAF afresh instead of
					// reusing earlier answers.
					accessControl.clearCache();
				}
				setConnectionProcessed(systemName, false);
			}
		}
	}
	
		
	/**
	 * Parses remotely managed action set extensions from plugin.xml files.
	 */
	private void loadActionSets () {
		// Skips parsing when the sets are already loaded.
		if (_actionSets == null) {
			loadActions();
			_actionSets = new HashMap<String, RemotelyManagedActionSet>();
			IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.ftt.configurations.extensionpoints", "remotelyManagedActionSet");
			if (extensionPoint != null) {
				IExtension[] extensions = extensionPoint.getExtensions();
				if (extensions != null) {
					for (int i=0; i<extensions.length; i++) {    				
						IExtension extension = extensions[i];
						// Extensions without a unique identifier are ignored entirely.
						String id = extension.getUniqueIdentifier();
						if (id != null) {
							RemotelyManagedActionSet currentSet = new RemotelyManagedActionSet();
							currentSet.setId(id);							
							String label = extension.getLabel();
							currentSet.setLabel(label);
							IConfigurationElement[] configs = extension.getConfigurationElements();
							for (int j=0; j<configs.length; j++) {
								IConfigurationElement currentConfigElement = configs[j];
								try {
									if (currentConfigElement.getName().equalsIgnoreCase("action")) {
										String actionId = currentConfigElement.getAttribute("id");
										RemotelyManagedAction currentAction = _actions.get(actionId);
										if (currentAction != null) {
											// An action claimed by a second set stays with the
											// first set, and the second claim is only logged.
											if (currentAction.getActionSet() == null) {
												currentAction.setActionSet(currentSet);
												currentSet.addAction(currentAction);
												Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSetManager#loadActionSets() - Adding action " + currentAction.getId() + " to action set " + currentSet.getLabel());
											} else {							
												LogUtil.log(4, "ActionSetManager#loadActionSets - Actions can only belong to one action set and  " + currentAction.getId() + " already belongs to action set " + currentSet.getLabel(), "com.ibm.ftt.configurations.core");
											}
										} else {
											LogUtil.log(4, "ActionSetManager#loadActionSets - No contributed action corresponds to the action specified in the action set extension  " + actionId, "com.ibm.ftt.configurations.core");
										}
									} else if (currentConfigElement.getName().equalsIgnoreCase("type")) {
										// Type and platform are read from the text of child
										// elements, for example a type element whose value is ON.
										currentSet.setType(currentConfigElement.getValue());
									} else if (currentConfigElement.getName().equalsIgnoreCase("platform")) {
										currentSet.setPlatform(currentConfigElement.getValue());
									}								
								} 
								catch (Exception e) {
									LogUtil.log(4, "ActionSetManager#loadActionSets - Could not create an executable class for ", "com.ibm.ftt.configurations.core");
								}
							}
							// The set is registered even when none of its actions resolved.
							_actionSets.put(currentSet.getLabel(), currentSet);
							Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSetManager#loadActionSets() - Loading action set " + currentSet.getLabel());
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Parses remotely managed action extensions from plugin.xml files.
	 */
	private void loadActions() {		
		if (_actions == null) {
			_actions = new HashMap<String, RemotelyManagedAction>();
			_supplementToExistingActionMap = new HashMap<String, String>();
			IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.ftt.configurations.extensionpoints", "remotelyManagedAction");
			if (extensionPoint != null) {
				IExtension[] extensions = extensionPoint.getExtensions();
				IExtension extension = null;
				// The id is per extension, so every supplementalBehavior element in one extension
				// shares it. A later element overwrites an earlier one in both maps.
				String id = "";
				IConfigurationElement[] configs = null;
				IConfigurationElement currentConfigElement = null;
				if (extensions != null) {
					for (int i=0; i<extensions.length; i++) {    				
						extension = extensions[i];
						id = extension.getUniqueIdentifier();
						configs = extension.getConfigurationElements();
						for (int j=0; j<configs.length; j++) {
							currentConfigElement = configs[j];
							try {
								if (currentConfigElement.getName().equalsIgnoreCase("supplementalBehavior")) {
									Object actionClass = null;
									try {
										// Instantiates the class named by the supplementalClass
										// attribute. An object that is not a RemotelyManagedAction
										// is dropped without a log entry.
										actionClass = currentConfigElement.createExecutableExtension("supplementalClass");
										if (actionClass instanceof RemotelyManagedAction) {
											RemotelyManagedAction action = (RemotelyManagedAction) actionClass;
											action.setId(id);
											String existingActionId = currentConfigElement.getAttribute("existingClass");
											action.setExistingId(existingActionId);
											_actions.put(id, action);
											_supplementToExistingActionMap.put(id, existingActionId);
											Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSetManager#loadActions() - Loading action " + action.getId());
										}
									} catch (CoreException e) {
										LogUtil.log(4,
												"Exception while creating the executable class for:  " + actionClass, 																				 
												com.ibm.ftt.configurations.extensionpoints.Activator.PLUGIN_ID, 
												e);				
									} catch (NoClassDefFoundError ncdfe) {
										LogUtil.log(4,
												"Exception while creating the executable class for:  " + actionClass, 																				 
												com.ibm.ftt.configurations.extensionpoints.Activator.PLUGIN_ID, 
												ncdfe);				
									}
								} 
							} catch (Exception e) {
								LogUtil.log(4, "ActionSetManager#loadActionSets - Could not create an executable class for ", "com.ibm.ftt.configurations.core");
							}
						}
					}
				}
			}
		}	
	}
	
	
	/**
	 * Returns a boolean indicating whether the connection to the given system has been processed.
	 *
	 * @param systemName
	 */
	public boolean isConnectionProcessed(String systemName) {
		Boolean processed;
		synchronized (_connectionProcessed) {
			processed = _connectionProcessed.get(systemName);
		}
		// A system with no entry counts as not processed.
		return processed == null ? false : processed.booleanValue();
	}	
	
	
	/**
	 * Records whether the connection to the given system has been processed.
	 *
	 * @param systemName
	 * @param processed
	 */
	protected void setConnectionProcessed(String systemName, boolean processed) {
		synchronized (_connectionProcessed) {
			// Both steps run under the lock, so readers see either the old value or the new one.
			_connectionProcessed.remove(systemName);
			_connectionProcessed.put(systemName, processed);
		}
	}
	
	
	/**
	 * Returns the MVS Subsystem from the host.
	 * 
	 * @param host
	 * @return
	 */
	public ISubSystem getMVSSubSystem (IHost host) {
		// Returns the first subsystem whose configuration id is "ibm.mvs.files". If none matches,
		// the loop ends on the last subsystem, so that one is returned. An empty array gives null.
		ISubSystem[] subSystems = host.getSubSystems();
		ISubSystem subSystem = null;
		for(int i=0; i<subSystems.length; i++){
			subSystem = subSystems[i];
			if (subSystem.getConfigurationId().equals("ibm.mvs.files")) {
				break;
			}
		}
		return subSystem;
	}
	
	
	/**
	 * Determines if there is a single system associated with any of the given items.
	 * 
	 * @param selectedItems
	 * @return
	 */
	public IOSImage getSystem (Object[] selectedItems) {
		IOSImage system = null;
		// Physical resources must all report the identical system object, compared by reference.
		// An adapted item instead replaces the current system without any comparison, and an empty
		// selection returns null.
		for (Object selectedItem : selectedItems) {
			if (selectedItem instanceof IPhysicalResource) {
				IOSImage currentSystem = ((IPhysicalResource) selectedItem).getSystem();
				if (system == null) {
					system = currentSystem;
				} else {
					if (system != currentSystem) {
						Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSetManager#getSystem() - Selected items must all have the same associated system.  Returning null.");
						return null;
					}
				}
			} else {
				Object zObj = Platform.getAdapterManager().getAdapter(selectedItem, IOSImage.class);
				if (zObj != null) {
					if (zObj instanceof IOSImage) {
						system = (IOSImage) zObj;
						continue;
					}
				}
				Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSetManager#getSystem() - Selected item " + selectedItem + " is not a remote object");
				// An item that is neither a physical resource nor adaptable to IOSImage makes the
				// whole selection unresolvable.
				return null;
			}
		}
		return system;
	}
	
	
	/**
	 * Returns the system with the given IP address.
	 * 
	 * @param systemName
	 * @return
	 */
	public IOSImage getSystem (String systemName) {
        // Scans the registered systems and returns the first IOSImage whose IP address equals
        // systemName, ignoring case. It returns null when there is no match.
        Object[] systems = PhysicalSystemRegistryFactory.getSingleton().getSystems(2);
        for (int i=0; i<systems.length; i++)
        {
            if (systems[i] instanceof IOSImage)
            {
            	if (((IOSImage) systems[i]).getIpAddress().equalsIgnoreCase(systemName)) {
            		return (IOSImage) systems[i];
            	}
            }
        }
        return null;
	}
	
	
	/**
	 * Returns the name of the given system.
	 * 
	 * @param subSystem
	 * @return
	 */
	public String getSystemName (ISubSystem subSystem) {
		// This host name is the key used by systemConnected and systemDisconnected.
		return subSystem.getHost().getHostName();
	}
	
	
	/**
	 * Returns the name of the given system.
	 * 
	 * @param system
	 * @return
	 */
	public String getSystemName (IOSImage system) {
		return system.getIpAddress();
	}
	
	
	/**
	 * Clears the enabled for system maps for all action sets.
	 * 
	 * @param systemName
	 */
	private void clearEnabledForSystemMap (String systemName) {
		// Each set drops only its entry for this system, so flags for other systems remain.
		Iterator<RemotelyManagedActionSet> i = _actionSets.values().iterator();
		while (i.hasNext()) {
			i.next().clearEnabledForSystem(systemName);
		}
	}

}
