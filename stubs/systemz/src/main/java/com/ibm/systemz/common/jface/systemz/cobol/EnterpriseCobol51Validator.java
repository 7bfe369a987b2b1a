/*
 * Stand-in for the host IDE's COBOL compiler-version check (com.ibm.systemz.common.jface): finds the
 * statements of a syntax tree that Enterprise COBOL 5.1 no longer accepts (category one: language
 * of OS/VS COBOL that later compilers removed) and those it accepts but that the COBOL standard
 * made obsolete (category two), each reported unless its severity is IGNORE. A statement is a
 * node whose first child is the token of one of the keywords below.
 */
package com.ibm.systemz.common.jface.systemz.cobol;

import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNode;
import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNodeToken;
import com.ibm.systemz.common.editor.parse.ICompilerVersionValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lpg.runtime.IAst;

public class EnterpriseCobol51Validator implements ICompilerVersionValidator {

	private static final Set<String> NOT_TOLERATED = new HashSet<String>(Arrays.asList("EXAMINE", "EXHIBIT", //$NON-NLS-1$ //$NON-NLS-2$
			"TRANSFORM", "READY", "RESET", "NOTE", "REMARKS")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final Set<String> OBSOLETE = new HashSet<String>(Arrays.asList("ALTER", "ENTER", "RERUN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"AUTHOR", "INSTALLATION", "DATE-WRITTEN", "DATE-COMPILED", "SECURITY")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	public List<IAst> validate(ASTNode root, SEVERITY notTolerated, SEVERITY obsolete) {
		List<IAst> found = new ArrayList<IAst>();
		collect(root, notTolerated, obsolete, found);
		return found;
	}

	private void collect(IAst node, SEVERITY notTolerated, SEVERITY obsolete, List<IAst> found) {
		if (node == null) {
			return;
		}
		if (!node.getChildren().isEmpty() && node.getChildren().get(0) instanceof ASTNodeToken) {
			String keyword = node.getChildren().get(0).toString().toUpperCase();
			if ((notTolerated != SEVERITY.IGNORE && NOT_TOLERATED.contains(keyword))
					|| (obsolete != SEVERITY.IGNORE && OBSOLETE.contains(keyword))) {
				found.add(node);
			}
		}
		for (Object child : node.getChildren()) {
			collect((IAst) child, notTolerated, obsolete, found);
		}
	}
}
