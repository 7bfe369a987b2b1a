/*
 * Checks the COBOL occurrence search query against a hand-built AST rather than a parsed one: two
 * CobolWord tokens for TOTAL, with the second resolved to the first as its declaration. For a
 * resolved name the query is available, run returns OK, and the result holds one match per
 * occurrence with its line, text and offset. For an unresolved name the query is unavailable and
 * run returns CANCEL. The editor adapter supplies only a title and the AST that the query
 * searches.
 */
package com.ibm.systemz.cobol.editor.occurrences.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNode;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolWord;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.occurrences.search.OccurrenceMatch;
import com.ibm.systemz.common.editor.occurrences.search.OccurrencesSearchResult;
import com.ibm.systemz.common.editor.occurrences.ui.LineElement;

import java.util.Arrays;

import lpg.runtime.IAst;
import lpg.runtime.LexStream;
import lpg.runtime.PrsStream;
import lpg.runtime.Token;

import org.eclipse.core.runtime.Status;
import org.junit.Test;

public class CobolSearchUiTest {

	private static final String SOURCE = "       01  TOTAL PIC 9.\n"
			+ "       PROCEDURE DIVISION.\n"
			+ "           MOVE 1 TO TOTAL.\n";

	private final PrsStream stream = new PrsStream(new LexStream(SOURCE.toCharArray(), "payroll.cbl"));

	/**
	 * Locates the occurrence-th TOTAL in SOURCE by restarting indexOf one past the previous hit: 0
	 * gives the declaration at offset 11 and 1 gives the word in the MOVE. The token end is
	 * inclusive, so start + 4 covers the five letters.
	 */
	private CobolWord word(int occurrence, IAst declaration) {
		int start = -1;
		for (int i = 0; i <= occurrence; i++) {
			start = SOURCE.indexOf("TOTAL", start + 1);
		}
		CobolWord word = new CobolWord(new Token(stream, start, start + 4, 0));
		word.setDeclaration(declaration);
		return word;
	}

	private static IEditorAdapter editor(final IAst ast) {
		return new IEditorAdapter() {
			public String getTitle() {
				return "payroll.cbl";
			}

			public IAst getCurrentAst() {
				return ast;
			}
		};
	}

	@Test
	public void occurrencesOfAResolvedNameBecomeLineMatchesOfTheResult() {
		CobolWord declaration = word(0, null);
		// The declaration is made its own declaration, so both words resolve to the same node.
		declaration.setDeclaration(declaration);
		CobolWord reference = word(1, declaration);
		ASTNode program = new ASTNode(declaration.getLeftIToken(), reference.getRightIToken());
		program.addChild(declaration);
		program.addChild(reference);

		CobolSearchUi query = new CobolSearchUi(editor(program), reference);
		assertTrue(query.isAvailable());
		assertEquals(Status.OK_STATUS, query.run(null));

		OccurrencesSearchResult result = (OccurrencesSearchResult) query.getSearchResult();
		assertEquals(2, result.getMatchCount());
		OccurrenceMatch[] all = Arrays.stream(result.getElements()).flatMap(e -> Arrays.stream(result.getMatches(e)))
				.map(m -> (OccurrenceMatch) m).sorted().toArray(OccurrenceMatch[]::new);
		assertEquals(1, all[0].getLine());
		assertEquals(3, all[1].getLine());
		LineElement line = (LineElement) all[1].getElement();
		assertEquals("           MOVE 1 TO TOTAL.", line.getLineText());
		assertEquals("MOVE 1 TO ".length(), line.getMatchOffset());
		assertEquals(5, line.getMatchLength());
		// The label joins the searched name, the match count and the editor title.
		assertEquals("TOTAL - 2 occurrences in payroll.cbl", query.getResultLabel(2));
	}

	@Test
	public void anUnresolvedNameCannotBeSearched() {
		// Occurrence 1 with no declaration is the reference left unresolved.
		CobolWord unresolved = word(1, null);
		CobolSearchUi query = new CobolSearchUi(editor(unresolved), unresolved);

		assertFalse(query.isAvailable());
		assertEquals(Status.CANCEL_STATUS, query.run(null));
	}
}
