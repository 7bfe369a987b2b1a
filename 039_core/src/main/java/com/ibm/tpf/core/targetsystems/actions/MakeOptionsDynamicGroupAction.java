/*
 * A checkable menu entry for make options, built by the make options dynamic group with checked
 * set when the entry equals the resource's current make options. Running it creates a menu editor
 * event for the wrapped action and, when make options are present, stores them as the resource's
 * current make options. It then writes the options name and the target system name into the event
 * and dispatches the action with the original selection event. The substitution engine is chosen
 * per project: an alternate target systems manager's engine when one exists, otherwise the core
 * plugin's engine.
 */
package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.ITPFProjectConfigurator;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.targetsystems.model.MakeOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.IAlternateTargetSystemsManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class MakeOptionsDynamicGroupAction extends Action {

	//member variables
	private MakeOptionsBuildingBlockObject makeOptions;
	private AbstractTPFResource resource;
	/**
	 * Target system name, written into the event as the target environment name.
	 */
	private String targetEnvironemtnName;
	private IMenuManagerAction actionToRun;
	private SelectionChangedEvent event;

	/**
	 * MakeOptionsDynamicGroupAction constructor
	 * @param action_text
	 * @param setChecked
	 */
	public MakeOptionsDynamicGroupAction(AbstractTPFResource resource, String action_text, MakeOptionsBuildingBlockObject makeOptions, IMenuManagerAction action, SelectionChangedEvent event, boolean setChecked, String targetSystemName) {
		super(action_text);
		this.resource = resource;
		this.makeOptions = makeOptions;
		actionToRun = action;
		this.event = event;
		targetEnvironemtnName = targetSystemName;
		// True only for the entry matching the resource's current make options, when built by the
		// dynamic group.
		setChecked(setChecked);
	}
	
	/**
	 * @see org.eclipse.jface.action.Action#Action(String, int)
	 * @param action_text
	 * @param selection_type
	 * @param setChecked
	 */
	public MakeOptionsDynamicGroupAction(String action_text, int selection_type, boolean setChecked) {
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
		// getEngine reads the resource, so run relies on the resource given to the first
		// constructor.
		ISubstitutionEngine engine = getEngine();
		MenuEditorEvent mEvent = Utility.createActionEvent(actionToRun, engine);
		//If needed, make subsitutions to the event (using the new target system)
		if (makeOptions != null) {
			// Becomes the resource's current make options before the action is dispatched.
			resource.setCurrentMakeOptions(makeOptions);
			mEvent.setMakeOptionsBuildingBlockName(makeOptions.getName());
			mEvent.setTargetEnvironmentName(targetEnvironemtnName);
		}
		//Make the call to run the actual action
		MenuManagerPlugin.getInterface().runAction(actionToRun, mEvent.getPartId(), event, mEvent);
  }
	
	//Use the project's alternate target systems manager engine if there is one, otherwise the default engine
	private ISubstitutionEngine getEngine() {
		// Each step can yield null; any null link skips to the default engine below.
		TPFProject project  = resource.getParentTPFProject();
		if (project != null) {
			ITPFProjectConfigurator configurator = ExtensionPointManager.getInstance().getProjectConfigurator(project);
			if (configurator != null) {
				TargetSystemsManager tsm = configurator.getTargetSystemsManagerInstance();
				// Only an alternate target systems manager can supply its own engine; a plain
				// manager falls through.
				if (tsm instanceof IAlternateTargetSystemsManager) {
					ISubstitutionEngine engine = ((IAlternateTargetSystemsManager)tsm).getEngine(); 
					// An alternate manager without an engine also falls back to the default.
					if (engine != null) {
						return engine;
					}
				}
			}
		}
		// Reached whenever no project-specific engine was found.
		return TPFCorePlugin.getEngine();
	}
}
