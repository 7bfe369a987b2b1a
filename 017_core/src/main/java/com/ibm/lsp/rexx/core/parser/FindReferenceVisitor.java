package com.ibm.lsp.rexx.core.parser;

import com.ibm.lsp.rexx.dependencies.resources.RexxParser;
import com.ibm.lsp.rexx.dependencies.resources.RexxParserBaseVisitor;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.RuleNode;
import org.antlr.v4.runtime.tree.TerminalNode;
import org.eclipse.jface.text.Document;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

/**
 * Collects every occurrence of the symbol at the cursor, ignoring case, as Locations. One instance
 * is reused across requests, so setDocument, setReferenceURI and setCursorPosition must run before
 * each visit of the program root.
 */
class FindReferenceVisitor extends RexxParserBaseVisitor<List<? extends Location>>
{

	/*****************************************************************************************
	 * FIELDS
	 *****************************************************************************************/

	/**
	 * Contains the original symbol found at cursor.
	 */
	private Reference original = new Reference();

	/**
	 * Contains the currently opened document.
	 */
	private Document document;

	/**
	 * Contains the current cursor position.
	 */
	private Position cursor;

	/**
	 * If the cursor lies inside a string terminal.
	 */
	private boolean inString;

	/**
	 * If no terminal encountered so far contains the cursor.
	 */
	private boolean inComment;

	/*****************************************************************************************
	 * INNER CLASSES
	 *****************************************************************************************/

	/**
	 * 
	 * A Reference class based on the LSP4j Location class, where the symbol is added to the signature of the Reference.
	 */
	private class Reference extends Location
	{

		/** Extracted symbol that loosely relates to the Reference. */
		private String symbol;

		/**
		 * No parameter constructor for the Reference class.
		 */
		public Reference()
		{
			super();
		}

		/**
		 * All parameter constructor for the Reference class.
		 * 
		 * @param uri
		 *            The resource identifier of a symbol kind.
		 * @param range
		 *            The range of the symbol without leading/trailing whitespace.
		 * @param symbol
		 *            Symbol that loosely relates to the Reference.
		 */
		public Reference(String uri, Range range, String symbol)
		{
			super(uri, range);
			this.symbol = symbol;
		}

		/**
		 * Gets the symbol of the Reference.
		 * 
		 * @return The symbol that loosely relates to the Reference.
		 */
		public String getSymbol()
		{
			return this.symbol;
		}

		/**
		 * Sets the symbol of the Reference.
		 * 
		 * @param symbol
		 *            Symbol that loosely relates to the Reference.
		 */
		public void setSymbol(String symbol)
		{
			this.symbol = symbol;
		}

	}

	/*****************************************************************************************
	 * CONSTRUCTORS
	 *****************************************************************************************/

	/**
	 * Constructor for the FindReferenceVisitor class.
	 */
	public FindReferenceVisitor()
	{
		super();
	}

	/*****************************************************************************************
	 * METHODS - VISIT
	 *****************************************************************************************/

	@Override
	public List<Reference> visitProgram_(RexxParser.Program_Context ctx)
	{
		/*
		 * At the start, try to extract a relevant symbol from the document location, else return empty results.
		 * */
		this.original.setSymbol(RexxSymbolExtractor.extractSymbol(this.document, this.cursor));
		// With nothing extracted at the cursor there is nothing to match, so the tree is not
		// traversed.
		if (this.original.getSymbol().equals("")) //$NON-NLS-1$
		{
			return new ArrayList<Reference>();
		}
		/*
		 * 1 part of repeated patch for ANTLR4/parser quirk regarding empty duplicate string/comments.
		 * */
		this.inString = false;
		// Starts true and is cleared only when some terminal contains the cursor. A cursor on text
		// that produced no terminal, such as a comment, yields no results. Both flags are reset
		// here because the instance is reused.
		this.inComment = true;
		/*
		 * Traverse the children of this and all other nodes.
		 * */
		List<Reference> references = this.visitChildren(ctx);
		/*
		 * 2 part of repeated patch for ANTLR4/parser quirk regarding empty duplicate string/comments.
		 * */
		if (this.inString || this.inComment)
		{
			// The flags are judged only after the full traversal, so references already collected
			// are discarded when the cursor sat in a string literal or on no terminal.
			return new ArrayList<Reference>();
		}
		return references;
	}

