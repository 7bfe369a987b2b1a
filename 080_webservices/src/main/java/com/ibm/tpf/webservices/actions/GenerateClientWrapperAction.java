/*
 * Adds a popup action that opens the web service client wizard by running a menu contribution that
 * another plugin has registered, not by building a wizard of its own. getWSTAction() looks up that
 * contribution in the extension registry on first use and keeps it in wstAction. Both isEnabled()
 * and run() go through that lookup. When nothing matches, the field stays null, the action reports
 * itself disabled, and run() writes a message instead of opening a wizard.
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

public class GenerateClientWrapperAction extends SelectionListenerAction {
	/**
	 * Set only by findWSTAction(); if no match has been found yet, it stays null and every later
	 * call searches the registry again.
	 */
	private IConfigurationElement wstAction;

	public GenerateClientWrapperAction()
	{
		super("Generate Java bean skeleton");
	}
	
	public GenerateClientWrapperAction(String text) {
		super(text);
	}
	
	public void run()
	{
		if (getWSTAction() != null) {
			DynamicPopupWizard dynWizard = new DynamicPopupWizard();
			try {
				// The found child element is the wizard's configuration; the property name and
				// data arguments are passed as null.
				dynWizard.setInitializationData(wstAction,
												null,
												null);
				// Uses the selection that SelectionListenerAction is tracking, so the wizard works
				// on whatever was selected when the action ran.
				dynWizard.init(PlatformUI.getWorkbench(),
												getStructuredSelection());
				
				dynWizard.run(null);
				
			} catch (CoreException e) {
				// A CoreException from setup or from run is written to the plugin output and the
				// stack trace; the action then simply returns.
				TPFWebServicesPlugin.getDefault().write("Unexpected error running action: " + e.getMessage());
				e.printStackTrace();
			}
		} else {
			TPFWebServicesPlugin.getDefault().write("Unexpected error running action: Could not find the WST action to run");
		}
	}
	
	/**
	 * Enablement depends only on whether the contribution exists, not on what is selected.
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
	* that supports the web service client generation.  If the element is not retrieved previously,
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
	* that supports the web service client generation, and sets the wstAction member
	* variable to it.
	*
	*/ private void findWSTAction()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint("org.eclipse.ui.popupMenus");
		IExtension[] extensions = point.getExtensions();
		IConfigurationElement[] elements;
		boolean done = false;
		
		// The done flag carries the inner loop's break out to the outer loop, so the search stops
		// at the first match across all extensions.
		for (int index = 0; index < extensions.length; index++) 
		{
			elements = extensions[index].getConfigurationElements();
		
			for (int i = 0; i < elements.length; i++)
			{
				String id = elements[i].getAttribute("id");
				
				// A match needs both this id and an objectClass of IFile; an element without
				// either attribute is skipped.
				if (id != null && id.equals("org.eclipse.jst.ws.internal.consumption.ui.wizard.client.clientwizard"))
				{
					String objectClass = elements[i].getAttribute("objectClass");
					
					if (objectClass != null && objectClass.equals("org.eclipse.core.resources.IFile"))
					{
				   		
					    IConfigurationElement elem = elements[i];
						IConfigurationElement[] actionElems = elem.getChildren();

						// Only the first child is taken; an element with no children is passed
						// over and the search goes on.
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
