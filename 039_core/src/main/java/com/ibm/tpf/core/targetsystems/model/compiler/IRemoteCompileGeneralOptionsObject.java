package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;

/**
 * General option objects. Besides the full option text they give the text without the macro
 * definitions.
 */
public interface IRemoteCompileGeneralOptionsObject extends
		IRemoteCompileObject {

	public String getCompileOptionsNoMacros(AbstractTPFMenuEditorResource resource, SubstitutionEngine engine);

	public String getIncludePath();

	public String getSystemIncludePath();

	public String getDefineMacros();
}
