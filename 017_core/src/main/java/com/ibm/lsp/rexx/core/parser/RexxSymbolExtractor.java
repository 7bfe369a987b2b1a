package com.ibm.lsp.rexx.core.parser;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IRegion;
import org.eclipse.lsp4j.Position;

/**
 * Finds the REXX symbol at a cursor position. In a compound symbol only the part under the cursor
 * counts: the stem with its period ("abc." in abc.i.j) or one tail segment ("i" or "j"), the same
 * parts FindReferenceVisitor compares.
 */
final class RexxSymbolExtractor {

	private RexxSymbolExtractor() {
	}

	/**
	 * Returns the symbol (or symbol part) that touches the position, or "" when there is none.
	 */
	public static String extractSymbol(Document document, Position position) {
		if (document == null || position == null) {
			return ""; //$NON-NLS-1$
		}
		String line;
		try {
			IRegion region = document.getLineInformation(position.getLine());
			line = document.get(region.getOffset(), region.getLength());
		} catch (BadLocationException e) {
			return ""; //$NON-NLS-1$
		}
		int cursor = Math.max(0, Math.min(position.getCharacter(), line.length()));
		int start = cursor;
		while (start > 0 && isSymbolChar(line.charAt(start - 1))) {
			start--;
		}
		int end = cursor;
		while (end < line.length() && isSymbolChar(line.charAt(end))) {
			end++;
		}
		String symbol = line.substring(start, end);
		if (!isCompoundSymbol(symbol)) {
			return symbol;
		}
		return segmentAt(symbol, cursor - start);
	}

	/**
	 * A compound symbol is a variable symbol (not starting with a digit or a period) with a
	 * period that is not its last character: a.b or a.b.c, but not the stem a. or the number 1.5.
	 */
	public static boolean isCompoundSymbol(String symbol) {
		if (symbol == null || symbol.isEmpty()) {
			return false;
		}
		char first = symbol.charAt(0);
		if (first == '.' || Character.isDigit(first)) {
			return false;
		}
		int dot = symbol.indexOf('.');
		return dot >= 0 && dot < symbol.length() - 1;
	}

	/**
	 * The stem with its period when the offset is at or before the first period; else the tail
	 * segment holding the offset, an offset on a period belonging to the segment before it.
	 */
	private static String segmentAt(String symbol, int offset) {
		int end = symbol.indexOf('.');
		if (offset <= end) {
			return symbol.substring(0, end + 1);
		}
		int start = end + 1;
		end = symbol.indexOf('.', start);
		while (end != -1 && offset > end) {
			start = end + 1;
			end = symbol.indexOf('.', start);
		}
		return end == -1 ? symbol.substring(start) : symbol.substring(start, end);
	}

	private static boolean isSymbolChar(char c) {
		return Character.isLetterOrDigit(c) || ".!?_@#$".indexOf(c) >= 0; //$NON-NLS-1$
	}
}
