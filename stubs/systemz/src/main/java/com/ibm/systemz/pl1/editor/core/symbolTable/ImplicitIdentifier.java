/*
 * Stand-in for the host IDE's PL/I symbol table (com.ibm.systemz.pl1.editor.core): a name that
 * is declared implicitly (a special register or built-in), so it has no declaring node.
 */
package com.ibm.systemz.pl1.editor.core.symbolTable;

import com.ibm.systemz.pl1.editor.core.parser.Ast.Identifiers;

import lpg.runtime.IToken;

public class ImplicitIdentifier extends Identifiers {

	public ImplicitIdentifier(IToken token) {
		super(token);
	}
}
