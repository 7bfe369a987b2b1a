/*
 * Stand-in for the host IDE's language manager (com.ibm.ftt.core.language.manager): a source
 * language and its file extensions.
 */
package com.ibm.ftt.core.language.manager;

public interface ILanguage {

	String getName();

	/** The language's file extensions, separated by blanks. */
	String getExtensions();
}
