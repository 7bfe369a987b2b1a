/*
 * Runs a COBOL occurrence search through the Eclipse search framework. The constructor wraps the
 * selected AST node in a CobolSearchQuery and creates an empty result bound to this query. run
 * checks availability, clears old matches, searches the editor's current AST, and turns each
 * SearchMatch into an OccurrenceMatch. The labels join the editor title with the node's text.
 */
package com.ibm.systemz.cobol.editor.occurrences.ui.search;

import com.ibm.systemz.cobol.editor.core.Messages;
import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNodeToken;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolWord;
import com.ibm.systemz.cobol.editor.core.symbolTable.ImplicitCobolWord;
import com.ibm.systemz.cobol.editor.occurrences.search.CobolSearchQuery;
import com.ibm.systemz.cobol.editor.occurrences.search.SearchMatch;
import com.ibm.systemz.cobol.editor.occurrences.visitor.CobolBlockStatementOccurencesVisitor;
import com.ibm.systemz.common.editor.FileNavigationLocation;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.occurrences.search.OccurrenceMatch;
import com.ibm.systemz.common.editor.occurrences.search.OccurrencesSearchResult;
import com.ibm.systemz.common.editor.occurrences.ui.LineElement;
import com.ibm.systemz.common.editor.search.ICommonSearchQuery;

import java.lang.ref.WeakReference;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchResult;

@SuppressWarnings("restriction")
public class CobolSearchUi implements ICommonSearchQuery {

	private CobolSearchQuery cobolSearchQuery;
	private OccurrencesSearchResult result;
	private String label;
	private String nodeName;
	private IEditorAdapter editorAdapter;

	/**
	 * With no editor adapter the label is left empty; the static availability check builds
	 * instances this way.
	 */
	public CobolSearchUi(IEditorAdapter editorAdapter, IAst selectedNode) {
		if (selectedNode != null) {
			cobolSearchQuery = new CobolSearchQuery(selectedNode);
		}
		nodeName = selectedNode.toString();
		if (editorAdapter != null) {
			label = editorAdapter.getTitle() + " - " + nodeName; //$NON-NLS-1$
		} else {
			label = ""; //$NON-NLS-1$
		}
		result = new OccurrencesSearchResult(this);
		this.editorAdapter = editorAdapter;

	}

	/**
	 * The node is held through a weak reference that may already be cleared, so get() is checked
	 * before use. A CobolWord qualifies if it is implicit or has a declaration, and only when any
	 * given editor has a parsed AST. A CobolWord failing these tests still reaches the token
	 * branch and can qualify there, since CobolWord may also be an ASTNodeToken.
	 */
	public boolean isAvailable() {
		WeakReference<IAst> selectedNode = cobolSearchQuery
				.getSelectedNodeReference();
		boolean isCobolWord = selectedNode != null
				&& selectedNode.get() != null
				&& selectedNode.get() instanceof CobolWord
				&& (editorAdapter == null || editorAdapter.getCurrentAst() != null)
				&& (selectedNode.get() instanceof ImplicitCobolWord || ((CobolWord) selectedNode
						.get()).getDeclaration() != null);

		boolean isASTNodeToken = selectedNode.get() instanceof ASTNodeToken;
		if (isCobolWord)
			return true;

		else if (isASTNodeToken) {
			return CobolBlockStatementOccurencesVisitor
					.isAvailable((ASTNodeToken) selectedNode.get());

		} else
			return false;
	}

	/**
	 * With no editor the condition on the editor's AST is skipped, so only the node itself
	 * decides.
	 */
	public static boolean isAvailable(Object node) {
		if (node instanceof IAst) {
			CobolSearchUi query = new CobolSearchUi(null, (IAst) node);
			return query.isAvailable();
		}
		return false;
	}

	public boolean canRerun() {
		return false;
	}

	public boolean canRunInBackground() {
		return true;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The singular message takes the node name and editor title. The plural one puts the count
	 * between them, so 3 matches binds {nodeName, 3, title}.
	 */
	public String getResultLabel(int numMatches) {
		if (numMatches == 1)
			return Messages.bind(
					Messages.Preload_SEARCH_OCCURRENCES_SINGULAR_LABEL,
					new Object[] { nodeName, editorAdapter.getTitle() });
		else
			return Messages
					.bind(Messages.Preload_SEARCH_OCCURRENCES_PLURAL_LABEL,
							new Object[] { nodeName, numMatches,
									editorAdapter.getTitle() });
	}

	public ISearchResult getSearchResult() {
		return result;
	}

	public IStatus run(IProgressMonitor monitor) {
		if (!isAvailable())
			return Status.CANCEL_STATUS;

		// Cleared first so that repeated runs do not add matches on top of earlier ones.
		result.removeAll();

		IProgressMonitor progressMonitor = monitor;
		// A null monitor is replaced so the search can report progress without its own null
		// checks.
		if (progressMonitor == null)
			progressMonitor = new NullProgressMonitor();

		IAst currentAst = editorAdapter.getCurrentAst();
		SearchMatch[] arrMatches = cobolSearchQuery.search(currentAst,
				progressMonitor);

		convertOccurrenceMatch(arrMatches);
		return Status.OK_STATUS;
	}

	private void convertOccurrenceMatch(SearchMatch[] searchMatches) {
		for (SearchMatch occurance : searchMatches) {
			FileNavigationLocation fnl = new FileNavigationLocation(
					occurance.getAst());

			LineElement lineElement = new LineElement(fnl, occurance.getToken());
			// The match type is mapped by constant name, so both enums must share names, or
			// valueOf throws IllegalArgumentException.
			result.addMatch(new OccurrenceMatch(lineElement, editorAdapter,
					lineElement.getLine(), OccurrenceMatch.MatchType.valueOf(occurance
							.getMatchType().toString())));
		}
	}

}
