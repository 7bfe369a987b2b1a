/*
 * Wizard dialog for InsertionHintWizard that records the travel direction before each page move,
 * so pages that skip themselves keep going the same way.
 */
package com.ibm.tpf.autocomment.preferences;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class InsertionWizardDialog extends WizardDialog {

	 InsertionHintWizard associated_wizard = null;

	public InsertionWizardDialog(Shell parentShell, InsertionHintWizard newWizard) {
		super(parentShell, newWizard);
		associated_wizard = newWizard;
	}

	protected void nextPressed()
	    {      
	    // When no later page is relevant, Next finishes the wizard.
	    if (!associated_wizard.hasNextRelevantPage(getCurrentPage()))
	        {
	        finishPressed();		
	        }
	    else
	        {
		    InsertionWizardPage.setParseDirection(true);
		    super.nextPressed();
		    updateButtons();
	        }
	    }
	
    protected void backPressed()
		{
        InsertionWizardPage.setParseDirection(false);
        super.backPressed();
		updateButtons();	
		}

}
