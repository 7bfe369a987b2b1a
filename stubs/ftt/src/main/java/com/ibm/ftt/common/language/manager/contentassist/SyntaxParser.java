/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.SyntaxParser of the host IDE's
 * System z syntax library, written from its callers in this project: reads a syntax definition
 * into its groups. Parsers that read the same definition are equal, so a library is made once
 * for each (SyntaxLibrary.getInstance).
 */
package com.ibm.ftt.common.language.manager.contentassist;

import java.io.IOException;
import java.util.Map;

public interface SyntaxParser
{
	/** @return the groups of the definition, by name */
	Map<String, SyntaxGroup> parse() throws IOException;
}
