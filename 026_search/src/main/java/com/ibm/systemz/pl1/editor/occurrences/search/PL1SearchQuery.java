/*
 * Runs an occurrences search for a PL/I AST node as an Eclipse search query. The constructor keeps
 * the node weakly and uses its text as the label. isAvailable decides whether the node can be
 * searched. run hands the node and the editor's current AST to PL1ReferenceSearch, then turns each
 * PL1OccurrenceMatch into an OccurrenceMatch in the one result object this query owns. The static
 * isAvailable builds a query with no editor adapter only to reuse that check.
 */
package com.ibm.systemz.pl1.editor.occurrences.search;

import com.ibm.systemz.common.editor.FileNavigationLocation;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.occurrences.search.OccurrenceMatch;
import com.ibm.systemz.common.editor.occurrences.search.OccurrencesSearchResult;
import com.ibm.systemz.common.editor.occurrences.ui.LineElement;
import com.ibm.systemz.common.editor.search.ICommonSearchQuery;
import com.ibm.systemz.pl1.editor.core.Messages;
import com.ibm.systemz.pl1.editor.core.parser.Ast.ASTNodeToken;
import com.ibm.systemz.pl1.editor.core.parser.Ast.Identifiers;
import com.ibm.systemz.pl1.editor.core.search.PL1OccurrenceMatch;
import com.ibm.systemz.pl1.editor.core.search.PL1ReferenceSearch;
import com.ibm.systemz.pl1.editor.core.symbolTable.ImplicitIdentifier;
import com.ibm.systemz.pl1.editor.core.visitor.Pl1BlockStatementOccurencesVisitor;

import java.lang.ref.WeakReference;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchResult;

public class PL1SearchQuery implements ICommonSearchQuery {

	private String label;
	private String nodeName;

	// Held weakly so the selected AST node can be garbage collected
	private WeakReference<IAst> selectedNodeReference;
	private OccurrencesSearchResult result;

	private IEditorAdapter editorAdapter;

	public PL1SearchQuery(IEditorAdapter adapter, Object selectedNode) {
		this.editorAdapter = adapter;
		// A non-null node that is not an IAst fails this cast, so the static isAvailable checks
		// instanceof before constructing.
		this.selectedNodeReference = (selectedNode != null) ? new WeakReference<IAst>((IAst) selectedNode) : null;

		// With no node, the name and label are the empty string.
		this.nodeName = selectedNode != null ? selectedNode.toString() : ""; //$NON-NLS-1$

		this.label = nodeName;
		this.result = new OccurrencesSearchResult(this);
	}

	@Override
	public boolean isAvailable() {

		if (selectedNodeReference == null) {
			return false;
		}

		// An identifier qualifies only while the node is still reachable and is either implicit or
		// has a declaration; a null adapter skips the current-AST check, which is the path the
		// static check takes.
		boolean isIdentifier = (selectedNodeReference != null && selectedNodeReference.get() != null && selectedNodeReference.get() instanceof Identifiers)
				&& (editorAdapter == null || editorAdapter.getCurrentAst() != null)
				&& (selectedNodeReference.get() instanceof ImplicitIdentifier || ((Identifiers) selectedNodeReference.get()).getDeclaration() != null);

		// Any other token is searchable only if the block-statement visitor accepts it.
		boolean isASTNodeToken = (selectedNodeReference.get() instanceof ASTNodeToken);

		if (isIdentifier) {
			return true;
		}
		else if (isASTNodeToken) {
			return Pl1BlockStatementOccurencesVisitor.isAvailable((ASTNodeToken) selectedNodeReference
					.get());
		}
		else {
			return false;
		}
	}

	public static boolean isAvailable(Object node) {
		if (node != null && node instanceof IAst) {
			PL1SearchQuery query = new PL1SearchQuery(null, node);
			return query.isAvailable();
		}
		return false;

	}

	@Override
	public boolean canRerun() {
		return false;
	}

	@Override
	public boolean canRunInBackground() {
		return true;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public String getResultLabel(int numMatches) {
		// Chooses the singular message for exactly one match, and the plural message, which also
		// shows the count, otherwise; both read the editor title, so the adapter must be set.
		if (numMatches == 1)
			return Messages.bind(Messages.Preload_SEARCH_OCCURRENCES_SINGULAR_LABEL,
					new Object[] { nodeName, editorAdapter.getTitle() });
		else
			return Messages.bind(Messages.Preload_SEARCH_OCCURRENCES_PLURAL_LABEL, new Object[] { nodeName, numMatches,
					editorAdapter.getTitle() });
	}

	@Override
	public ISearchResult getSearchResult() {
		return result;
	}

	@Override
	public IStatus run(IProgressMonitor monitor) {
		if (!isAvailable()) {
			return Status.CANCEL_STATUS;

		}

		// The result is cleared first so a second run does not add to earlier matches.
		result.removeAll();

		IProgressMonitor progressMonitor = monitor;
		// A null monitor is replaced so the reference search can always report progress.
		if (progressMonitor == null)
			progressMonitor = new NullProgressMonitor();

		PL1ReferenceSearch referenceSearch = new PL1ReferenceSearch(selectedNodeReference);

		IAst currentAst = editorAdapter.getCurrentAst();

		PL1OccurrenceMatch[] matches = referenceSearch.run(progressMonitor, currentAst);

		convertOccurrenceMatch(matches);

		if (result == null) {
			return Status.CANCEL_STATUS;
		}

		return Status.OK_STATUS;
	}

	private void convertOccurrenceMatch(PL1OccurrenceMatch[] searchMatches) {
		for (PL1OccurrenceMatch occurrence : searchMatches) {

			FileNavigationLocation fnl = new FileNavigationLocation(occurrence.getAst());
			LineElement lineElement = new LineElement(fnl, occurrence.getToken());

			// The match type is mapped across by constant name, so both enums need the same names;
			// an unknown name makes valueOf throw IllegalArgumentException.
			result.addMatch(new OccurrenceMatch(lineElement, editorAdapter, lineElement.getLine(),
					OccurrenceMatch.MatchType.valueOf(occurrence.getMatchType().toString())));
		}
	}

}
