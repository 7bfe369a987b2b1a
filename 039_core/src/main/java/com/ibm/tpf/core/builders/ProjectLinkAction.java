/*
 * Runs the linking step for a selected TPF project by finding a menu-manager action and invoking
 * it with a new event. The candidate actions come from the file menu named in the current target
 * system's menu options, looked up first for processor ID "o" and then for "obj". runWithEvent
 * must store the triggering MenuEditorEvent and its selection before run reads them. When no
 * action is found, message TPFC6200 is written instead.
 */
package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * This class is the build action that is hooked into the menu.
 */

public class ProjectLinkAction extends Action {
	/**
	 * Set only by runWithEvent when the event is a MenuEditorEvent.
	 */
	private IStructuredSelection selections = null;
	private MenuEditorEvent mEvent = null;
	
	public ProjectLinkAction() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		IMenuManagerAction actionItem;
		Object sel;
		MenuOptionsBuildingBlockObject menuOption;
		Vector actions;
		SystemMessage msg;
		String processorID, extensionID;
		TargetSystemObject tsObj;
		MenuEditorEvent newEvent;
		MenuAccessInterface menuInterface;
		IMenuManagerAction action;
		Iterator iter;
		TPFProject project;
		
		msg = null;		
		actionItem = null;
		sel = selections.getFirstElement();
		if (sel instanceof TPFProject) {
			project = (TPFProject) sel;
		} else {
			// Selections other than a TPF project are ignored without any message.
			return;
		}
		
		menuInterface = MenuManagerPlugin.getInterface();
		if (menuInterface == null) {
			return;
		}

		tsObj = project.getCurrentTargetSystem();
		if (tsObj != null) {
			menuOption = tsObj.getMenuOptionsBB();
			if (menuOption != null) {		
				extensionID = menuOption.getFileMenu();
				if ((extensionID != null) && (extensionID.length() > 0)) {
					processorID = "o"; //$NON-NLS-1$
					actions =
						MenuAccessInterface.getInstance()
							.getActionsByContainingMenu(extensionID, processorID);
					// The "obj" processor ID is tried only when "o" yields no actions.
					if (actions == null || actions.isEmpty()) {
						processorID = "obj"; //$NON-NLS-1$
						actions  = MenuAccessInterface.getInstance().getActionsByContainingMenu(extensionID, processorID);
					}
					if ((actions != null) && !actions.isEmpty()){
						// The first listed action is the default choice; the steps below may
						// replace it.
						actionItem = (IMenuManagerAction) actions.elementAt(0);
						IMenuManagerAction genericDefaultBuildActionForObjectFiles = BuildListUtil.getDefaultBuildAction("o"); //$NON-NLS-1$
						if(genericDefaultBuildActionForObjectFiles == null){
							genericDefaultBuildActionForObjectFiles = BuildListUtil.getDefaultBuildAction("obj"); //$NON-NLS-1$
						}
						// When the generic object-file build action is in the list, it is
						// preferred over the first entry. For example, with [X, D] where D is the
						// generic action, D is chosen; with [X, Y], X is kept.
						if(genericDefaultBuildActionForObjectFiles != null &&
						   !genericDefaultBuildActionForObjectFiles.getId().equals(actionItem.getId())){
							iter = actions.iterator();
							while(iter.hasNext()){
								action = (IMenuManagerAction)iter.next();
								if(action != null){
									if(action.getId().equals(genericDefaultBuildActionForObjectFiles.getId())){
										actionItem = action;
										break;
									}
								}								
							}
						}						
					}
				}
			}
		}

			if (actionItem == null) {
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6200"); //$NON-NLS-1$
				writeMessage(msg);
			} else {
			newEvent =
				Utility.createActionEvent(actionItem, TPFCorePlugin.getEngine());
			// The new event takes its build-and-link option name, target environment and selection
			// from the event that triggered this action.
			if (mEvent != null) {
				newEvent.setBuildAndLinkOptionsBuildingBlockOptionName(
					mEvent.getBuildAndLinkOptionsBuildingBlockOptionName());
				newEvent.setTargetEnvironmentName(mEvent.getTargetEnvironmentName());
				newEvent.setSelection(mEvent.getSelection());
			}
			menuInterface.runAction(actionItem, mEvent.getPartId(), new SelectionChangedEvent(mEvent.getSelectionProvider(), mEvent.getSelection()), newEvent);
		}		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Fires an ENABLED property change after the state is updated, passing isEnabled() as the
		// old value and the requested state as the new one.
		firePropertyChange(IAction.ENABLED,
                (isEnabled() ? Boolean.TRUE : Boolean.FALSE),(enabled ? Boolean.TRUE : Boolean.FALSE));
	}
	
	private void writeMessage(SystemMessage msg){
		TPFCorePlugin.getDefault().writeMsg(msg);
	}

	public void runWithEvent(Event event) {
		if (event instanceof MenuEditorEvent) {
			// These fields must be assigned before super.runWithEvent calls run, which reads them.
			mEvent = (MenuEditorEvent) event;			
			selections = mEvent.getSelection();
		}
		super.runWithEvent(event);
	}
}