	/**
	 * Finds and returns aggregated references among child nodes.
	 * 
	 * @param node
	 *            Parser node that is being traversed.
	 * @return Aggregated references located in child nodes of this.
	 */
	@Override
	public List<Reference> visitChildren(RuleNode node)
	{
		List<Reference> references = new ArrayList<Reference>();
		for (int i = 0; i < node.getChildCount(); i += 1)
		{
			ParseTree childNode = node.getChild(i);
			// Rule visits default to visitChildren and terminal and error visits return lists, so
			// every child result is a List of Reference. A null result would throw in addAll.
			List<Reference> childReferences = (List) childNode.accept(this);
			references.addAll(childReferences);
		}
		return references;
	}

	/**
	 * Currently does not consume references found in ANTLR4 error nodes.
	 * 
	 * @see org.antlr.v4.runtime.tree.AbstractParseTreeVisitor#visitErrorNode(org.antlr.v4.runtime.tree.ErrorNode)
	 */
	@Override
	public List<Reference> visitErrorNode(ErrorNode node)
	{
		// Tokens the parser could not fit contribute nothing, even when their text matches.
		return new ArrayList<Reference>();
	}

	/**
	 * Returns empty list when the node is a matching string, otherwise returns a list with the symbol reference.
	 * 
	 * @param node
	 *            Parser Token to visit and possibly consume.
	 * @return Either a list containing the reference, if not a string, or an empty list, if it is a string.
	 */
	@Override
	public List<Reference> visitTerminal(TerminalNode node)
	{
		List<Reference> references = new ArrayList<Reference>();
		/*
		 * 1 part of repeated patch for ANTLR4/parser quirk regarding empty duplicate string/comments.
		 * */
		if (nodeContainsPosition(node, this.cursor))
		{
			// Any terminal covering the cursor clears the flag, string or not. The end position
			// counts as inside; see nodeContainsPosition.
			this.inComment = false;
		}
		if (isStringNode(node))
		{
			/*
			 * 2 part of repeated patch for ANTLR4/parser quirk regarding empty duplicate string/comments.
			 * */
			if (nodeContainsPosition(node, this.cursor))
			{
				// A cursor inside a quoted literal makes the whole search return empty. String
				// contents are never matched.
				this.inString = true;
			}
			return new ArrayList<Reference>();
		}
		/*
		 * Covers two cases: the symbol is either compound, or not.
		 * */
		if (RexxSymbolExtractor.isCompoundSymbol(node.getText()))
		{
			// Compound symbols such as a.b.c are matched per dot-separated segment, not as a
			// whole.
			return extractCompoundSymbolReferences(node);
		}
		/*
		 * Covers non-compound symbols. It is assumed that a terminal node has a single symbol delimited by blank and/or operator symbols.
		 * */
		if (isReference(node.getText()))
		{
			// Whole-token match. For example, the original "Count" matches the terminal "COUNT",
			// and the range covers all five characters.
			references.add(buildSegmentReference(node, 0, node.getText().length()));
		}
		return references;
	}

	/**
	 * Extracts references in compound symbols, where this is a reference when the symbol corresponds to a segment between two dots of the compound symbol.
	 * 
	 * @param node
	 *            A parser node that (possibly) contains Rexx symbols that can be references.
	 * @return A list with references found in this node. If none are found, it returns an empty list.
	 */
	private List<Reference> extractCompoundSymbolReferences(TerminalNode node)
	{
		List<Reference> references = new ArrayList<Reference>();
		String symbol = node.getText();

		/*
		 * At every end of a segment (between dots), we try to match the symbol. 1st segment.
		 */
		int start = 0;
		// The first segment keeps its trailing dot, e.g. "abc." from "abc.d", so it matches only
		// an original symbol ending in that dot. On a match the other segments are not searched.
		String segment = extractSegment(symbol, start);
		if (isReference(segment))
		{
			references.add(buildSegmentReference(node, start, segment.length()));
			return references;
		}

		/*
		 * At every end of a segment (between dots), we try to match the symbol. 2nd and further segments.
		 */
		start = symbol.indexOf('.');
		// Each pass checks the segment after one dot. For "a.b.c" it checks "b" at offset 2, then
		// "c" at offset 4.
		while (start != -1)
		{
			// Plus one to avoid selecting the dot in the match.
			start += 1;
			String segment2 = extractSegment(symbol, start);
			if (isReference(segment2))
			{
				// The end is start plus the segment length, e.g. "c" in "a.b.c" spans 4 to 5.
				references.add(buildSegmentReference(node, start, start + segment2.length()));
			}
			start = symbol.indexOf('.', start);
		}
		return references;
	}

