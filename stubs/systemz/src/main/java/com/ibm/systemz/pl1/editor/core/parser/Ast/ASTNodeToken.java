/*
 * Stand-in for the host IDE's PL/I parser (com.ibm.systemz.pl1.editor.core): a leaf of the
 * syntax tree, one token (a keyword, a word or a literal).
 */
package com.ibm.systemz.pl1.editor.core.parser.Ast;

import lpg.runtime.IToken;

public class ASTNodeToken extends ASTNode {

	public ASTNodeToken(IToken token) {
		super(token, token);
	}
}
