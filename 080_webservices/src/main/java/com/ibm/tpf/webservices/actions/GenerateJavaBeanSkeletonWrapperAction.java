/*
 * Runs the Java bean skeleton wizard by finding and launching a popup menu contribution from the
 * extension registry, not by creating a wizard directly. The lookup in getWSTAction() is lazy and
 * keeps its first result in wstAction. isEnabled() and run() both depend on it, so the action is
 * enabled exactly when the contribution can be found. If the lookup fails, run() logs a message
 * and does nothing more.
 */
package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.wst.command.internal.env.ui.widgets.popup.DynamicPopupWizard;

public class GenerateJavaBeanSkeletonWrapperAction extends SelectionListenerAction {
	/**
	 * Stays null until a matching element is found, so each call made while it is null searches
	 * the registry again.
	 */
	private IConfigurationElement wstAction;

	public GenerateJavaBeanSkeletonWrapperAction()
	{
		super("Generate Java bean skeleton");
	}
	
	public GenerateJavaBeanSkeletonWrapperAction(String text) {
		super(text);
	}
	
	public void run()
	{
		if (getWSTAction() != null) {
			DynamicPopupWizard dynWizard = new DynamicPopupWizard();
			try {
				// The contribution's first child element configures the wizard; the other two
				// initialization arguments are null.
				dynWizard.setInitializationData(wstAction,
												null,
												null);
				// The wizard receives the structured selection that the superclass keeps up to
				// date.
				dynWizard.init(PlatformUI.getWorkbench(),
												getStructuredSelection());
				
				dynWizard.run(null);
			
			} catch (CoreException e) {
				// Setup or run failures are reported to the plugin output and the stack trace and
				// are not rethrown.
				TPFWebServicesPlugin.getDefault().write("Unexpected error running action: " + e.getMessage());
				e.printStackTrace();
			}
		} else {
			TPFWebServicesPlugin.getDefault().write("Unexpected error running action: Could not find the WST action to run");
		}
	}
	
	/**
	 * True once any matching contribution is registered, whatever the selection holds.
	 */
	public boolean isEnabled()
	{
		if (getWSTAction() != null) {
			return true;
		} else {
			return false;
		}
	}
	
   /**
	* Obtains the IConfigurationElement for the WST action
	* that supports the Java skeleton generation.  If the element is not retrieved previously,
	* sets the wstAction member variable to the retrieved IConfigurationElement.
	*
	*/	private IConfigurationElement getWSTAction()
	{
		if (wstAction == null) {
			findWSTAction();
		}
		
		return wstAction;
	}

	
   /**
	* Obtains the IConfigurationElement for the WST action
	* that supports the Java skeleton generation, and sets the wstAction member
	* variable to it.
	*
	*/ private void findWSTAction()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint("org.eclipse.ui.popupMenus");
		IExtension[] extensions = point.getExtensions();
		IConfigurationElement[] elements;
		boolean done = false;
		
		// The outer loop walks the extensions and the inner loop walks their top-level elements;
		// done lets the first match end both loops.
		for (int index = 0; index < extensions.length; index++) 
		{
			elements = extensions[index].getConfigurationElements();
		
			for (int i = 0; i < elements.length; i++)
			{
				String id = elements[i].getAttribute("id");
				
				// Both the skeleton wizard id and an IFile objectClass must match; a null
				// attribute fails the check.
				if (id != null && id.equals("org.eclipse.jst.ws.creation.ui.wizard.serverwizard.skeleton"))
				{
					String objectClass = elements[i].getAttribute("objectClass");
					
					if (objectClass != null && objectClass.equals("org.eclipse.core.resources.IFile"))
					{
				   		
					    IConfigurationElement elem = elements[i];
						IConfigurationElement[] actionElems = elem.getChildren();

						// The first child element is used; elements without children are skipped.
						if (actionElems != null && actionElems.length > 0)
						{	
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
