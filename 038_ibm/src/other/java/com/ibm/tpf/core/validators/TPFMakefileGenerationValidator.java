/*
 * Supplies the makefile extension and label, read from the wizard resources, to the build script
 * creation checks of the base class.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;

public class TPFMakefileGenerationValidator extends BuildScriptCreationValidator
{
	public String getBuildScriptExtension()
	{
		return TPFWizardsResources.getString("NewTPFMakefileWizard.MAKE.ext");
	}
	
	public String getBuildScriptLabel()
	{
		return TPFWizardsResources.getString("NewTPFMakefileWizard.MAKE.label");
	}
}
