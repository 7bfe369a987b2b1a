/*
 * Stand-in for the host IDE's COBOL parser (com.ibm.systemz.cobol.editor.core): a leaf of the
 * syntax tree, one token (a keyword, a word or a literal).
 */
package com.ibm.systemz.cobol.editor.core.parser.Ast;

import lpg.runtime.IToken;

public class ASTNodeToken extends ASTNode {

	public ASTNodeToken(IToken token) {
		super(token, token);
	}
}
