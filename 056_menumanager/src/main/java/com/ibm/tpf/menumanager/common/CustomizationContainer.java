/*
 * Holds the settings a customizer applies to the menu manager view, as plain mutable fields with
 * no checks. Callers write them through the interface methods marked with Override, and the view
 * side reads them back through the matching getters. Each value keeps its last write, so call
 * order matters only when the same setting is written twice. Controls default to shown, the remote
 * command control defaults to disabled, and the action ID defaults to null.
 */
package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer;

import java.security.InvalidParameterException;

/**
 * 
 * This class contains the customizable settings of the menumanager
 * view.  This is an implementation of ICustomizationContainer.
 *
 */
public class CustomizationContainer implements ICustomizationContainer 
{
	/**
	 * Stays null until setActionIDValue is called, so getActionID returns null when no ID was
	 * supplied.
	 */
	private String actionID = null;	
	/**
	 * Separate from showRemoteCommandControl: this flag records whether the control is enabled,
	 * while that one records whether it is shown at all. With the defaults, the control is visible
	 * yet disabled.
	 */
	private boolean remoteCommandControlEnabled = false;
	
	/* all controls are shown by default */
	private boolean showAddActionPropControl = true;
	private boolean showEventsFileControl = true;
	private boolean showRemoteCommandControl = true;
	private boolean showUserExitControl = true;
	private boolean showIActionControl = true;
	private boolean showRunInForegroundControl = true;
	private boolean showRefreshEnclosingProjectControl = true;
	private boolean showProjectMenuSelectionControl = true;


	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer#showEventsFileControl(boolean)
	 */
	@Override
	public void showEventsFileControl(boolean show)
	{
		showEventsFileControl = show;

	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer#showUserExitControl(boolean)
	 */
	@Override
	public void showUserExitControl(boolean show)
	{
		showUserExitControl = show;

	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer#showIActionControl(boolean)
	 */
	@Override
	public void showIActionControl(boolean show)
	{
		showIActionControl = show;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer#showRunInForegroundControl(boolean)
	 */
	@Override
	public void showRunInForegroundControl(boolean show)
	{
		showRunInForegroundControl = show;
	}

	/**
	 * @param remoteCommandControlEnabled the remoteCommandControlEnabled to set
	 */
	@Override
	public void setRemoteCommandControlState(boolean remoteCommandControlEnabled) 
	{
		this.remoteCommandControlEnabled = remoteCommandControlEnabled;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer#showAdditionalActionPropertiesControl(boolean)
	 */
	@Override
	public void showAdditionalActionPropertiesControl(boolean show)
	{
		// The interface method name and the field name differ; this is the setting read back by
		// isShowAddActionPropControl.
		showAddActionPropControl = show;
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer#showRemoteCommandControl(boolean)
	 */
	@Override
	public void showRemoteCommandControl(boolean show)
	{
		showRemoteCommandControl = show;
	}


	/**
	 * @return the actionID
	 */
	public String getActionID() 
	{
		return actionID;
	}

	/**
	 * @return the remoteCommandControlEnabled
	 */
	public boolean isRemoteCommandControlEnabled() 
	{
		return remoteCommandControlEnabled;
	}

	/**
	 * @return the showAddActionPropControl
	 */
	public boolean isShowAddActionPropControl() 
	{
		return showAddActionPropControl;
	}

	/**
	 * @return the showEventsFileControl
	 */
	public boolean isShowEventsFileControl() 
	{
		return showEventsFileControl;
	}

	/**
	 * @return the showRemoteCommandControl
	 */
	public boolean isShowRemoteCommandControl() 
	{
		return showRemoteCommandControl;
	}

	/**
	 * @return the showUserExitControl
	 */
	public boolean isShowUserExitControl()
	{
		return showUserExitControl;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer#setActionIDValue(java.lang.String)
	 */
	@Override
	public void setActionIDValue(String actionID) throws InvalidParameterException
	{
		// Stores the value as given, including null or an empty string; nothing here checks it or
		// throws.
		this.actionID = actionID;
	}

	public boolean isShowIActionControl()
	{
		return showIActionControl;
	}

	public boolean isShowRunInForegroundControl()
	{
		return showRunInForegroundControl;
	}

	@Override
	public void showRefreshEnclosingProjectControl(boolean showRefreshEnclosingProjectControl)
	{
		// The parameter has the same name as the field, so the this prefix is needed; without it
		// the assignment would change only the parameter.
		this.showRefreshEnclosingProjectControl = showRefreshEnclosingProjectControl;
	}

	public boolean isShowRefreshEnclosingProjectControl()
	{
		return showRefreshEnclosingProjectControl;
	}

	/**
	 * The method name is plural, but it writes the single flag read by
	 * isShowProjectMenuSelectionControl.
	 */
	@Override
	public void showProjectMenuSelectionControls(boolean show)
	{
		showProjectMenuSelectionControl = show;
	}

	public boolean isShowProjectMenuSelectionControl()
	{
		return showProjectMenuSelectionControl;
	}

	/**
	 * Data set filtering is on unless the context turns it off.
	 */
	private boolean dataSetFilteringEnabled = true;

	/**
	 * Overwrites the default of true; repeated calls keep only the last value.
	 */
	@Override
	public void setDataSetFilteringEnabled(boolean enabled)
	{
		dataSetFilteringEnabled = enabled;
	}


}
