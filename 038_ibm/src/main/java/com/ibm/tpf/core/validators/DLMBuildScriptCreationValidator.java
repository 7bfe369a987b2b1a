/*
 * Supplies the DLM extension and label for the inherited build script name checks.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;

public class DLMBuildScriptCreationValidator extends BuildScriptCreationValidator
{
	public String getBuildScriptExtension()
	{
		return TPFWizardsResources.getString("NewDLMBuildScriptWizard.DLM.ext"); //$NON-NLS-1$
	}
	/**
	 * Fills the first substitution of the wrong-extension message.
	 */
	public String getBuildScriptLabel()
	{
		return TPFWizardsResources.getString("NewDLMBuildScriptWizard.DLM.label"); //$NON-NLS-1$
	}
}
