package com.ibm.lpex.hlasm;

/**
 * Represents a reserved work error according to 
 * <u>High Level Assembler - Programmers' Guide</u>.
 * 
 *
 */
public class ReservedWordSyntaxError extends HLAsmSyntaxError {
	
	/** text of the reserved word */
	private String _word = null;
	
	/** the starting column of the reserved word */
	private int _column = 0;

	/**
	 * Creates a ReservedWordSyntaxError object with the
	 * specified starting column and word, for the specified 
	 * line number. 
	 * 
	 * @param line line number that the error is relative to
	 * @param startColumn column that the reserved word error 
	 * 	begins at.
	 * @param word the reserved word that caused the error
	 */
	public ReservedWordSyntaxError (int line, int startColumn, String word) {
		// No instruction is attached; the line and the start column locate the error instead. The
		// column is stored with no range check.
		super(null);
		_lineNum = line;
		_word = word;
		_column = startColumn;
	}
	
	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// Only the word appears in the message. With HTML tags, a null word becomes "<b>null</b>".
		String sub1 = _word;
		if (useHTMLTags)
			sub1 = addBoldTag(sub1);
		return HLAsmResources.message("HLASM.reservedWord",sub1);
	}
	
	/**
	 * Returns the start column of the reserved word.
	 * 
	 * @return column that the reserved word begins at
	 */
	public int getStartColumn() {
		return _column;
	}
	
	/**
	 * Returns the text of the reserved word.
	 * 
	 * @return text of the reserved word
	 */
	public String getReservedWord() {
		return _word;
	}
}
