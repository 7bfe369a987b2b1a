/*
 * Exposes one shared entry point for the language features (syntax errors, document symbols,
 * references, hover, completion) and forwards each request to an inner dispatcher. The dispatcher
 * keeps one parser adapter per feature, created on the first request for that feature, and locks
 * on that adapter for the length of the call. Requests for the same feature therefore run one
 * after another, while requests for different features can run at the same time because they hold
 * different locks.
 */
package com.ibm.lsp.rexx.core.parser;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class AST {

	private static AST instance = null;
	
	private ConcurrentParser concurrentParser;

	private AST() {
		concurrentParser = new ConcurrentParser();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares one dispatcher and its adapters.
	 */
	public static AST getInstance() {
		if(instance == null) {
			instance = new AST();
		}
		return instance;
	}
	
	private final class ConcurrentParser {

		/**
		 * Keyed by feature name, with one adapter stored per key, so no adapter ever serves two
		 * features.
		 */
		private ConcurrentHashMap<String,FeatureParser> parsers = new ConcurrentHashMap<>();
		
		public ConcurrentParser() { }
		
		public List<Diagnostic> getSyntaxErrors(String uri) {
			// putIfAbsent keeps whichever adapter was stored first, and the get then returns that
			// stored one, so repeated calls reuse a single adapter for this feature.
			parsers.putIfAbsent("SYNTAX_ERRORS", new RexxParserAdapter());
			FeatureParser parser = parsers.get("SYNTAX_ERRORS");
			synchronized (parser) {
				return parser.getSyntaxErrors(uri);
			}
		}
		
		public List<Either<SymbolInformation, DocumentSymbol>> getSymbols(String uri) {
			parsers.putIfAbsent("DOCUMENT_SYMBOLS", new RexxParserAdapter());
			FeatureParser parser = parsers.get("DOCUMENT_SYMBOLS");
			synchronized (parser) {
				return parser.getSymbols(uri);
			}
		}
		
		public List<? extends Location> findReferences(String uri, Position position) {
			parsers.putIfAbsent("FIND_REFERENCES", new RexxParserAdapter());
			FeatureParser parser = parsers.get("FIND_REFERENCES");
			synchronized (parser) {
				return parser.findReferences(uri, position);
			}
		}
		
		public Hover getHover(String uri, Position position) {
			parsers.putIfAbsent("HOVER", new RexxParserAdapter());
			FeatureParser parser = parsers.get("HOVER");
			synchronized (parser) {
				return parser.getHover(uri, position);
			}
		}
		
		public Either<List<CompletionItem>, CompletionList> getCodeCompletion(String uri, Position position) {
			parsers.putIfAbsent("CODE_COMPLETION", new RexxParserAdapter());
			FeatureParser parser = parsers.get("CODE_COMPLETION");
			synchronized (parser) {
				return parser.getCodeCompletion(uri, position);
			}
		}
		
	}
	
	public List<Diagnostic> getSyntaxErrors(String uri) {
		return concurrentParser.getSyntaxErrors(uri);
	}
	
	public List<Either<SymbolInformation, DocumentSymbol>> getSymbols(String uri) {
		return concurrentParser.getSymbols(uri);
	}
	
	public List<? extends Location> findReferences(String uri, Position position) {
		return concurrentParser.findReferences(uri, position);
	}
	
	public Hover getHover(String uri, Position position) {
		return concurrentParser.getHover(uri, position);
	}
	
	public Either<List<CompletionItem>, CompletionList> getCodeCompletion(String uri, Position position) {
		return concurrentParser.getCodeCompletion(uri, position);
	}
	
	
	
}
