/*
 * Stand-in for the host IDE's COBOL symbol table (com.ibm.systemz.cobol.editor.core): a name that
 * is declared implicitly (a special register or built-in), so it has no declaring node.
 */
package com.ibm.systemz.cobol.editor.core.symbolTable;

import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolWord;

import lpg.runtime.IToken;

public class ImplicitCobolWord extends CobolWord {

	public ImplicitCobolWord(IToken token) {
		super(token);
	}
}
