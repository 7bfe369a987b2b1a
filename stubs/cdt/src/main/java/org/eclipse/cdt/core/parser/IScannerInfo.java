/*
 * Stand-in for org.eclipse.cdt.core.parser.IScannerInfo (CDT), written from its users in this
 * project: the macro definitions and include paths that a C/C++ file is parsed with.
 */
package org.eclipse.cdt.core.parser;

import java.util.Map;

public interface IScannerInfo
{
	/** Macro names mapped to their values. */
	public Map<String, String> getDefinedSymbols();

	/** The include directories, in search order. */
	public String[] getIncludePaths();
}
