/*
 * Stand-in for the host IDE's PL/I editor search (com.ibm.systemz.pl1.editor.core): one
 * occurrence found: its node, token and kind.
 */
package com.ibm.systemz.pl1.editor.core.search;

import lpg.runtime.IAst;
import lpg.runtime.IToken;

public class PL1OccurrenceMatch {

	public enum MatchType {
		READ, WRITE, KEYWORD
	}

	private final IAst ast;
	private final IToken token;
	private final MatchType matchType;

	public PL1OccurrenceMatch(IAst ast, IToken token, MatchType matchType) {
		this.ast = ast;
		this.token = token;
		this.matchType = matchType;
	}

	public IAst getAst() {
		return ast;
	}

	public IToken getToken() {
		return token;
	}

	public MatchType getMatchType() {
		return matchType;
	}
}
