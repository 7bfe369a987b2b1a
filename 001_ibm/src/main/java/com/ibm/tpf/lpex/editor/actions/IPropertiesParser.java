package com.ibm.tpf.lpex.editor.actions;

/**
 * Supplies the preference page where find all can be disabled.
 */
public interface IPropertiesParser {

	/**
	 * Return the preference page id for the find all disable parser 
	 * @return the Id that is used by eclipse to find the preference page
	 */
	public String getParserPrefPageId();
	
}
