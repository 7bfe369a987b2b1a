/*
 * Supplies the LLM extension and label for the inherited build script name checks.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;

public class LLMBuildScriptCreationValidator extends BuildScriptCreationValidator
{
	/**
	 * Names that contain a dot must end in this extension.
	 */
	public String getBuildScriptExtension()
	{
		return TPFWizardsResources.getString("NewLLMBuildScriptWizard.LLM.ext"); //$NON-NLS-1$
	}
	public String getBuildScriptLabel()
	{
		return TPFWizardsResources.getString("NewLLMBuildScriptWizard.LLM.label"); //$NON-NLS-1$
	}
}
