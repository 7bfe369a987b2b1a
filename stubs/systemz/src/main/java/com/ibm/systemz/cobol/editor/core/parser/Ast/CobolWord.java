/*
 * Stand-in for the host IDE's COBOL parser (com.ibm.systemz.cobol.editor.core): a user-defined
 * name, with the node of the name's declaration that the symbol table resolved it to.
 */
package com.ibm.systemz.cobol.editor.core.parser.Ast;

import lpg.runtime.IAst;
import lpg.runtime.IToken;

public class CobolWord extends ASTNodeToken {

	private IAst declaration;

	public CobolWord(IToken token) {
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
