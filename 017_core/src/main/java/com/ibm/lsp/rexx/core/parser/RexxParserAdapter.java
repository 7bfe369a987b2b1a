/*
 * Serves each LSP feature by loading the document for a URI into one shared lexer and one
 * RexxParser, reparsing from program_, and passing the tree to that feature's visitor or error
 * listener. Every public method calls loadDocument before parsing so the parser works on that
 * URI's current text. Visitors and the listener are created on first use and reused, so each call
 * sets their cursor, document or URI before the visit.
 */
package com.ibm.lsp.rexx.core.parser;

import com.ibm.lsp.rexx.dependencies.resources.RexxParser;

import java.util.List;

import org.antlr.v4.runtime.TokenStream;
import org.eclipse.jface.text.Document;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

class RexxParserAdapter implements FeatureParser
{

	private FeatureLexer lexer;
	private RexxParser parser;
	private SyntaxErrorListener syntaxErrorListener;
	private DocumentSymbolVisitor documentSymbolVisitor;
	private FindReferenceVisitor findReferenceVisitor;
	private HoverVisitor hoverVisitor;
	private CodeCompletionVisitor codeCompletionVisitor;

	public RexxParserAdapter()
	{
		this.lexer = new RexxLexerAdapter();
		// The parser is built over an empty token stream so it exists before any document is
		// loaded; each feature call replaces its input.
		this.parser = new RexxParser(this.getDocumentTokens("")); //$NON-NLS-1$
	}

	private Document loadDocument(String uri)
	{
		// The Document comes from the lexer after getTokens has loaded it. It is null when no
		// document is registered for the URI, and the lexer then sees empty input.
		this.parser.setInputStream(this.getDocumentTokens(uri));
		return this.lexer.getDocument();
	}

	private TokenStream getDocumentTokens(String uri)
	{
		return this.lexer.getTokens(uri);
	}

	@Override
	public List<Diagnostic> getSyntaxErrors(String uri)
	{
		this.loadDocument(uri);
		// The listener is attached only once; attaching it on every call would register it again
		// and report each error several times.
		if (this.syntaxErrorListener == null)
		{
			this.syntaxErrorListener = new SyntaxErrorListener();
			this.parser.addErrorListener(this.syntaxErrorListener);
		}
		// reset must run before program_, because parsing is what feeds errors to the listener.
		this.syntaxErrorListener.reset();
		// The parse tree is discarded; only the listener's side effects matter here.
		this.parser.program_();
		return this.syntaxErrorListener.getSyntaxErrors();
	}

	@Override
	public List<Either<SymbolInformation, DocumentSymbol>> getSymbols(String uri)
	{
		this.loadDocument(uri);
		if (this.documentSymbolVisitor == null)
		{
			this.documentSymbolVisitor = new DocumentSymbolVisitor();
		}
		// The tree is rebuilt on every call and never cached, so edits to the document are picked
		// up.
		RexxParser.Program_Context rootNode = this.parser.program_();
		return rootNode.accept(this.documentSymbolVisitor);
	}

	@Override
	public List<? extends Location> findReferences(String uri, Position position)
	{
		Document document = this.loadDocument(uri);
		if (this.findReferenceVisitor == null)
		{
			this.findReferenceVisitor = new FindReferenceVisitor();
		}
		// These setters must run before accept because the visitor is reused and reads the
		// document, URI and cursor during the visit. Otherwise it would search with the previous
		// request's values.
		this.findReferenceVisitor.setDocument(document);
		this.findReferenceVisitor.setReferenceURI(uri);
		this.findReferenceVisitor.setCursorPosition(position);
		RexxParser.Program_Context rootNode = this.parser.program_();
		return rootNode.accept(this.findReferenceVisitor);
	}

	@Override
	public Hover getHover(String uri, Position position)
	{
		this.loadDocument(uri);
		if (this.hoverVisitor == null)
		{
			this.hoverVisitor = new HoverVisitor();
		}
		// The reused hover visitor only needs the new cursor; its JSON tables were loaded once in
		// its constructor.
		this.hoverVisitor.setCursorPosition(position);
		RexxParser.Program_Context rootNode = this.parser.program_();
		return rootNode.accept(this.hoverVisitor);
	}

	@Override
	public Either<List<CompletionItem>, CompletionList> getCodeCompletion(String uri, Position position)
	{
		Document document = this.loadDocument(uri);
		if (this.codeCompletionVisitor == null)
		{
			this.codeCompletionVisitor = new CodeCompletionVisitor();
		}
		this.codeCompletionVisitor.setDocument(document);
		this.codeCompletionVisitor.setCursorPosition(position);
		RexxParser.Program_Context rootNode = this.parser.program_();
		// The visitor's result is wrapped as the left alternative, a plain list of items rather
		// than a CompletionList.
		return Either.forLeft(rootNode.accept(this.codeCompletionVisitor));
	}

}
