package com.ibm.tpf.lpex.tpfhlasm.actions;

/**
 * Field actions that accept the NEVER, ALWAYS or CURSOR continuation modes.
 */
public interface IHlasmFieldAction {

	/**
	 * Method to allow for HLASM-specific continuation mode settings
	 */
    void setContinuationMode(String mode);

}
