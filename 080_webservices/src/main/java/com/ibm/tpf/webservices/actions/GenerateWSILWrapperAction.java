package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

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
 * Popup action that runs the WSIL generation wizard registered for TPF files. The wizard gets its
 * own window title, and the TPF viewers are refreshed afterwards.
 */
public class GenerateWSILWrapperAction extends SelectionListenerAction {
	private IConfigurationElement wstAction;

	
	public GenerateWSILWrapperAction()
	{
		super(ActionResources.getString("GenerateWSIL.action.name"));
	}
	
	public GenerateWSILWrapperAction(String text) {
		super(text);
	}
	
	public void run()
	{
		// If the contribution is not found, this action does nothing and writes no message, unlike
		// the sibling actions.
		if (getWSTAction() != null) {
			DynamicPopupWizard dynWizard = new DynamicPopupWizard();
			try {
				dynWizard.setInitializationData(wstAction,
												null,
												null);
				dynWizard.init(PlatformUI.getWorkbench(),
												getStructuredSelection());
				
				// The title is set after init and before run, so the wizard window shows it.
				dynWizard.setWindowTitle(ActionResources.getString("GenerateWSIL.action.name"));
				dynWizard.run(null);
			
			} catch (CoreException e) {
				// Errors go to the stack trace and the plugin log, and are shown to the user.
				e.printStackTrace();
				TPFWebServicesPlugin.getDefault().writeLogError(GenerateWSILWrapperAction.class.getName(), e);
				ErrorDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
												null,
												null,
												e.getStatus());
			}
			// All TPF viewers are refreshed, whether run returns normally or with a CoreException.
			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();
		} 
	}
	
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
	* that supports the WSIL generation.  If the element is not retrieved previously,
	* sets the wstAction member variable to the retrieved IConfigurationElement.
	*
	*/
	private IConfigurationElement getWSTAction()
	{
		if (wstAction == null) {
			findWSTAction();
		}
		
		return wstAction;
	}
	
   /**
	* Obtains the IConfigurationElement for the WST action
	* that supports the WSIL generation, and sets the wstAction member
	* variable to it.
	*
	*/ 
	private void findWSTAction()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint("org.eclipse.ui.popupMenus"); //$NON-NLS-1$
		IExtension[] extensions = point.getExtensions();
		IConfigurationElement[] elements;
		boolean done = false;
		
		for (int index = 0; index < extensions.length; index++) 
		{
			elements = extensions[index].getConfigurationElements();
		
			for (int i = 0; i < elements.length; i++)
			{
				String id = elements[i].getAttribute("id");
				
				if (id != null && id.equals("com.ibm.tpf.webservices.genwsilTPF")) //$NON-NLS-1$
				{
					String objectClass = elements[i].getAttribute("objectClass");
					
					// The objectClass here is com.ibm.tpf.core.TPFFile, not IFile as in the other
					// actions.
					if (objectClass != null && objectClass.equals("com.ibm.tpf.core.TPFFile")) //$NON-NLS-1$
					{
					    IConfigurationElement elem = elements[i];
						IConfigurationElement[] actionElems = elem.getChildren();

						if (actionElems != null && actionElems.length > 0)
						{	
							// The first child element becomes the cached action configuration.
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
