/*
 * Stand-in for the host IDE's language manager (com.ibm.ftt.core.language.manager).
 */
package com.ibm.ftt.core.language.manager;

public interface ILanguageManager {

	/** The language with this name (COBOL, PLI, ...), or null. */
	ILanguage getLanguage(String name);
}
