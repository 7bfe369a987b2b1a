/*
 * Checks the PL/I occurrence search on a hand-built group of DO, CALL and END tokens. The END
 * keyword token can be searched, but a CALL token or a plain string cannot. A search from END
 * finds the two block keywords DO and END as keyword matches. The editor adapter hands the query
 * the group as its AST.
 */
package com.ibm.systemz.pl1.editor.occurrences.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.occurrences.search.OccurrenceMatch;
import com.ibm.systemz.common.editor.occurrences.search.OccurrencesSearchResult;
import com.ibm.systemz.pl1.editor.core.parser.Ast.ASTNode;
import com.ibm.systemz.pl1.editor.core.parser.Ast.ASTNodeToken;

import lpg.runtime.IAst;
import lpg.runtime.LexStream;
import lpg.runtime.PrsStream;
import lpg.runtime.Token;

import org.eclipse.core.runtime.Status;
import org.junit.Test;

public class PL1SearchQueryTest {

	private static final String SOURCE = " DO I = 1 TO 10;\n   CALL P;\n END;\n";

	private final PrsStream stream = new PrsStream(new LexStream(SOURCE.toCharArray(), "loop.pli"));

	/**
	 * Token ends are inclusive, so DO at offset 1 spans 1..2. indexOf takes the first hit, which
	 * for END is the one on the last line.
	 */
	private ASTNodeToken token(String text) {
		int start = SOURCE.indexOf(text);
		return new ASTNodeToken(new Token(stream, start, start + text.length() - 1, 0));
	}

	@Test
	public void blockKeywordsOfTheGroupAreKeywordMatches() {
		ASTNodeToken doKeyword = token("DO");
		ASTNodeToken call = token("CALL");
		ASTNodeToken end = token("END");
		ASTNode group = new ASTNode(doKeyword.getLeftIToken(), end.getRightIToken());
		group.addChild(doKeyword);
		group.addChild(call);
		group.addChild(end);
		final IAst ast = group;
		IEditorAdapter editor = new IEditorAdapter() {
			public String getTitle() {
				return "loop.pli";
			}

			public IAst getCurrentAst() {
				return ast;
			}
		};

		assertTrue(PL1SearchQuery.isAvailable(end));
		assertFalse(PL1SearchQuery.isAvailable(call));
		// A String is not a token, so it is refused even though its text matches a block keyword.
		assertFalse(PL1SearchQuery.isAvailable("END"));

		PL1SearchQuery query = new PL1SearchQuery(editor, end);
		assertEquals(Status.OK_STATUS, query.run(null));
		OccurrencesSearchResult result = (OccurrencesSearchResult) query.getSearchResult();
		// There are two matches, DO opening the group and END closing it; CALL is not counted.
		assertEquals(2, result.getMatchCount());
		for (Object element : result.getElements()) {
			assertEquals(OccurrenceMatch.MatchType.KEYWORD, ((OccurrenceMatch) result.getMatches(element)[0]).getMatchType());
		}
		// With a count of 1 the label uses the singular occurrence.
		assertEquals("END - 1 occurrence in loop.pli", query.getResultLabel(1));
	}
}
