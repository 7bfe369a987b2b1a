package com.ibm.tpf.rseextensions.dialogs;

/**
 * UnableToConnectToFileDialog calls this each time its Retry button is pressed.
 */
public interface IRetryProvider {
	/**
	 * Method for getting retry behavior from implementers.
	 * @return null if the retry succeeded, otherwise an error message
	 */
	public String retry();
}