	/*****************************************************************************************
	 * METHODS - BUILD
	 *****************************************************************************************/

	/**
	 * Extracts the segment Range from a given start and end Range, builds, and returns it as a Reference.
	 * 
	 * @param node
	 *            A parser node that (possibly) contains Rexx symbols that can be references.
	 * @param start
	 *            Start Character of the segment.
	 * @param end
	 *            End Character of the segment.
	 * @return A Reference object containing URI, range and symbol from part of a compound symbol.
	 */
	private Reference buildSegmentReference(TerminalNode node, int start, int end)
	{
		return new Reference(extractURI(node), this.extractSegmentRange(node, start, end), this.extractSymbol(node, start, end));
	}

	/*****************************************************************************************
	 * METHODS - EXTRACT
	 *****************************************************************************************/

	/**
	 * Extracts the segment range from a given start and end Range.
	 * 
	 * @param node
	 *            A parser node that (possibly) contains Rexx symbols that can be references.
	 * @param start
	 *            Start character of the segment.
	 * @param end
	 *            End character of the segment.
	 * @return Range object based on the given start and end character.
	 */
	private Range extractSegmentRange(TerminalNode node, int start, int end)
	{
		Token token = node.getSymbol();
		// ANTLR lines are 1-based and LSP lines 0-based, hence the minus one. Columns are 0-based
		// in both. Both ends use the token's start line, so a token spanning lines is treated as
		// ending on its first line. For example, "abc" at ANTLR line 3, column 4, with start 0 and
		// end 3, gives (2,4)-(2,7).
		Position s = new Position(token.getLine() - 1, token.getCharPositionInLine() + start);
		Position e = new Position(token.getLine() - 1, token.getCharPositionInLine() + end);
		return new Range(s, e);
	}

	/**
	 * Extracts the segment symbol.
	 * 
	 * @param node
	 *            A parser node that (possibly) contains Rexx symbols that can be references.
	 * @param start
	 *            Start character of the segment.
	 * @param end
	 *            End character of the segment.
	 * @return the symbol (as a string) based on the given start and end character.
	 */
	private String extractSymbol(TerminalNode node, int start, int end)
	{
		// start and end must lie within the token text, or substring throws.
		return node.getText().substring(start, end);
	}

	/**
	 * Returns the source URI encoded in the Token.
	 * 
	 * @param node
	 *            A parser node that (possibly) contains Rexx symbols that can be references.
	 * @return URI string.
	 */
	private String extractURI(TerminalNode node)
	{
		// This is the uri that RexxLexerAdapter passes to CharStreams.fromString, so references
		// carry the document's uri.
		return node.getSymbol().getInputStream().getSourceName();
	}

	/*****************************************************************************************
	 * METHODS - CHECK
	 *****************************************************************************************/

	/**
	 * Checks if a candidate reference matches the original reference symbol, and returns the answer.
	 * 
	 * @param symbol
	 *            Possible reference symbol.
	 * @return true if it's a reference.
	 */
	private boolean isReference(String symbol)
	{
		// Case is ignored: the original "Count" matches both "count" and "COUNT".
		return this.original.getSymbol().toLowerCase().equals(symbol.toLowerCase());
	}

