/*
 * Keeps the language containers in the order they were added, duplicates included, and hands them
 * out as an array.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import java.util.Vector;

/**
 * This class keeps track of the supported language containers
 */
class TemplateModelManager
{
	Vector<LanguageContainer> supportedLanguages = new Vector<LanguageContainer>();
	
	public void addLanguage(LanguageContainer language)
	{
		supportedLanguages.addElement(language);
	}
	

	public LanguageContainer[] getLanguageContainers()
	{
		LanguageContainer[] languageContainers = new LanguageContainer[supportedLanguages.size()];
		// The array is sized exactly, so toArray fills it; later additions do not change it.
		languageContainers = supportedLanguages.toArray(languageContainers);
		
		return languageContainers;
	}

}
