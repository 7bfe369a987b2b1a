package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class is responsible for running the sub-action for the MakeTPF Options dynamic group.
 *
 */
public class MakeTPFOptionsDynamicGroupAction extends Action {
	
	/**
	 * With the three-argument constructor all of these stay null, and only the text and check
	 * state are set.
	 */
	private MakeTPFOptionsBuildingBlockObject maketpfOptions;

	private IMenuManagerAction actionToRun;
	
	private SelectionChangedEvent event;
	
	private AbstractTPFResource resource;
	
	private String targetEnvironemtnName;
		
	public MakeTPFOptionsDynamicGroupAction(AbstractTPFResource resource, String action_text, MakeTPFOptionsBuildingBlockObject maketpfOptions, IMenuManagerAction action, SelectionChangedEvent event, boolean setChecked, String targetSystemName) {
		super(action_text);
		this.resource = resource;
		this.maketpfOptions = maketpfOptions;		
		this.actionToRun = action;	
		this.event = event;
		this.targetEnvironemtnName = targetSystemName;
		this.setChecked(setChecked);
	}
	
	/**
	 * Leaves maketpfOptions null, so run skips every MakeTPF options update.
	 */
	public MakeTPFOptionsDynamicGroupAction(String action_text, int selection_type, boolean setChecked) {
		super(action_text, selection_type);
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
		// create the menu editor event for the action
		MenuEditorEvent mEvent = Utility.createActionEvent(actionToRun, TPFCorePlugin.getEngine());

		// Without MakeTPF options the action still runs, but no resource is changed and the event
		// carries no options or target system name.
		if (maketpfOptions != null) {
			// set the MakeTPF opts on the project/file
			resource.setCurrentMakeTPFOptions(maketpfOptions);	
			
			// set the MakeTPF opt. for all selected items....
			if (event != null){
				// Every resource in the selection gets the same options, not only the first one
				// the menu was built from.
				ISelection selection = event.getSelection();
				if (selection != null && selection instanceof StructuredSelection){
					StructuredSelection structuredSelection = (StructuredSelection)selection;
					Iterator iter = structuredSelection.iterator();
					if(iter != null){
						while (iter.hasNext())
						{
							Object obj = iter.next();
							if (obj != null && obj instanceof AbstractTPFResource){
								((AbstractTPFResource)obj).setCurrentMakeTPFOptions(maketpfOptions);
							}
						}
					}
				}
			}
			
			
			// pass the MakeTPF options name and the target system name to the event
			mEvent.setMakeTPFOptionsBuildingBlockName(maketpfOptions.getName());
			// This name was captured when the menu was built and is not read again here.
			mEvent.setTargetEnvironmentName(targetEnvironemtnName);
		}
		
		// run the action
		MenuManagerPlugin.getInterface().runAction(actionToRun, mEvent.getPartId(), event, mEvent);
	}
}