	/**
	 * Returns true when the node contains Rexx String symbols. It returns false, even when a different String flavor of Rexx is found that isn't a symbol, such as escaped strings.
	 * 
	 * @param node
	 *            A parser node that (possibly) contains Rexx symbols that can be references.
	 * @return True if the node contains Rexx string a symbol.
	 */
	private boolean isStringNode(TerminalNode node)
	{
		String symbol = node.getText();
		int length = symbol.length();
		if (length < 2)
		{
			// A lone quote character is not a string; two quotes alone are.
			return false;
		}
		char singleQuote = '\'';
		char doubleQuote = '"';
		char first = symbol.charAt(0);
		char last = symbol.charAt(length - 1);
		// Only matching outer quotes count: 'abc' and "abc" are strings, while 'abc" is not.
		if (first == singleQuote && last == singleQuote)
		{
			return true;
		}
		if (first == doubleQuote && last == doubleQuote)
		{
			return true;
		}
		return false;
	}

	/**
	 * Given a node range from LSP4J, it returns a boolean indicating whether the supplied position is inside the supplied node beginning and end. Both
	 * checks are done inclusively, leaving a trailing cursor out of the check. In other words, a position is considered outside when it is out of the
	 * left/top and right/bottom limits. The left/top limit is considered out, while the right/bottom limit position is considered inside.
	 * 
	 * @param node
	 *            A parser node that (possibly) contains Rexx symbols that can be references.
	 * @return True if the node contains the supplied position.
	 */
	private boolean nodeContainsPosition(TerminalNode node, Position position)
	{
		// The end is exclusive in the range but compared inclusively. With "abc" at (2,4)-(2,7),
		// the cursor (2,7) just past the last character is inside, and (2,3) is not.
		Range range = extractSegmentRange(node, 0, node.getText().length());
		Position start = range.getStart();
		Position end = range.getEnd();
		if (start.getLine() > position.getLine())
		{
			return false;
		}
		if (end.getLine() < position.getLine())
		{
			return false;
		}
		if (start.getLine() == position.getLine() && start.getCharacter() > position.getCharacter())
		{
			return false;
		}
		if (end.getLine() == position.getLine() && end.getCharacter() < position.getCharacter())
		{
			return false;
		}
		return true;
	}

	/*****************************************************************************************
	 * METHODS - GET
	 *****************************************************************************************/

	/**
	 * Extracts a compound symbol segment, given the character position. It assumes that the character position belongs to the string.
	 * 
	 * @param symbol
	 *            Compound Rexx symbol.
	 * @param offset
	 *            Character offset to identify the target segment.
	 * @return Symbol segment that matches a specific character position.
	 */
	private String extractSegment(String symbol, int offset)
	{
		/*
		 * If it's the first segment.
		 */
		int start = 0;
		// Offsets up to and including the first dot select the first segment, returned with that
		// dot. Without any dot, end is -1, nothing matches, and the whole symbol is returned.
		int end = symbol.indexOf('.');
		if (start <= offset && offset <= end)
		{
			return symbol.substring(start, end + 1);
		}
		/*
		 * If it's the remaining segments.
		 */
		start = end + 1;
		end = symbol.indexOf('.', start);
		while (end != -1)
		{
			if (start <= offset && offset <= end)
			{
				// Later segments come back without dots. An offset on a dot belongs to the segment
				// before it.
				return symbol.substring(start, end);
			}
			start = end + 1;
			end = symbol.indexOf('.', start);
		}
		/*
		 * Until here we are assuming that there is no dots after start.
		 */
		return symbol.substring(start, symbol.length());
	}

	/*****************************************************************************************
	 * METHODS - SET
	 *****************************************************************************************/

	/**
	 * Sets the cursor document.
	 * 
	 * @param document
	 *            The document.
	 */
	public void setDocument(Document document)
	{
		this.document = document;
	}

	/**
	 * Sets the URI of the original document.
	 * 
	 * @param uri
	 *            The path of the original document.
	 */
	public void setReferenceURI(String uri)
	{
		this.original.setUri(uri);
	}

	/**
	 * Sets the cursor position.
	 * 
	 * @param position
	 *            The cursor position.
	 */
	public void setCursorPosition(Position position)
	{
		this.cursor = position;
	}

}
