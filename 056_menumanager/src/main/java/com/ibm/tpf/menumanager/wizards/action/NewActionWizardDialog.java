package com.ibm.tpf.menumanager.wizards.action;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/////////////////////////////////////////////////////////////////////
//  Class:  NewActionWizardDialog
//  The purpose of this class is to override the WizardDialog's 
//  "nextPressed()" method in order to check the action page and
//  decide whether the GUI thread checkbox on the action info page
//  is enabled or not. It is disabled only if the action is an iAction.
/////////////////////////////////////////////////////////////////////
public class NewActionWizardDialog extends WizardDialog 
{
	/////////////////////////////////////////////////////////////////////
	//  Constructor
	/////////////////////////////////////////////////////////////////////
	public NewActionWizardDialog(Shell parentShell, IWizard newWizard)
	{
		super(parentShell, newWizard);
	}
	
	/////////////////////////////////////////////////////////////////////
	//  Method:  nextPressed
	//  Updates the GUI thread checkbox of the action info page from the
	//  choices on the action page before moving to the next page.
	/////////////////////////////////////////////////////////////////////
	protected void nextPressed()
	{		
		// These names must match the names the two pages register. If either lookup returns null
		// or a different page type, the checkbox is left as it is and the dialog moves on
		// normally.
		IWizardPage startingPage = 
			getWizard().getPage("com.ibm.tpf.menumanager.New Action");
		IWizardPage nextPage = 
			getWizard().getPage("com.ibm.tpf.menumanager.New Action Info");
				
		if(startingPage instanceof NewActionPage && nextPage instanceof ActionInfoPage)
		{
			NewActionPage actionPage = (NewActionPage)startingPage;
			ActionInfoPage actionInfoPage = (ActionInfoPage)nextPage;
			
			/////////////////////////////////////////////////////////////
			//  If the action is an iAction, disable the GUI thread
			//  checkbox and check it only if the action does not run
			//  in a separate thread.
			//  If it is not, then enable the GUI thread checkbox.
			////////////////////////////////////////////////////////////
			if (actionPage.isIAction())
			{	
				// For an iAction the checkbox is locked and mirrors the action's threading.
				// Checked means the action runs in the GUI thread, so it is the inverse of
				// isSeparateThread().
				actionInfoPage.setEnableGUIThreadCheckbox(false);
				actionInfoPage.setSelectionGUIThreadCheckbox(!actionPage.isSeparateThread());
			}
			else
			{
				// Non-iActions get the checkbox back each time, so going Back and choosing another
				// action type re-enables it.
				actionInfoPage.setEnableGUIThreadCheckbox(true);							  
			}
		}		
		// The base call comes last so the info page already shows the updated checkbox when it
		// appears.
		super.nextPressed();
	}
}
