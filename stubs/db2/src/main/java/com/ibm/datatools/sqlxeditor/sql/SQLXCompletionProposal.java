/*
 * Stand-in for com.ibm.datatools.sqlxeditor.sql.SQLXCompletionProposal (the host IDE's SQL
 * editor): one SQL content assist proposal, a keyword (proposal type SYNTAX) or a database object
 * (TABLE, COLUMN), that replaces the replacement length of text at the replacement offset.
 */
package com.ibm.datatools.sqlxeditor.sql;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Replaces replacementLength characters at replacementOffset with the replacement string, then
 * puts the caret cursorPosition characters past that offset, by default the string's length:
 * inserting SELECT at offset 10 leaves the caret at 16.
 */
public class SQLXCompletionProposal implements ICompletionProposal {

	public static final int SYNTAX = 1;
	public static final int TABLE = 2;
	public static final int COLUMN = 3;

	private final String replacementString;
	private int replacementOffset;
	private final int replacementLength;
	private int cursorPosition;
	private final String displayString;
	private final int proposalType;

	public SQLXCompletionProposal(String replacementString, int replacementOffset, int replacementLength, String displayString, int proposalType) {
		this.replacementString = replacementString;
		this.replacementOffset = replacementOffset;
		this.replacementLength = replacementLength;
		this.cursorPosition = replacementString.length();
		this.displayString = displayString;
		this.proposalType = proposalType;
	}

	public String getReplacementString() {
		return replacementString;
	}

	public int getReplacementOffset() {
		return replacementOffset;
	}

	public void setReplacementOffset(int replacementOffset) {
		this.replacementOffset = replacementOffset;
	}

	public int getReplacementLength() {
		return replacementLength;
	}

	public void setCursorPosition(int cursorPosition) {
		this.cursorPosition = cursorPosition;
	}

	public int getProposalType() {
		return proposalType;
	}

	public void apply(IDocument document) {
		try {
			document.replace(replacementOffset, replacementLength, replacementString);
		} catch (BadLocationException e) {
			// the document changed under the proposal: nothing is replaced
		}
	}

	public Point getSelection(IDocument document) {
		return new Point(replacementOffset + cursorPosition, 0);
	}

	public String getAdditionalProposalInfo() {
		return null;
	}

	public String getDisplayString() {
		return displayString;
	}

	public Image getImage() {
		return null;
	}

	public IContextInformation getContextInformation() {
		return null;
	}
}
