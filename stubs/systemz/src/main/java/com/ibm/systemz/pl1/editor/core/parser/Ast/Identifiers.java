/*
 * Stand-in for the host IDE's PL/I parser (com.ibm.systemz.pl1.editor.core): a user-defined
 * name, with the node of the name's declaration that the symbol table resolved it to.
 */
package com.ibm.systemz.pl1.editor.core.parser.Ast;

import lpg.runtime.IAst;
import lpg.runtime.IToken;

public class Identifiers extends ASTNodeToken {

	private IAst declaration;

	public Identifiers(IToken token) {
		super(token);
	}

	/** The declaring node, or null when the name is not resolved. */
	public IAst getDeclaration() {
		return declaration;
	}

	public void setDeclaration(IAst declaration) {
		this.declaration = declaration;
	}
}
