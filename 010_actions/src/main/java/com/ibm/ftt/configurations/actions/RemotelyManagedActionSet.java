package com.ibm.ftt.configurations.actions;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Represents an action set contributed via an extension point.
 * 
 *
 */
public class RemotelyManagedActionSet {
	
    public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Corp, 5724-T07, Copyright Example Corp. 2012 " +
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
	"Schedule Contract with Example Corp.";

	private String _id = null;
	private String _label = null;
	private String _platform = null;
	private String _type = null;
	/**
	 * Keyed by action id. It is created on the first addAction, so it stays null until an action
	 * has been added.
	 */
	private HashMap<String, RemotelyManagedAction> _actions = null;
	/**
	 * Keyed by system name. A system with no entry falls back on the default for the set's type in
	 * isEnabledForSystem.
	 */
	private HashMap<String, Boolean> _enabledForSystem = null;
			
	
	public RemotelyManagedActionSet () {
	}
		
	
	/**
	 * Adds an action to the collection.
	 * 
	 * @param action
	 */
	public void addAction (RemotelyManagedAction action) {
		// Create the map before the duplicate check, because containsExistingAction iterates
		// _actions directly.
		if (_actions == null) {
			_actions = new HashMap<String, RemotelyManagedAction>();
		}
		// A set holds at most one action per supplemented existing action. A second one is logged
		// and dropped, and the first one is kept.
		if (containsExistingAction (action)) {
			LogUtil.log(4, "ActionSet#addAction - Action set " + 
					    _label + " already contains action " + action.getExistingId(), "com.ibm.ftt.configurations.core");
		} else {
			// Keyed by getId(), so an action with an id already present replaces the earlier
			// entry.
			_actions.put (action.getId(), action);
		}
	}
	
			
	/**
	 * Removes all sets of mappings between a given system and a
	 * boolean indicating whether this action set is enabled on that system.
	 * 
	 * @param systemName
	 */
	public void clearEnabledForSystem (String systemName) {
		if (_enabledForSystem != null) {
			// After removal, isEnabledForSystem falls back on the type default for this system.
			_enabledForSystem.remove(systemName);
		}
	}
	
	
	/**
	 * Returns true if the given action belongs to this action set.
	 * 
	 * @param action
	 * @return
	 */
	public boolean contains (RemotelyManagedAction action) {
		if (_actions == null) {
			return false;
		}
		// Compares with the action's equals, scanning all values.
		return _actions.containsValue(action);
	}
	
	
	/**
	 * Returns true if this action set already holds an action supplementing
	 * the same existing action as the given one.
	 * 
	 * @param action
	 * @return
	 */
	public boolean containsExistingAction (RemotelyManagedAction action) {
		// Expects at least one prior addAction, since _actions is read without creating it.
		Iterator i = _actions.values().iterator();
		RemotelyManagedAction currentAction = null;
		while (i.hasNext()) {
			currentAction = (RemotelyManagedAction) i.next();
			if (currentAction.getExistingId().equals(action.getExistingId())) {
				return true;
			}
		}
		return false;
	}
		

	/**
	 * Returns a list of all actions in this action set
	 * 
	 * @return
	 */
	public List<RemotelyManagedAction> getActions () {
		// Returns a fresh copy, so callers may change the list without touching this set.
		if (_actions == null) {
			return new ArrayList<RemotelyManagedAction>();
		}
		return new ArrayList<RemotelyManagedAction>(_actions.values());
	}
	
	
	/**
	 * Returns the id of this action set.
	 * 
	 * @return
	 */
	public String getId () {
		return _id;
	}
	
	
	/**
	 * Returns the label of this action set.
	 * 
	 * @return
	 */
	public String getLabel () {
		return _label;
	}
	
	
	/**
	 * Returns a handle to the action set manager.
	 * 
	 * @return
	 */
	public RemotelyManagedActionSetManager getManager () {
		return RemotelyManagedActionSetManager.getActionSetManager();
	}
	
	
	/**
	 * Returns the platform of this action set.
	 * 
	 * @return
	 */
	public String getPlatform () {
		return _platform;
	}


	/**
	 * Returns the type of this action set - 'ON' or 'OFF'
	 * 
	 * @return
	 */
	public String getType () {
		return _type;
	}
	
	
	/**
	 * Returns a boolean indicating whether this action set is enabled on the given system.
	 * 
	 * @param systemName, the name of the system 
	 * 
	 * @return
	 */
	public boolean isEnabledForSystem (String systemName) {
		// A stored per-system value always wins. The type default below applies only when nothing
		// was stored.
		if (_enabledForSystem != null) {
			Boolean enabled = _enabledForSystem.get(systemName);
			if (enabled != null) {
				return enabled.booleanValue();
			} else {
				Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSet#isEnabledForSystem() - Enabled for system " + systemName + " is null");
			}
		} else {
			Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSet#isEnabledForSystem() - Enabled for system attribute is null");
		}
		// The type match ignores case. For example, type "on" with no stored entry yields false,
		// "OFF" yields true, and any other type also yields true.
		if (getType().equalsIgnoreCase("ON")) {
			Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSet#isEnabledForSystem() - Defaulting to false since type is ON");
			return false;
		} else if (getType().equalsIgnoreCase("OFF")) {
			Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSet#isEnabledForSystem() - Defaulting to true since type is OFF");
			return true;
		} else {
			Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSet#isEnabledForSystem() - Defaulting to true since type is unknown");
			return true;
		}
	}
	

	/**
	 * Sets whether this action set is enabled for the given system.
	 * 
	 * @param systemName, the name of the system
	 * @param enabled, the enablement status
	 */
	public void setEnabledForSystem (String systemName, boolean enabled) {
		if (_enabledForSystem == null) {
			_enabledForSystem = new HashMap<String, Boolean>();
		}
		Trace.trace(this, "com.ibm.ftt.configurations.core", 1, "ActionSet#setEnabledForSystem() - System " + systemName + " is enabled: " + enabled);
		// Replaces any earlier value for the same system.
		_enabledForSystem.put(systemName, enabled);
	}
	
	
	/**
	 * Sets the ID for this action set
	 * 
	 * @param id
	 */
	public void setId (String id) {
		_id = id;
	}
	
	
	/**
	 * Sets the label for this action set
	 * 
	 * @param label
	 */
	public void setLabel (String label) {
		_label = label;
	}
	
	
	/**
	 * Sets the type for this action set
	 * 
	 * @param type, either 'ON' or 'OFF'
	 */
	public void setType(String type) {
		_type = type;
	}


	/**
	 * Sets the platform for this action set
	 * 
	 * @param platform
	 */
	public void setPlatform(String platform) {
		_platform = platform;
	}

}
