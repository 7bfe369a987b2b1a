package com.ibm.tpf.util.ui;

import org.eclipse.rse.core.model.IHost;

public interface IConsoleLinkExtension {
	
	/**
	 * There needs to be a way, given a console line, to see if this link extension applies to it
	 * @param line the console line to process
	 * @return true if processing should continue, otherwise false
	 */
	public boolean matchesPattern(String line);
	
	/**
	 * Given a line found in the console, determine which portion of this line should be "linkified".  
	 * For example an input of "blah my.loadmodule 123:456 blah"  would return an array with {4, 23} to indiate
	 * that "my.loadmodule 123:456" is a link
	 * @param consoleLine the console line to process
	 * @return an array containing the first and last index of the console line that makes a link, null if nothing 
	 */
	public int[] getLinkRange(String consoleLine);
	
	/**
	 * Handle the selection of a link for this extension
	 * @param linkText the link text 
	 * @param host the host of the request
	 */
	public void handleLinkSelection(String linkText, IHost host);

}
