/*
 * Stand-in for the host IDE's PL/I editor (com.ibm.systemz.pl1.editor.core): the keywords that
 * open, divide and close a block or group, whose occurrences in it can be searched.
 */
package com.ibm.systemz.pl1.editor.core.visitor;

import com.ibm.systemz.pl1.editor.core.parser.Ast.ASTNodeToken;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Pl1BlockStatementOccurencesVisitor {

	public static final Set<String> BLOCK_KEYWORDS = new HashSet<String>(Arrays.asList("DO", "END", "SELECT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"WHEN", "OTHERWISE", "IF", "THEN", "ELSE", "BEGIN", "PROC", "PROCEDURE")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	private Pl1BlockStatementOccurencesVisitor() {
	}

	/** Whether the token is a block keyword inside a statement. */
	public static boolean isAvailable(ASTNodeToken token) {
		return token.getParent() != null && BLOCK_KEYWORDS.contains(token.toString().toUpperCase());
	}
}
