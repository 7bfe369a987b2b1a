/*
 * Specialises the build-script creation check for TPF makefiles by supplying the makefile
 * extension and label from wizard resources.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;

public class TPFMakefileGenerationValidator extends BuildScriptCreationValidator {

	@Override
	public String getBuildScriptExtension() {
		return TPFWizardsResources.getString("NewTPFMakefileWizard.MAKE.ext"); //$NON-NLS-1$		
	}

	@Override
	public String getBuildScriptLabel() {
		return TPFWizardsResources.getString("NewTPFMakefileWizard.MAKE.label"); //$NON-NLS-1$
	}

}
