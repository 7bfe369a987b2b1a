package com.ibm.tpf.connectionmgr.editorutilities;

/**
 * Where a marker stands in an open document: start and end line (1-based) and start and end column
 * (the end column is the one after the range).
 */
public class MarkerRangeLocation {

	private final int startLine;
	private final int startColumn;
	private final int endLine;
	private final int endColumn;

	public MarkerRangeLocation(int startLine, int startColumn, int endLine, int endColumn) {
		this.startLine = startLine;
		this.startColumn = startColumn;
		this.endLine = endLine;
		this.endColumn = endColumn;
	}

	public int getStartLine() {
		return startLine;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public int getEndLine() {
		return endLine;
	}

	public int getEndColumn() {
		return endColumn;
	}
}
