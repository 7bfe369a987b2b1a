/*
 * Stand-in for com.ibm.ftt.common.language.manager.rdz.contentassist.RDzSDFParser of the host
 * IDE's System z syntax library, written from its callers in this project (the CICS content
 * assist, which hands it the URL of a syntax definition file, .sdf, shipped with its bundle).
 * The file is read in this plain form, one statement a line:
 *
 *   # comment
 *   GROUP name                      starts a group of statements
 *   WORD ... : OPTION OPTION(v) ... the words of a statement, then its options, in any order
 *
 * An option's value in brackets is a placeholder: "d" stands for a declared name, which is
 * proposed; any other lower-case placeholder (a number, a label) proposes nothing.
 */
package com.ibm.ftt.common.language.manager.rdz.contentassist;

import com.ibm.ftt.common.language.manager.contentassist.SyntaxElement;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxElementKeyword;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxElementSymbol;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxGroup;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RDzSDFParser implements SyntaxParser
{
	private final URL url;
	private final String encoding;

	/**
	 * @param url the syntax definition file
	 * @param encoding its encoding, or null for UTF-8
	 */
	public RDzSDFParser(URL url, String encoding)
	{
		this.url = url;
		this.encoding = encoding != null ? encoding : "UTF-8"; //$NON-NLS-1$
	}

	public Map<String, SyntaxGroup> parse() throws IOException
	{
		Map<String, SyntaxGroup> groups = new HashMap<String, SyntaxGroup>();
		SyntaxElement root = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), encoding));
		try
		{
			int number = 0;
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				number++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) //$NON-NLS-1$
					continue;
				String[] words = line.split("\\s+"); //$NON-NLS-1$
				if (words[0].equals("GROUP") && words.length == 2) //$NON-NLS-1$
				{
					root = new SyntaxElementKeyword(words[1], null);
					root.setSingleLineStructure(true);
					groups.put(words[1], new SyntaxGroup(root));
				}
				else if (root == null)
					throw new IOException(url + ", line " + number + ": a statement before the first GROUP"); //$NON-NLS-1$ //$NON-NLS-2$
				else
					addStatement(root, words, line);
			}
		}
		finally
		{
			reader.close();
		}
		return groups;
	}

	/**
	 * Adds the statement's words below the root, sharing the words that begin other statements,
	 * and its options after the last word. After an option (or after its value in brackets) any
	 * option of the statement may follow.
	 */
	private static void addStatement(SyntaxElement root, String[] words, String line)
	{
		String info = line.replace(" :", ""); //$NON-NLS-1$ //$NON-NLS-2$
		SyntaxElement node = root;
		int i = 0;
		for (; i < words.length && !words[i].equals(":"); i++) //$NON-NLS-1$
		{
			SyntaxElement next = null;
			for (SyntaxElement e : node.getNexts())
				if (e instanceof SyntaxElementKeyword && e.getStringValue().equals(words[i]))
					next = e;
			if (next == null)
			{
				next = new SyntaxElementKeyword(words[i], node);
				next.setSingleLineStructure(true);
				node.getNexts().add(next);
			}
			next.addInfo(info);
			node = next;
		}
		List<SyntaxElement> options = new ArrayList<SyntaxElement>();
		for (i++; i < words.length; i++)
		{
			int bracket = words[i].indexOf('(');
			SyntaxElement option = new SyntaxElementKeyword(bracket < 0 ? words[i] : words[i].substring(0, bracket), node);
			option.addInfo(info);
			options.add(option);
			if (bracket < 0)
			{
				option.setNexts(options);
				continue;
			}
			String value = words[i].substring(bracket + 1, words[i].length() - 1);
			SyntaxElement open = new SyntaxElementSymbol("(", node); //$NON-NLS-1$
			SyntaxElement placeholder = new SyntaxElement(value, node, !value.equals("d")); //$NON-NLS-1$
			SyntaxElement close = new SyntaxElementSymbol(")", node); //$NON-NLS-1$
			option.getNexts().add(open);
			open.getNexts().add(placeholder);
			placeholder.getNexts().add(close);
			close.setNexts(options);
		}
		// a lone option without a value is not followed by itself
		if (options.size() == 1 && options.get(0).getNexts() == options)
			options.get(0).setNexts(new ArrayList<SyntaxElement>());
		node.getNexts().addAll(options);
	}

	public boolean equals(Object o)
	{
		return o instanceof RDzSDFParser && ((RDzSDFParser)o).url.toString().equals(url.toString());
	}

	public int hashCode()
	{
		return url.toString().hashCode();
	}
}
