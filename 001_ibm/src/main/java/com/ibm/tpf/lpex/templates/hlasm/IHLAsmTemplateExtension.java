package com.ibm.tpf.lpex.templates.hlasm;

import java.util.List;

/**
 * Implemented by extensions that contribute HLAsm templates for context types.
 */
public interface IHLAsmTemplateExtension {

	/**
	 * Returns a list of the context types that the extension provides templates for.
	 */
	public List<String> getContextTypes();
	

}
