/*
 * Acts as one target-system entry in the Register for Debug submenu. run() first makes the stored
 * target system the container's current one, then builds a menu editor event that carries the
 * target system name, and then runs the wrapped menu manager action with that event.
 */
package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * This class is responsible for running the sub-action for the Remote file Register For Debug dynamic group.
 *
 */
public class RegisterForDebugDynamicGroupAction extends Action {
	
	/**
	 * When this is null, run() skips setting the target system but still runs the action.
	 */
	private TPFContainer project;
	private TargetSystemObject tsObj;

	private IMenuManagerAction actionToRun;
	private SelectionChangedEvent event;
		
	/**
	 * setChecked decides whether this entry shows a check mark.
	 */
	public RegisterForDebugDynamicGroupAction(TPFContainer project, String action_text, TargetSystemObject tsObj, IMenuManagerAction action, SelectionChangedEvent event, boolean setChecked) {
		super(action_text);
		this.project = project;
		this.tsObj = tsObj;		
		this.event = event;
		this.actionToRun = action;	
		this.setChecked(setChecked);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#getEnabledImage()
	 */
	public ImageDescriptor getEnabledImage() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		
		// set the target system on the project.
		if (project != null) {			
			// This is done before the event is built and the action runs, so the container already
			// holds the chosen target system when the action starts.
			this.project.setCurrentTargetSystem(this.tsObj);					
		}
		
		// The event's part id is passed to runAction together with the event itself.
		MenuEditorEvent mEvent = Utility.createActionEvent(actionToRun, TPFCorePlugin.getEngine());
		// With no target system, the event is sent without a target environment name.
		if (tsObj != null) {
			mEvent.setTargetEnvironmentName(this.tsObj.getName());
		}
		
		// run the action
		MenuManagerPlugin.getInterface().runAction(actionToRun, mEvent.getPartId(), event, mEvent);
	}
}
