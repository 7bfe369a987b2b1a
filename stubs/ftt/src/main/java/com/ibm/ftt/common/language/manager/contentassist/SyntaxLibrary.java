/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.SyntaxLibrary of the host IDE's
 * System z syntax library, written from its callers in this project: the syntax groups read by
 * a parser, kept once for each definition it reads.
 */
package com.ibm.ftt.common.language.manager.contentassist;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SyntaxLibrary
{
	private static final Map<SyntaxParser, SyntaxLibrary> libraries = new HashMap<SyntaxParser, SyntaxLibrary>();

	private final Map<String, SyntaxGroup> groups;

	private SyntaxLibrary(Map<String, SyntaxGroup> groups)
	{
		this.groups = groups;
	}

	/** @return the library of the parser's definition, read on first use */
	public static synchronized SyntaxLibrary getInstance(SyntaxParser parser) throws IOException
	{
		SyntaxLibrary library = libraries.get(parser);
		if (library == null)
		{
			library = new SyntaxLibrary(parser.parse());
			libraries.put(parser, library);
		}
		return library;
	}

	/** @return the group of that name, or null */
	public SyntaxGroup getGroup(String name)
	{
		return groups.get(name);
	}
}
