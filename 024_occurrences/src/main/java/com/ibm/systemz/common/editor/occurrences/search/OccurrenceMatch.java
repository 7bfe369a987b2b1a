/*
 * Records one occurrence search hit as an Eclipse search Match over a LineElement, taking its
 * offset and length from that element and adding the line number, whether the hit reads, writes or
 * is a keyword, and the editor adapter it came from; matches sort by line.
 */
package com.ibm.systemz.common.editor.occurrences.search;

import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.occurrences.ui.LineElement;

import org.eclipse.search.ui.text.Match;

/**
 * Match subclass used for occurrence search
 * 
 * 
 */
public class OccurrenceMatch extends Match implements
		Comparable<OccurrenceMatch> {
	/**
	 * Type of match
	 * 
	 */
	public enum MatchType {
		READ, WRITE, KEYWORD
	};

	protected int line;
	protected MatchType matchType;
	protected IEditorAdapter editorAdapter;

	public OccurrenceMatch(LineElement element, IEditorAdapter editorAdapter,
			int line, MatchType type) {
		super(element, element.getMatchOffset(), element.getMatchLength());
		this.line = line;
		matchType = type;
		this.editorAdapter = editorAdapter;
	}

	public int getLine() {
		return line;
	}

	public MatchType getMatchType() {
		return matchType;
	}

	public IEditorAdapter getEditorAdapter() {
		return editorAdapter;
	}

	public int compareTo(OccurrenceMatch match) {
		return line - match.line;
	}

}
