/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.SyntaxGroup of the host IDE's
 * System z syntax library, written from its callers in this project (the CICS content assist):
 * a named syntax graph, such as the CICS commands, that tells which elements may follow the
 * tokens of a statement.
 */
package com.ibm.ftt.common.language.manager.contentassist;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SyntaxGroup
{
	private final SyntaxElement root;

	/** @param root the element whose nexts are the first words of the group's statements */
	public SyntaxGroup(SyntaxElement root)
	{
		this.root = root;
	}

	/**
	 * Walks the statement's tokens (comments left out) through the graph and returns the
	 * elements that may follow them. Signs may be missing among the tokens, since editors do not
	 * read brackets as tokens: a token may stand for an element behind signs. A value may take
	 * several tokens. Signs are not proposed themselves, nor keywords already used. A token that
	 * fits nowhere means the statement is not of this group: nothing is proposed.
	 */
	public SyntaxCompletionProposal computeSyntaxCompletionProposals(LanguageStatement statement)
	{
		List<SyntaxElement> candidates = root.getNexts();
		SyntaxElement last = root;
		Set<SyntaxElement> used = new HashSet<SyntaxElement>();
		for (LanguageToken token : statement.getTokens())
		{
			if (token.getType() == LanguageToken.COMMENT)
				continue;
			SyntaxElement match = null;
			for (SyntaxElement element : passSymbols(candidates))
				if (element.matches(token) && (match == null || match.getType() == SyntaxElement.PLACEHOLDER))
					match = element;
			if (match != null)
			{
				last = match;
				used.add(match);
				candidates = match.getNexts();
			}
			else if (last.getType() != SyntaxElement.PLACEHOLDER)
				return new SyntaxCompletionProposal(new ArrayList<SyntaxElement>());
		}
		List<SyntaxElement> result = new ArrayList<SyntaxElement>();
		for (SyntaxElement element : passSymbols(candidates))
			if (!(element instanceof SyntaxElementSymbol) && !(element instanceof SyntaxElementKeyword && used.contains(element)))
				result.add(element);
		return new SyntaxCompletionProposal(result);
	}

	/** @return the elements with, for each sign among them, the elements behind it */
	private static Set<SyntaxElement> passSymbols(List<SyntaxElement> elements)
	{
		Set<SyntaxElement> result = new LinkedHashSet<SyntaxElement>(elements);
		List<SyntaxElement> work = new ArrayList<SyntaxElement>(elements);
		while (!work.isEmpty())
		{
			SyntaxElement element = work.remove(0);
			if (element instanceof SyntaxElementSymbol)
				for (SyntaxElement next : element.getNexts())
					if (result.add(next))
						work.add(next);
		}
		return result;
	}
}
