package com.ibm.tpf.webservices.actions;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.wst.command.internal.env.ui.widgets.popup.DynamicPopupWizard;

/**
 * This action is the wrapper for the publish wsdl action. It locates the WST publish
 * popup menu contribution at run time and runs its wizard on the current selection.
 */
public class PublishWSDLWrapperAction extends SelectionListenerAction {
   
   /**
    * Cached publish contribution element; null until found. Because getWSTAction searches again
    * whenever it is null, an absent contribution is looked up on every call.
    */
   private IConfigurationElement wstAction;
     
  /**
   * Constructor for the PublishWSDLWrapperAction.
   */
  public PublishWSDLWrapperAction() {
      super(ActionResources.getString("PublishWSDL.action.name")); //$NON-NLS-1$
  }
  
  /**
   * Constructor for the PublishWSDLWrapperAction.
   * @param text The text of the action.
   */
  public PublishWSDLWrapperAction(String text) {
    super(text);
  }
  
  /**
   * Run the action.
   */
  public void run() {
  
    if (getWSTAction() != null) {
      
      DynamicPopupWizard dynWizard = new DynamicPopupWizard();
      
      try {
        // The wizard takes the publish contribution from this element, so it must be set before
        // init and run.
        dynWizard.setInitializationData(wstAction, null, null);
        dynWizard.init(PlatformUI.getWorkbench(), getStructuredSelection());
        dynWizard.setWindowTitle(ActionResources.getString("PublishWSDL.action.name")); //$NON-NLS-1$
        dynWizard.run(null);
      } catch (CoreException e) {
        // If initialization or running fails, the trace is printed and an error dialog is shown.
        e.printStackTrace();
        ErrorDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
            ActionResources.getString("PublishWSDL.action.name"), null, e.getStatus()); //$NON-NLS-1$
      }
    }
  }
  
  /**
   * Overrides the isEnabled method to return true if the wst action is not null.
   * If the wst action is not null, the wizard capability is available.
   * @return boolean true if the wst action is not null
   */
  public boolean isEnabled() {
    // This triggers the registry lookup, so the action is enabled only when a matching publish
    // contribution with a child element exists.
    if (getWSTAction() != null) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Retrieves the WST action which is the real action. The real action is the first child
   * of the popup menu contribution with id="org.eclipse.jst.ws.creation.ui.wizard.publish"
   * and objectClass="org.eclipse.core.resources.IFile".
   *
   * @return IConfigurationElement, the WST action
   */
  private IConfigurationElement getWSTAction() {
    if (wstAction == null) {
    	findWSTAction();
    }
    
    return wstAction;
  }
  
  /**
   * Searches the popup menu extensions for the contribution with
   * id="org.eclipse.jst.ws.creation.ui.wizard.publish" and objectClass="org.eclipse.core.resources.IFile"
   * and stores its first child as the WST action.
   */
  private void findWSTAction() {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IExtensionPoint point = registry.getExtensionPoint("org.eclipse.ui.popupMenus");  //$NON-NLS-1$
    IExtension[] extensions = point.getExtensions();
    boolean done = false;
    // Only the first match is used. The done flag is needed because the inner break leaves only
    // the element loop.
    for ( int index = 0; index < extensions.length; index++ ) {
      IConfigurationElement[] elements = extensions[ index ].getConfigurationElements();
      for ( int i = 0; i < elements.length; i++ ) {
        String id = elements[i].getAttribute("id"); //$NON-NLS-1$
        
        if (id != null && id.equals("org.eclipse.jst.ws.creation.ui.wizard.publish")) { //$NON-NLS-1$
        	String objectClass = elements[i].getAttribute("objectClass");
        	if (objectClass != null && objectClass.equals("org.eclipse.core.resources.IFile")) {
	          
	          IConfigurationElement elem = elements[i];
	          IConfigurationElement[] actionElems = elem.getChildren();
	          // A matching contribution with no children is skipped and the search continues with
	          // the next element.
	          if (actionElems != null && actionElems.length > 0) {
	          	wstAction = actionElems[0];
	          	done = true;
	            break;
	          }
        	}
        }
      }
      if (done) {
      	break;
      }
    }
  }
 
}
