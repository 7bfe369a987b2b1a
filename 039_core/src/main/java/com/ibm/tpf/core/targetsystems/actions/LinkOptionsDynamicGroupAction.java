/*
 * A checkable menu entry that, when chosen, makes one build-and-link options object current on a
 * resource and then runs a wrapped menu manager action. The first constructor stores the resource,
 * options, target system name, wrapped action and originating selection event. run() builds a menu
 * editor event for the wrapped action with the core plugin's substitution engine. If options are
 * present, it records them on the resource and writes their name and the target system name into
 * the event. It then dispatches the action with the untouched selection event.
 */
package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class LinkOptionsDynamicGroupAction extends Action {

	//member variables
	private BuildAndLinkOptionsBuildingBlockObject buildAndLinkOptions;
	private AbstractTPFResource resource;
	/**
	 * Copied into the event as its target environment name when the entry runs.
	 */
	private String targetEnvironemtnName;
	private IMenuManagerAction actionToRun;
	private SelectionChangedEvent event;

	/**
	 * LinkOptionsDynamicGroupAction constructor
	 * @param action_text
	 * @param setChecked
	 */
	public LinkOptionsDynamicGroupAction(AbstractTPFResource resource, String action_text, BuildAndLinkOptionsBuildingBlockObject buildAndLinkOptions, IMenuManagerAction action, SelectionChangedEvent event, boolean setChecked, String targetSystemName) {
		super(action_text);
		this.resource = resource;
		this.buildAndLinkOptions = buildAndLinkOptions;
		actionToRun = action;
		this.event = event;
		targetEnvironemtnName = targetSystemName;
		// Checked marks this entry as the resource's current choice among the menu's entries.
		setChecked(setChecked);
	}
	
	/**
	 * @see org.eclipse.jface.action.Action#Action(String, int)
	 * @param action_text
	 * @param selection_type
	 * @param setChecked
	 */
	public LinkOptionsDynamicGroupAction(String action_text, int selection_type, boolean setChecked) {
		// Sets only the label, style and checked state; every field stays null.
		super(action_text, selection_type);
		setChecked(setChecked);
	}

	/**
	 * get the image for this action
	 */
	public ImageDescriptor getEnabledImage(){
		// Always null, so this entry supplies no image of its own.
		return null;
	}
	
	@Override
	public void run() {
		// The event is built first so the substitutions below overwrite what the engine produced.
		MenuEditorEvent mEvent = Utility.createActionEvent(actionToRun, TPFCorePlugin.getEngine());
		//If needed, make subsitutions to the event (using the new target system)
		if (buildAndLinkOptions != null) {
			// The resource's current options are changed before the action is dispatched, not
			// after.
			resource.setCurrentBuildAndLinkOptions(buildAndLinkOptions);
			mEvent.setBuildAndLinkOptionsBuildingBlockOptionName(buildAndLinkOptions.getName());
			mEvent.setTargetEnvironmentName(targetEnvironemtnName);
		}
		//Make the call to run the actual action
		MenuManagerPlugin.getInterface().runAction(actionToRun, mEvent.getPartId(), event, mEvent);
  }
}
