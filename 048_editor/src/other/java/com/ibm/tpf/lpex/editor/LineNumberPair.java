/*
 * Holds a start and end line number as a plain mutable pair.
 */
package com.ibm.tpf.lpex.editor;

class LineNumberPair {
	int startLine;
	int endLine;
	
	public LineNumberPair(int start, int end){
		startLine = start;
		endLine = end;
	}
}
