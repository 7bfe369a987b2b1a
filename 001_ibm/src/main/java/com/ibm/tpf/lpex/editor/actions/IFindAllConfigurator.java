package com.ibm.tpf.lpex.editor.actions;

public interface IFindAllConfigurator {

	/**
	 * @return whether find all is disabled at this time.
	 */
	public boolean isFindAllDisabled();
	
	
	/**
	 * Text to show the user while find all is disabled.
	 */
	public String getDisabledMessage();
}
