/*
 * Supplies the LSET extension and label for inherited build script checks.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;

public class LSETBuildScriptCreationValidator extends BuildScriptCreationValidator
{
	/**
	 * When equal to the NewDLMBuildScriptWizard.LSET.ext resource, the eight-character name limit
	 * is skipped.
	 */
	public String getBuildScriptExtension()
	{
		return TPFWizardsResources.getString("NewLSETBuildScriptWizard.LSET.ext"); //$NON-NLS-1$
	}
	
	public String getBuildScriptLabel()
	{
		return TPFWizardsResources.getString("NewLSETBuildScriptWizard.LSET.label"); //$NON-NLS-1$
	}
}
