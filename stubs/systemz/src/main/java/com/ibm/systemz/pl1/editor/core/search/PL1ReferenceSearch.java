/*
 * Stand-in for the host IDE's PL/I editor search (com.ibm.systemz.pl1.editor.core): finds the
 * occurrences of the selected node in a syntax tree. For an identifier: every identifier resolved
 * to the same declaration (the declaring one included), or for an implicit identifier every one of
 * the same text; the stand-in does not tell reads from writes, so these are READ matches. For a
 * block keyword: the block keywords of its statement (KEYWORD matches).
 */
package com.ibm.systemz.pl1.editor.core.search;

import com.ibm.systemz.pl1.editor.core.parser.Ast.ASTNodeToken;
import com.ibm.systemz.pl1.editor.core.parser.Ast.Identifiers;
import com.ibm.systemz.pl1.editor.core.symbolTable.ImplicitIdentifier;
import com.ibm.systemz.pl1.editor.core.visitor.Pl1BlockStatementOccurencesVisitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.IProgressMonitor;

public class PL1ReferenceSearch {

	private final WeakReference<IAst> selectedNodeReference;

	public PL1ReferenceSearch(WeakReference<IAst> selectedNodeReference) {
		this.selectedNodeReference = selectedNodeReference;
	}

	public PL1OccurrenceMatch[] run(IProgressMonitor monitor, IAst ast) {
		List<PL1OccurrenceMatch> matches = new ArrayList<PL1OccurrenceMatch>();
		IAst selected = selectedNodeReference == null ? null : selectedNodeReference.get();
		if (selected instanceof Identifiers) {
			Identifiers identifier = (Identifiers) selected;
			boolean implicit = identifier instanceof ImplicitIdentifier || identifier.getDeclaration() == null;
			collectIdentifiers(ast, identifier, implicit, matches, monitor);
		} else if (selected instanceof ASTNodeToken
				&& Pl1BlockStatementOccurencesVisitor.isAvailable((ASTNodeToken) selected)) {
			for (Object child : selected.getParent().getChildren()) {
				if (child instanceof ASTNodeToken && !(child instanceof Identifiers)
						&& Pl1BlockStatementOccurencesVisitor.BLOCK_KEYWORDS.contains(child.toString().toUpperCase())) {
					IAst keyword = (IAst) child;
					matches.add(new PL1OccurrenceMatch(keyword, keyword.getLeftIToken(), PL1OccurrenceMatch.MatchType.KEYWORD));
				}
			}
		}
		return matches.toArray(new PL1OccurrenceMatch[matches.size()]);
	}

	private void collectIdentifiers(IAst node, Identifiers selected, boolean implicit, List<PL1OccurrenceMatch> matches,
			IProgressMonitor monitor) {
		if (node == null || monitor.isCanceled()) {
			return;
		}
		if (node instanceof Identifiers) {
			Identifiers identifier = (Identifiers) node;
			boolean same = implicit ? identifier.toString().equalsIgnoreCase(selected.toString())
					: identifier == selected.getDeclaration() || identifier.getDeclaration() == selected.getDeclaration();
			if (same) {
				matches.add(new PL1OccurrenceMatch(identifier, identifier.getLeftIToken(), PL1OccurrenceMatch.MatchType.READ));
			}
		}
		for (Object child : node.getChildren()) {
			collectIdentifiers((IAst) child, selected, implicit, matches, monitor);
		}
	}
}
