package com.ibm.tpf.dfdl.core.common;

/**
 * Help context ids of the descriptor tooling's pages and wizards.
 */
public class Resources
{
	/**
	 * Returns the help context id for the given key.
	 * 
	 * @param key the help key
	 * @return the key prefixed with the plugin id
	 */
	public static String getHelpResourceString(String key) {
		// Same prefix as ITDDTConstants.PREFIX, so "wizardTDDTProject" becomes
		// "com.ibm.tpf.dfdl.core.wizardTDDTProject".
		return ITDDTConstants.PREFIX + key;
	}
}
