package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.core.model.TPFProject;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * Wizard for Makefile Configurations
 */

public class MakeConfigurationWizard extends Wizard {

	TPFProject tpfProject;
	
	MakeConfigurationWizardPage wizPage;
	
	public MakeConfigurationWizard (String title, TPFProject project) {
		
		this.tpfProject = project;
	}

	/*
	 * Adds the make configuration page.
	 */
	public void addPages(){
		
		wizPage = new MakeConfigurationWizardPage("MakeConfigurationWizardPage", tpfProject);
		
		addPage(wizPage);		
	}
	
	/*
	 * Validates the page data and, if it is valid, writes it to the configuration file
	 * while showing a busy indicator.
	 */
	public boolean performFinish(){

		// Stop if the page data is not valid.
		if (!this.wizPage.validate()){
			return false;
		}
		// A one-element array lets the anonymous Runnable hand back its result, since it cannot
		// assign a local variable.
		final boolean[] retValueArray = new boolean[1];
		retValueArray[0] = false;
		
		//call writeToConfigFile() which writes the page's settings to the configuration file
		
	
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
		   public void run() {
			   retValueArray[0] = wizPage.writeToConfigFile();
		   }
		});
		
		// showWhile runs the Runnable on the calling thread before returning, so the result is set
		// here; false keeps the wizard open.
		return retValueArray[0];
	}
}
