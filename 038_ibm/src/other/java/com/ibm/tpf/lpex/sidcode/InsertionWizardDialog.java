/*
 * A wizard dialog that finishes the wizard on Next when its wizard reports no further relevant
 * page, and records the direction of movement before each page change.
 */
package com.ibm.tpf.lpex.sidcode;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class InsertionWizardDialog extends WizardDialog
{

  	InsertionHintWizard associated_wizard = null;
	
	public InsertionWizardDialog(Shell parentShell, 
	                             InsertionHintWizard newWizard)
	{
		super(parentShell, newWizard);
		this.associated_wizard = newWizard;
	}
	
	protected void nextPressed()
	{
	  	if (this.associated_wizard.hasNextRelevantPage(super.getCurrentPage()) == false)
	  	{
			super.finishPressed(); 
	  	}
	  	else
	  	{
			// The direction is set before moving, so the page being shown can read it.
			InsertionWizardPage.setParseDirection(true);
			super.nextPressed();
			super.updateButtons();
	  	}
	}
	
	
	protected void backPressed()
	{
		InsertionWizardPage.setParseDirection(false);
		super.backPressed();
		super.updateButtons();
	}
}
