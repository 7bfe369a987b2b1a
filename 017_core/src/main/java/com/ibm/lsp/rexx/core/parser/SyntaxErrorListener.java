package com.ibm.lsp.rexx.core.parser;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;
import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.DiagnosticSeverity;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

/**
 * Collects the parser's syntax errors as LSP diagnostics, each spanning the offending token.
 */
class SyntaxErrorListener extends BaseErrorListener {

	private static final String SOURCE = "REXX"; //$NON-NLS-1$

	private List<Diagnostic> syntaxErrors = new ArrayList<>();

	/**
	 * Starts a new list, so a list handed out earlier is not changed by the next parse.
	 */
	public void reset() {
		syntaxErrors = new ArrayList<>();
	}

	public List<Diagnostic> getSyntaxErrors() {
		return syntaxErrors;
	}

	@Override
	public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
		int length = 1;
		if (offendingSymbol instanceof Token) {
			Token token = (Token) offendingSymbol;
			if (token.getType() != Token.EOF && token.getText() != null) {
				length = Math.max(1, token.getText().length());
			}
		}
		// ANTLR lines are 1-based, LSP lines 0-based; columns are 0-based in both.
		Range range = new Range(new Position(line - 1, charPositionInLine), new Position(line - 1, charPositionInLine + length));
		syntaxErrors.add(new Diagnostic(range, msg, DiagnosticSeverity.Error, SOURCE));
	}
}
