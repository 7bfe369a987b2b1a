package com.ibm.tpf.sourcescan.extension.api;

/**
 * Interface to be implemented by an object that is notified
 * when the model is loaded and when it is saved.
 */
public interface ISourceScanPropertyListener {
	/**
	 * Callbacks take no arguments, so listeners must query the model themselves.
	 */
	public void modelLoaded();	 
	public void modelSaved();
}
