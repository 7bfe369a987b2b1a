/*
 * Menu action for one build-and-link option set, holding the resource, the set, the wrapped menu
 * manager action, the selection event and the load options and target system names. When run it
 * makes the set current on the resource and on every TPF resource in the event's selection,
 * records the three names on a menu editor event, and then runs the wrapped action through the
 * menu manager with that event.
 */
package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class BuildAndLinkOptionsDynamicGroupAction extends Action {

	private BuildAndLinkOptionsBuildingBlockObject blOptions;
	private IMenuManagerAction actionToRun;
	private SelectionChangedEvent event;
	private AbstractTPFResource resource;
	private String targetEnvironemtnName;
	private String loadOptionsBuildingBlockName;
	 
	/**
	 * blOptions may be null, as for the JCL entry, and setChecked sets the action's checked state,
	 * which marks the current set.
	 */
	public BuildAndLinkOptionsDynamicGroupAction(AbstractTPFResource resource, String action_text, BuildAndLinkOptionsBuildingBlockObject blOptions, 
			IMenuManagerAction action, SelectionChangedEvent event, boolean setChecked, String loadOptionsBuildingBlockName, String targetSystemName) {
		super(action_text);
		this.resource = resource;
		this.blOptions = blOptions;
		this.actionToRun = action;
		this.event = event;
		this.targetEnvironemtnName = targetSystemName;
		this.loadOptionsBuildingBlockName = loadOptionsBuildingBlockName;
		setChecked(setChecked);
	}

	/**
	 * Sets only the text, style and checked state; every field stays null.
	 */
	public BuildAndLinkOptionsDynamicGroupAction(
			String action_text, int selection_type, boolean setChecked) {
		super(action_text, selection_type);
		setChecked(setChecked);
	}

	public ImageDescriptor getEnabledImage() {
		return null;
	}

	@Override
	public void run() {
		
		// The event is created first so the option names can be recorded on it below before the
		// wrapped action runs.
		MenuEditorEvent mEvent = Utility.createActionEvent(actionToRun, TPFCorePlugin.getEngine());

		if (blOptions != null){
			resource.setCurrentBuildAndLinkOptions(blOptions);
			
			if (event != null){
				ISelection selection = event.getSelection();
				if (selection != null && selection instanceof StructuredSelection){
					StructuredSelection structuredSelection = (StructuredSelection)selection;
					Iterator iter = structuredSelection.iterator();
					if (iter != null){
						while (iter.hasNext()){
							Object obj = iter.next();
							// Every TPF resource in the selection gets the same set, not only the
							// one the menu was built for.
							if (obj != null && obj instanceof AbstractTPFResource){
								((AbstractTPFResource)obj).setCurrentBuildAndLinkOptions(blOptions); // force all resources in selection to the same options
							}
						}
					}
				}
			}
			
			// These three names are set only when an option set was chosen; with null options the
			// event carries none of them.
			mEvent.setBuildAndLinkOptionsBuildingBlockOptionName(blOptions.getName());
			mEvent.setLoadOptionsBuildingBlockName(loadOptionsBuildingBlockName);
			mEvent.setTargetEnvironmentName(targetEnvironemtnName);
		}
		
		MenuManagerPlugin.getInterface().runAction(actionToRun, mEvent.getPartId(),event,mEvent);
	}
}
