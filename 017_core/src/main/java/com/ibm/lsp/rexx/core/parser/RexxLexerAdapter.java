package com.ibm.lsp.rexx.core.parser;

import com.ibm.lsp.rexx.core.handlers.DocumentsHandler;
import com.ibm.lsp.rexx.dependencies.resources.RexxLexer;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.TokenStream;
import org.eclipse.jface.text.Document;

/**
 * Lexer adapter based on the ANTLR-generated lexer. Currently, this adapter deals with the document management. It provides the token stream of any
 * managed Rexx document.
 */
class RexxLexerAdapter implements FeatureLexer
{

	private RexxLexer lexer;
	private Document document;

	public RexxLexerAdapter()
	{
		// RexxLexer needs an input stream at construction; getTokens replaces this one on every
		// call.
		CharStream inputStream = CharStreams.fromString(""); //$NON-NLS-1$
		this.lexer = new RexxLexer(inputStream);
	}

	private void loadDocument(String uri)
	{
		this.lexer.setInputStream(getDocumentStream(uri));
	}

	private CharStream getDocumentStream(String uri)
	{
		CharStream inputStream = CharStreams.fromString(""); //$NON-NLS-1$
		this.document = DocumentsHandler.getDocumentsHandler().getDocument(uri);
		// For an unknown uri the lexer gets empty text, and getDocument returns null afterwards.
		if (this.document == null)
		{
			return inputStream;
		}
		// The uri becomes the stream's source name, which later becomes the Location uri of each
		// reference.
		inputStream = CharStreams.fromString(this.document.get(), uri);
		return inputStream;
	}

	@Override
	public TokenStream getTokens(String uri)
	{
		this.loadDocument(uri);
		// The lexer is shared, and each call points it at a new document. A token stream from an
		// earlier call must not be read afterwards.
		return new CommonTokenStream(this.lexer);
	}

	@Override
	public Document getDocument()
	{
		return this.document;
	}

}
