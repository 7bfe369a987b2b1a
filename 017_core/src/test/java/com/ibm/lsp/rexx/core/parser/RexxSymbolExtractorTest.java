/*
 * Checks RexxSymbolExtractor on a two-line document whose second line starts with the compound
 * symbol line.i.count, which spans columns 0 to 12.
 */
package com.ibm.lsp.rexx.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.text.Document;
import org.eclipse.lsp4j.Position;
import org.junit.Test;

public class RexxSymbolExtractorTest {

	private static final Document DOCUMENT = new Document("say x\nline.i.count = 'a b'\n");

	private String at(int line, int character) {
		return RexxSymbolExtractor.extractSymbol(DOCUMENT, new Position(line, character));
	}

	@Test
	public void compoundSymbolGivesTheStemOrTheTailSegmentUnderTheCursor() {
		// Cursor 4 is on the first period and still gives the stem; cursor 6, on the second
		// period, belongs to i; cursor 12 is just past the symbol's end and still touches count.
		assertEquals("line.", at(1, 0));
		assertEquals("line.", at(1, 4));
		assertEquals("i", at(1, 5));
		assertEquals("i", at(1, 6));
		assertEquals("count", at(1, 9));
		assertEquals("count", at(1, 12));
	}

	@Test
	public void simpleSymbolBlankAndOutsideTheDocument() {
		assertEquals("say", at(0, 1));
		assertEquals("x", at(0, 5));
		assertEquals("", at(1, 14));
		assertEquals("", at(9, 0));
	}

	@Test
	public void onlyVariableSymbolsWithATailAreCompound() {
		assertTrue(RexxSymbolExtractor.isCompoundSymbol("a.b"));
		assertTrue(RexxSymbolExtractor.isCompoundSymbol("a.b.c"));
		assertFalse(RexxSymbolExtractor.isCompoundSymbol("a."));
		assertFalse(RexxSymbolExtractor.isCompoundSymbol("abc"));
		assertFalse(RexxSymbolExtractor.isCompoundSymbol("1.5"));
		assertFalse(RexxSymbolExtractor.isCompoundSymbol(".5"));
	}
}
