/*
 * Answers an LSP document-symbol request by handing the document URI to the shared AST singleton
 * and returning its symbol list unchanged; no cursor position is involved.
 */
package com.ibm.lsp.rexx.core.handlers;

import com.ibm.lsp.rexx.core.parser.AST;

import java.util.List;

import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.DocumentSymbolParams;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class DocumentSymbolHandler {
	
	public static List<Either<SymbolInformation, DocumentSymbol>> getSymbols (DocumentSymbolParams params) {
		String uri = params.getTextDocument().getUri();
		return AST.getInstance().getSymbols(uri);
	}

}
