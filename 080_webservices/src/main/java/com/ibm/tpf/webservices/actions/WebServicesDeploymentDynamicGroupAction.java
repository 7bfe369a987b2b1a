package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Action for one target system entry of the dynamic submenu built by WebServicesDeploymentDynamicGroup.
 * In other words, this is the class that is the listener for the pop up submenu items. 
 */
public class WebServicesDeploymentDynamicGroupAction extends Action {

  private TPFFile file;
  private TargetSystemObject tsObj;
  private IMenuManagerAction actionToRun;
  private SelectionChangedEvent event;
  
  public WebServicesDeploymentDynamicGroupAction(TPFFile file, String action_text, TargetSystemObject tsObj, IMenuManagerAction action, 
  		SelectionChangedEvent event, boolean setChecked) {
    
    super(action_text);
    this.file = file;
    this.tsObj = tsObj;
    this.event = event;
    actionToRun = action;
    // Marks the entry for the file's current target system.
    setChecked(setChecked);
  }
  
  public ImageDescriptor getEnabledImage() {
    return null; // images for the individual targets are not passed in from the menu editor
  }
  
  public void run() {
  	
  	// run the menu editor action against the chosen target system
    MenuEditorEvent mEvent = Utility.createActionEvent(actionToRun, TPFCorePlugin.getEngine());
    // With no target system object, the event keeps whatever target environment createActionEvent
    // gave it.
    if (tsObj != null) {
    	mEvent.setTargetEnvironmentName(tsObj.getName());
    }
    // Runs with the event stored when the submenu was built, so the action applies to that
    // selection.
    MenuManagerPlugin.getInterface().runAction(actionToRun, mEvent.getPartId(), event, mEvent);
  }
}
