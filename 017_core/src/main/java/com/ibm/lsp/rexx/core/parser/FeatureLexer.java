/*
 * Lexes the document at a URI into tokens and exposes its text.
 */
package com.ibm.lsp.rexx.core.parser;

import org.antlr.v4.runtime.TokenStream;
import org.eclipse.jface.text.Document;

interface FeatureLexer {
	
	public TokenStream getTokens(String uri);
	
	public Document getDocument();

}
