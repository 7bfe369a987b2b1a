/*
 * Holds a start and an end document location as a pair; both fields are package-visible for direct
 * access.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexDocumentLocation;

class LineNumberPair { 
	
	LpexDocumentLocation startLine; 
	LpexDocumentLocation endLine; 
	
	public LineNumberPair(LpexDocumentLocation startLine, LpexDocumentLocation endLine) {
		this.startLine = startLine;
		this.endLine = endLine;
	}

	
}
