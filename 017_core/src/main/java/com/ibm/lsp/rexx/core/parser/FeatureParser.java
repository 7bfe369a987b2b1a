/*
 * The contract through which each language feature is served: syntax errors, document symbols,
 * references, hover and completion. Each call is keyed by document URI and, for the position-based
 * features, by the cursor. The dispatcher in AST holds one implementation per feature and calls it
 * under that object's lock.
 */
package com.ibm.lsp.rexx.core.parser;

import java.util.List;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

interface FeatureParser {
	
	public List<Diagnostic> getSyntaxErrors(String uri);
	
	public List<Either<SymbolInformation, DocumentSymbol>> getSymbols(String uri);
	
	public List<? extends Location> findReferences(String uri, Position cursor);
	
	public Hover getHover(String uri, Position cursor);
	
	public Either<List<CompletionItem>, CompletionList> getCodeCompletion(String uri, Position cursor);

}
