/*
 * Stand-in for the host IDE's COBOL occurrence search (com.ibm.systemz.cobol.editor.occurrences):
 * finds the occurrences of the selected node in a syntax tree. For a name: every name resolved to
 * the same declaration (the declaring name included), or for an implicit name every name of the
 * same text; the stand-in does not tell reads from writes, so these are READ matches. For a block
 * keyword: the block keywords of its statement (KEYWORD matches).
 */
package com.ibm.systemz.cobol.editor.occurrences.search;

import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNodeToken;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolWord;
import com.ibm.systemz.cobol.editor.core.symbolTable.ImplicitCobolWord;
import com.ibm.systemz.cobol.editor.occurrences.visitor.CobolBlockStatementOccurencesVisitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.IProgressMonitor;

public class CobolSearchQuery {

	private final WeakReference<IAst> selectedNodeReference;

	public CobolSearchQuery(IAst selectedNode) {
		selectedNodeReference = new WeakReference<IAst>(selectedNode);
	}

	public WeakReference<IAst> getSelectedNodeReference() {
		return selectedNodeReference;
	}

	public SearchMatch[] search(IAst ast, IProgressMonitor monitor) {
		List<SearchMatch> matches = new ArrayList<SearchMatch>();
		IAst selected = selectedNodeReference.get();
		if (selected instanceof CobolWord) {
			CobolWord word = (CobolWord) selected;
			boolean implicit = word instanceof ImplicitCobolWord || word.getDeclaration() == null;
			collectNames(ast, word, implicit, matches, monitor);
		} else if (selected instanceof ASTNodeToken
				&& CobolBlockStatementOccurencesVisitor.isAvailable((ASTNodeToken) selected)) {
			for (Object child : selected.getParent().getChildren()) {
				if (child instanceof ASTNodeToken && !(child instanceof CobolWord)
						&& CobolBlockStatementOccurencesVisitor.BLOCK_KEYWORDS.contains(child.toString().toUpperCase())) {
					IAst keyword = (IAst) child;
					matches.add(new SearchMatch(keyword, keyword.getLeftIToken(), SearchMatch.MatchType.KEYWORD));
				}
			}
		}
		return matches.toArray(new SearchMatch[matches.size()]);
	}

	private void collectNames(IAst node, CobolWord selected, boolean implicit, List<SearchMatch> matches, IProgressMonitor monitor) {
		if (node == null || monitor.isCanceled()) {
			return;
		}
		if (node instanceof CobolWord) {
			CobolWord word = (CobolWord) node;
			boolean same = implicit ? word.toString().equalsIgnoreCase(selected.toString())
					: word == selected.getDeclaration() || word.getDeclaration() == selected.getDeclaration();
			if (same) {
				matches.add(new SearchMatch(word, word.getLeftIToken(), SearchMatch.MatchType.READ));
			}
		}
		for (Object child : node.getChildren()) {
			collectNames((IAst) child, selected, implicit, matches, monitor);
		}
	}
}
