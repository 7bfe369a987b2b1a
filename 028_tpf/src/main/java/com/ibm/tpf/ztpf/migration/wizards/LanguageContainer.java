package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;

import java.util.Vector;

/**
 * Holds information off the templates for a given language
 * 
 *
 */
class LanguageContainer
{
	//the language name
	String languageName;
	
	//a set of templates for that language
	IRuleTemplate [] ruleTemplates;

	/**
	 * Constructor for the language container
	 * @param languageName the name of the language for the rule templates in this object
	 * @param templates the set of templates
	 */
	public LanguageContainer(String languageName, Vector<IRuleTemplate> templates)
	{
		this.languageName = languageName;
		// Start from an empty array, so a null or empty vector never yields a null result.
		ruleTemplates = new IRuleTemplate[0];
		if ((templates != null) && (!templates.isEmpty()))
		{
			//copy the vector into an array
			ruleTemplates = new IRuleTemplate[templates.size()];
			// toArray fills the presized array and returns it in the vector's order.
			ruleTemplates = templates.toArray(ruleTemplates);
		}
	}
	
	/**
	 * @return the name of the languages for the templates in this object
	 */
	public String getLanguageName()
	{
		return languageName;
	}
	
	/**
	 * @return the templates associated with a language
	 */
	public IRuleTemplate [] getRuleTemplates()
	{
		return ruleTemplates;
	}
}
