package com.ibm.tpf.connectionmgr.core;

/**
 * Implementations resolve a help page id to the path of its help page.
 */
public interface IHelpPageChecker 
{

	/**
	 * Returns the help page path for the given help page id
	 */
	public String helpPagePath(String page_id); 


}
