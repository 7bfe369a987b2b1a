package com.ibm.tpf.core.ui;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.NewDLLBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewDLMBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewLLMBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewLSETBuildScriptWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * this class can be used to run a wizard that adds something to a project 
 * 
 *
 */
public class WizardAction extends Action 
{
	
	// class of wizard to run 
	private Class<? extends IWorkbenchWizard> wizardType; 
	// the shell we are attached to 
	private Shell shell; 
	// the viewer we are acting upon 
	private ISelectionProvider viewer; 
	
	/**
	 * @param viewer the viewer we are associated with
	 * @param shell - the shell that is parent of this wizard 
	 * @param name - the name of the item in the menu 
	 * @param image - the image for the action (can be null)
	 * @param wizardType - The wizard to launch when we run 
	 */
	public WizardAction( ISelectionProvider viewer , Shell shell , 
			             String name , ImageDescriptor image , 
			             Class<? extends IWorkbenchWizard> wizardType )
	{
		// The name becomes the action's menu text.
		super( name ); 
		
		// A null image is allowed.
		this.setImageDescriptor(image); 
		
		this.shell = shell; 
		this.wizardType = wizardType; 
		this.viewer = viewer; 
	}
	
	@Override
	public void run()
	{
		// pick the wizard for the requested type; anything else gets the LSET wizard 
		IWorkbenchWizard wizard; 
		
		// Class identity is compared, so a subclass of one of these wizards is not matched and
		// gets the LSET wizard.
		if (wizardType == NewDLMBuildScriptWizard.class){
			wizard = new NewDLMBuildScriptWizard();
		}
		else if (wizardType == NewDLLBuildScriptWizard.class){
			wizard = new NewDLLBuildScriptWizard();
		}
		else if (wizardType == NewLLMBuildScriptWizard.class){
			wizard = new NewLLMBuildScriptWizard();
		}
		else{
			wizard = new NewLSETBuildScriptWizard();
		}
		// The viewer's selection must be an IStructuredSelection. The wizard is initialised before
		// the dialog is built.
		wizard.init( TPFCorePlugin.getDefault().getWorkbench(), (IStructuredSelection)
				viewer.getSelection() ); 
		
		WizardDialog dlg = new WizardDialog( shell , wizard ); 
		// create() builds the dialog and its pages. open() blocks until the wizard is closed.
		dlg.create(); 
		dlg.open(); 

		
	}

}
