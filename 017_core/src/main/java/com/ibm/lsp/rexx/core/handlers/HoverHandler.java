/*
 * Answers an LSP hover request by passing the document URI and cursor position to the shared AST
 * singleton and returning its Hover result as is.
 */
package com.ibm.lsp.rexx.core.handlers;

import com.ibm.lsp.rexx.core.parser.AST;

import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.TextDocumentPositionParams;

public class HoverHandler {
	
	public static Hover getHover(TextDocumentPositionParams params) {
		String uri = params.getTextDocument().getUri();
		Position position = params.getPosition();
		return AST.getInstance().getHover(uri, position);
	}

}
