package com.ibm.tpf.core.targetsystems.model.compiler;

/**
 * Diagnostic option objects.
 */
public interface IRemoteCompileDiagnosticsOptionsObject extends
		IRemoteCompileObject {

	/**
	 * Turns on the compiler's debug and full informational diagnostics.
	 */
	public void enableDebugOptions();
}
