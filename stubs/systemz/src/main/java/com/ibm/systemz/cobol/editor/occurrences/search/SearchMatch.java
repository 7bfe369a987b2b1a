/*
 * Stand-in for the host IDE's COBOL occurrence search (com.ibm.systemz.cobol.editor.occurrences):
 * one occurrence found: its node, token and kind.
 */
package com.ibm.systemz.cobol.editor.occurrences.search;

import lpg.runtime.IAst;
import lpg.runtime.IToken;

public class SearchMatch {

	public enum MatchType {
		READ, WRITE, KEYWORD
	}

	private final IAst ast;
	private final IToken token;
	private final MatchType matchType;

	public SearchMatch(IAst ast, IToken token, MatchType matchType) {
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
