/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.SyntaxCompletionProposal of the
 * host IDE's System z syntax library, written from its callers in this project: the syntax
 * elements that may come next in a statement.
 */
package com.ibm.ftt.common.language.manager.contentassist;

import java.util.List;

public class SyntaxCompletionProposal
{
	private final List<SyntaxElement> proposals;

	public SyntaxCompletionProposal(List<SyntaxElement> proposals)
	{
		this.proposals = proposals;
	}

	public List<SyntaxElement> getProposals()
	{
		return proposals;
	}
}
