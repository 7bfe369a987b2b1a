/*
 * Forwards an LSP completion request to the shared AST singleton, passing only the document URI
 * and the cursor position taken from the request parameters, and returns its result unchanged.
 */
package com.ibm.lsp.rexx.core.handlers;

import com.ibm.lsp.rexx.core.parser.AST;

import java.util.List;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class CodeCompletionHandler {
	
	public static Either<List<CompletionItem>, CompletionList> getCodeCompletion(CompletionParams params) {
		String uri = params.getTextDocument().getUri();
		Position position = params.getPosition();
		return AST.getInstance().getCodeCompletion(uri, position);
	}
}
