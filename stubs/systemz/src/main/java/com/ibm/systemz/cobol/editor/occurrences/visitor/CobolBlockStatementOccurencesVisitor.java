/*
 * Stand-in for the host IDE's COBOL occurrence search (com.ibm.systemz.cobol.editor.occurrences):
 * the keywords that open, divide and close a block statement, whose occurrences in the block can
 * be searched.
 */
package com.ibm.systemz.cobol.editor.occurrences.visitor;

import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNodeToken;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CobolBlockStatementOccurencesVisitor {

	public static final Set<String> BLOCK_KEYWORDS = new HashSet<String>(Arrays.asList("IF", "ELSE", "END-IF", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"PERFORM", "END-PERFORM", "EVALUATE", "WHEN", "END-EVALUATE", "SEARCH", "END-SEARCH")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private CobolBlockStatementOccurencesVisitor() {
	}

	/** Whether the token is a block keyword inside a statement. */
	public static boolean isAvailable(ASTNodeToken token) {
		return token.getParent() != null && BLOCK_KEYWORDS.contains(token.toString().toUpperCase());
	}
}
