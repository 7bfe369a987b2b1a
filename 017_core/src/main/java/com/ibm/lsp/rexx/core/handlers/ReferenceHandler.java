/*
 * Answers an LSP find-references request by passing the document URI and cursor position to the
 * shared AST singleton and returning its list of locations directly.
 */
package com.ibm.lsp.rexx.core.handlers;

import com.ibm.lsp.rexx.core.parser.AST;

import java.util.List;

import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.ReferenceParams;

public class ReferenceHandler {
	
	public static List<? extends Location> findReferences(ReferenceParams params) {
		String uri = params.getTextDocument().getUri();
		Position position = params.getPosition();
		return AST.getInstance().findReferences(uri, position);
	}

}
