package com.ibm.tpf.autocomment.profile;

import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

/**
 * CommentSyntax is a class that encapsulates the various requirements that dictate what is and is
 * not a comment in a particular language.  CommentSyntax contains the following fields:<br>
 * 
 * start_delimiter (String) - the character(s) that indicate the start of a comment.  This is a
 * required attribute.<br>
 * 
 * must_start_in_first_col (boolean) - if true, the start_delimiter must begin in the first column 
 * of the line, with no preceding white space.<br>
 * 
 * The fields end_delimiter (String), ends_at_end_of_line (boolean), and 
 * continuation_column (int) are used together to determine where the 
 * comment ends.
 * 
 * If the comment ends with a special delimiter, then end_delimiter must be set 
 * to this delimiter and ends_at_end_of_line must be false.
 * 
 * If the comment ends at the end of the line, then ends_at_end_of_line must be set to true.
 * 
 * Otherwise ends_at_end_of_line is false and continuation_column indicates the column in
 * which a continuation comment character may occur.
 *
 */
public class CommentSyntax {
	/**
	 * Resource-specific key for message when end comment delimiter is missing
	 */
	private final static String MS_COMMENT_END_WRONG = "SS_COMMENT_END_DELIM_MISSING"; //$NON-NLS-1$
	
	/**
	 * General key for message when start comment delimiter is missing
	 */
	private final static String M_COMMENT_START_WRONG = "S_COMMENT_START_DELIM_MISSING"; //$NON-NLS-1$

	/**
	 * Resource-specific key for message when comment end equals comment start
	 */
	private final static String MS_END_EQUAL_START = "SS_COMMENT_END_EQUAL_START"; //$NON-NLS-1$
	
	/**
	 * Resource-specific key for general invalid option message
	 */
	private final static String MS_OP_WRONG = "SS_OP_INVALID_GENERAL"; //$NON-NLS-1$

	
	//Fields needed to fully define:
	/**
	 * If a comment syntax needs to start in column 1, must_start_in_first_col is true.
	 */
	private boolean must_start_in_first_col;
	
	/**
	 * start_delimiter is the character(s) that have to be present to indicate the start of a 
	 * comment.  This is a required field for any comment syntax.
	 */
	private String start_delimiter;
	
	/**
	 * end_delimiter is the character(s) that indicate the end of a comment.  
	 */
	private String end_delimiter;
	
	/**
	 * If ends_at_end_of_line is true, then the comment ends at the end of the line in
	 * which it starts.  Otherwise, the end is determined by either a special end 
	 * comment delimiter (end_delimiter is not empty) or a line continuation column
	 * (if continuation_column is not zero).
	 */
	private boolean ends_at_end_of_line;
	
	/**
	 * Indicates the column in which a continuation comment character(s) may occur.  Zero
	 * if ends_at_end_of_line is true or an end delimiter is used.
	 */
	int continuation_column;
	
	/**
	 * Constructor for a comment that goes to the end of the line.
	 *	
	 * @param start_delimiter
	 * @param start_in_col_1
	 */
	public CommentSyntax(String start_delimiter, boolean start_in_col_1) {
		// Ends at end of line, so end_delimiter and continuation_column are unused and kept empty
		// and zero.
		must_start_in_first_col = start_in_col_1;
		this.start_delimiter = start_delimiter;
		end_delimiter = "";          //$NON-NLS-1$
		ends_at_end_of_line = true;
		continuation_column = 0;
	}
	
	/**
	 * Convenience constructor that sets start delimiter, whether or not all 
	 * comments must start in first column, and has an end delimiter, signaling that the
	 * comment does not end at the end of the line.
	 *	
	 * @param start_delimiter
	 * @param start_in_col_1
	 * @param end_delimiter
	 */
	public CommentSyntax(String start_delimiter, boolean start_in_col_1, String end_delimiter) {
		must_start_in_first_col = start_in_col_1;
		this.start_delimiter = start_delimiter;
		this.end_delimiter = end_delimiter;
		ends_at_end_of_line = false;
		continuation_column = 0;
	}
	
	/**
	 * Convenience constructor that sets start delimiter, whether or not all 
	 * comments must start in first column, and sets a continuation column, signaling that the
	 * comment does not end at the end of the line.
	 *	
	 * @param start_delimiter
	 * @param start_in_col_1
	 * @param col_num
	 */
	public CommentSyntax(String start_delimiter, boolean start_in_col_1, int col_num) {
		// A positive col_num makes the end check ignore end_delimiter; zero with an empty
		// end_delimiter is reported as a problem by getCommentSyntaxProblems.
		must_start_in_first_col = start_in_col_1;
		this.start_delimiter = start_delimiter;
		end_delimiter = "";          //$NON-NLS-1$
		ends_at_end_of_line = false;
		continuation_column = col_num;
	}
	
	/**
	 * Copy constructor (so that CommentSyntaxes can be cloned)
	 *
	 */
	
	public CommentSyntax(CommentSyntax cs) {
		must_start_in_first_col = cs.must_start_in_first_col;
		this.start_delimiter = cs.start_delimiter;
		this.end_delimiter = cs.end_delimiter;
		ends_at_end_of_line = cs.ends_at_end_of_line;
		continuation_column = cs.continuation_column;
	}

	/**
	 * Determines if a line of code contains only a comment or not.  The line must be passed
	 * in along with its element_number position in the file (needed to handle continuing 
	 * comments).  
	 * @param line
	 * @param element_number
	 * @param view
	 * @return True if the line contains only a comment
	 */
	public boolean lineIsCommentOnly(String line, int element_number, IDocument view) {
		boolean line_is_comment_only = false;
		
		// A malformed syntax or a null line never counts as a comment.
		if (!this.syntaxHasProperForm() || (line == null)) {
			return line_is_comment_only;
		}
		
		//The simple case first:  Line ends with comment.  then if the line starts with comment, return true
		if (ends_at_end_of_line) {
			if (this.lineStartsWithComment(line)) {
				line_is_comment_only = true;
			}
		}
		else if (this.lineIsInsideContinuedComment(line, element_number, view)) {
			line_is_comment_only = true;
		}
		else //Not in a continued comment, but would it start a new one?
		if (this.lineStartsWithComment(line) && !this.startedLineContainsCode(line)) {
				line_is_comment_only = true;
		}

		return line_is_comment_only;
	}
	
	
	/**
	 * Returns a String that is a legal line in a data file to create the comment syntax.
	 */
	public String toString() {
		String data_file_string = "";  //$NON-NLS-1$
		
		// With no start delimiter, there is no legal line to write, so an empty string is
		// returned.
		if ((start_delimiter == null) || (start_delimiter.length() <= 0)) {
			return data_file_string;
		}
		
		if (ExtendedString.containsWhiteSpace(start_delimiter)) {
			data_file_string += "\"" + start_delimiter + "\""; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			data_file_string += start_delimiter;
		}
	
		
		data_file_string += " "; //$NON-NLS-1$
		data_file_string += String.valueOf(must_start_in_first_col);
		
		data_file_string += " "; //$NON-NLS-1$
		
		if (ends_at_end_of_line) {
			data_file_string += "EOL"; //$NON-NLS-1$
		}
		else {
			if ((end_delimiter != null) && (end_delimiter.length() > 0)) {
	    		if (ExtendedString.containsWhiteSpace(end_delimiter)) {
	    			data_file_string += "\"" + end_delimiter + "\""; //$NON-NLS-1$ //$NON-NLS-2$
	    		}
	    		else {
	    			data_file_string += end_delimiter;
	    		}
			}
			else {
				// No end delimiter, so the comment continues at the continuation column
				data_file_string += String.valueOf(continuation_column);
			}
		}
		
		return data_file_string;
	} // toString()

	
	/**
	 * Determines if two CommentSyntax objects are the same (contain the same values).
	 * @param right
	 * @return
	 */
	public boolean equals(CommentSyntax right) {
		// All five fields must match; a null delimiter matches only another null.
		boolean same = false;
		if (((this.start_delimiter == null) && (right.start_delimiter == null)) || 
				(this.start_delimiter.compareTo(right.start_delimiter) == 0)) {
		if  (this.must_start_in_first_col == right.must_start_in_first_col) {
		if (this.ends_at_end_of_line == right.ends_at_end_of_line) {
		if (this.continuation_column == right.continuation_column) {
		if (((this.end_delimiter == null) && (right.end_delimiter == null)) || 
   			(this.end_delimiter.compareTo(right.end_delimiter) == 0))    {
			same = true;
		}}}}}	
		return same;
	}
	
	public String getStartDelimiter() {
		return start_delimiter;
	}

	public String getEndDelimiter() {
		return end_delimiter;
	}
	
	public boolean getEOL() {
		return ends_at_end_of_line;
	}
	
	public int getContinuationColumn() {
		return continuation_column;
	}
	
	public boolean getMustBeOne() {
		return must_start_in_first_col;
	}
	
	public void setStartDelimiter(String start) {
		// Null or empty is ignored, so a set start delimiter is never cleared.
		if ((start == null) || (start.length() <= 0)) {
			return;
		}
		start_delimiter = start;
	}
	
	/**
	 * Null is ignored, but an empty end delimiter is accepted.
	 */
	public void setEndDelimiter(String end) {
		if (end == null) {
			return;
		}
		end_delimiter = end;
	}
	
	public void setEOL(boolean eol) {
		ends_at_end_of_line = eol;
	}
	
	public void setContinuationColumn(int column) {
		continuation_column = column;
	}
	
	public void setMustBeOne(boolean must_be_1) {
		must_start_in_first_col = must_be_1;
	}



	/**
	 * Determines if that comment syntax is valid or not, returning a null if valid 
	 * or an error message (as a String) if invalid.
	 * 
	 *
	 * @return
	 */
	public String getCommentSyntaxProblems() {
		// Returns null when valid. Only the first problem found is reported, checked in this
		// order: start delimiter, missing end, end equal to start.
		String comment_syntax_problem = null;
		
		// Start comment must be valid string
		if ((start_delimiter == null) || (start_delimiter.length() <= 0)
			|| (ExtendedString.isWhiteSpace(start_delimiter))) {
			comment_syntax_problem = AutoCommentMessages.getMessage(MS_OP_WRONG, "CommentSyntax", AutoCommentMessages.getMessage(M_COMMENT_START_WRONG)); //$NON-NLS-1$
		}
		else
		// End comment must be fully specified if the comment does not go to the end of the line
		if ((ends_at_end_of_line == false) && (continuation_column <= 0)
				&&	((end_delimiter == null)
						|| (end_delimiter.length() <= 0)
						|| (ExtendedString.isWhiteSpace(end_delimiter)))) {
			comment_syntax_problem = AutoCommentMessages.getMessage(MS_OP_WRONG, "CommentSyntax", AutoCommentMessages.getMessage(MS_COMMENT_END_WRONG, start_delimiter));			 //$NON-NLS-1$
		}
		else
		// End and start cannot be equal in the same character string
		if ((ends_at_end_of_line == false) && (continuation_column <= 0)
			&&	(end_delimiter.compareTo(start_delimiter) == 0)) {
			comment_syntax_problem = AutoCommentMessages.getMessage(MS_OP_WRONG, "CommentSyntax", AutoCommentMessages.getMessage(MS_END_EQUAL_START, start_delimiter)); //$NON-NLS-1$
		}
		
		return comment_syntax_problem;
	}	
	
	
	/**
	 * Applies the same three checks as getCommentSyntaxProblems, returning only a flag. Keep both
	 * in step.
	 */
	private boolean syntaxHasProperForm() {
		boolean good_syntax = true;
		
		// Start comment must be valid string
		if ((start_delimiter == null) || (start_delimiter.length() <= 0)
			|| (ExtendedString.isWhiteSpace(start_delimiter))) {
			good_syntax = false;
		}
		else
		// End comment must be fully specified if the comment does not go to the end of the line
		if ((ends_at_end_of_line == false) && (continuation_column <= 0)
				&&	((end_delimiter == null)
						|| (end_delimiter.length() <= 0)
						|| (ExtendedString.isWhiteSpace(end_delimiter)))) {
			good_syntax = false;
		}
		else
		// End and start cannot be equal in the same character string
		if ((ends_at_end_of_line == false) && (continuation_column <= 0)
				&&	(end_delimiter.compareTo(start_delimiter) == 0)) {
			good_syntax = false;
		}
		
		return good_syntax;
		}

	
	/**
	 * Tests if a syntax like the one contained in this object begins a comment on a line.
	 * This is different than testing if a line begins with a comment start because of
	 * the must_be_one flag, which requires that the comment start in column one (instead of 
	 * after a tab or other white space).
	 * @param line
	 * @return True if the line starts with a comment
	 */
	private boolean lineStartsWithComment(String line) {
		boolean contains_start = false;
		
		if (line == null) {
			return contains_start;
		}
		
		// A first-column syntax rejects leading whitespace; otherwise leading whitespace is
		// skipped.
		if (must_start_in_first_col) {
			if (line.startsWith(start_delimiter)) {
				contains_start = true;
			}
		}
		else {
			if (line.trim().startsWith(start_delimiter)) {
				contains_start = true;
			}
		}
		
		return contains_start;
	}
		
	/**
	 * Line is checked to see if it is inside a continued comment.  If it is
	 * and the line contains no code outside comments, it returns true.
	 * @param line
	 * @param element_number
	 * @param view
	 * @return True if the line is inside a continued comment
	 */
	private boolean lineIsInsideContinuedComment(String line, int element_number, IDocument view) {
		boolean line_is_all_comment = false;
		boolean start_of_line_is_comment = false;
	
		// A continuation column is set, so the special continuation handling applies
		if (this.continuation_column > 0) {
			if (this.isSpecialContinueComment(element_number, view)) {
				line_is_all_comment = true;
			}
		}
		else {
			int last_non_comment_line = getLastNonCommentLine(element_number, view);
			// A last non-comment line before the previous line means comment lines lie between.
			// The previous line is rescanned to see whether a comment is still open. Otherwise
			// this line must open the comment itself.
			if (last_non_comment_line < element_number - 1) {
				if (lineIsPartOfComment(last_non_comment_line, element_number - 1, view)) {
					start_of_line_is_comment = true;
				}
			} else if (this.lineStartsWithComment(line)) {
				start_of_line_is_comment = true;
			}

			if (start_of_line_is_comment) {
				// Check if it has only comment on the line
				if (!this.startedLineContainsCode(line)) {
					line_is_all_comment = true;
				}
			}				
		}
		
		return line_is_all_comment;
	}

	
	private int getLastNonCommentLine(int element_number, IDocument view) {
		int last_non_comment = 0;
		
		last_non_comment = this.findLastNonParsedNonComment(element_number, view);
		return last_non_comment;
	}
	
	/**
	 * 
	 * Intended to look for the last element that was not within a string or comment.
	 * Currently just returns the element number.
	 *
	 */
	private int findLastParsedNonComment(String com_styles, int element_number, IDocument view)  {
		return element_number;
	}
	
	/**
	 * Scans lines 0 through element_number - 1, and -1 is returned when
	 * no line qualifies. The open state carries across lines until an end delimiter is found after
	 * the start.
	 */
	private int findLastNonParsedNonComment(int element_number, IDocument view) {
		int last_non_comment_line = -1;
		int element_position = -1;	
		int total_elements = view.getNumberOfLines();
		
		boolean comment_started = false;
		// ended is necessary to handle case where comments end and start on same line
		boolean comment_ended = false;
		int start_index = 0;
		while(++element_position < element_number && element_position < total_elements) {
			try {
				IRegion line = view.getLineInformation(element_position);
				String line_text = view.get(line.getOffset(), line.getLength());
				start_index = 0;
				// Reset per line, so a line that opens and closes a comment is not counted as a
				// non-comment line, but does not leave a comment open either.
				comment_ended = false;
				if(!comment_started) {
					start_index = line_text.lastIndexOf(start_delimiter);
					if(start_index >= 0 ) {
						comment_started = true;
					}
					else {
						start_index = 0;
					}
				}
				// The end delimiter is searched only from the start delimiter's position, so an
				// end before the start on the same line does not close it.
				if(comment_started && line_text.indexOf(end_delimiter, start_index) >= 0) {
					comment_started = false;
					comment_ended = true;
				}
				if(!comment_started && !comment_ended )
					last_non_comment_line = element_position;
			} catch (BadLocationException e) {
				// An unreadable line is skipped, and the scan goes on with the open state
				// unchanged.
				e.printStackTrace();
			}
			
		}
		return last_non_comment_line;	
	}
	
	
	/**
	 * Checks if the given line is within a continued, multi-line comment.  Unlike lineIsInsideContinuedComment,
	 * this does not start with a line, so it does not check if the line contains only whitespace or a comment.
	 * @param start_element line to start scanning from
	 * @param current_element line number to check
	 * @param view
	 * @return True if the line is inside a continued comment
	 */
	private boolean lineIsPartOfComment(int start_element, int current_element, IDocument view) {

		int total_elements = view.getNumberOfLines();
		// Scanning begins at start_element (or line 0 if start_element is below 1) and includes
		// current_element.
		int element_position = start_element < 1 ? -1 : start_element - 1;

		boolean comment_started = false;
		int start_index = 0;
		while(++element_position <= current_element && element_position < total_elements) { 
			try {
				IRegion line = view.getLineInformation(element_position);
				String line_text = view.get(line.getOffset(), line.getLength());
				start_index = 0;
				if(!comment_started) {
					start_index = line_text.lastIndexOf(start_delimiter);
					if(start_index >= 0 ) {
						comment_started = true;
					}
					else {
						start_index = 0;
					}
				}
				if(comment_started) {
					int last_start = line_text.lastIndexOf(start_delimiter);
					int last_end = line_text.lastIndexOf(end_delimiter);
					if(last_end >= 0 && last_end > last_start)
						comment_started = false;
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			
		}
		if(comment_started)
			return true;
		else
			return false;

	}
	
	/**
	 * Skeleton for determining special continuation comments when a continuation column
	 * is used.  Currently always returns false.
	 * @param element_number
	 * @param view
	 * @return
	 */
	private boolean isSpecialContinueComment(int element_number, IDocument view) {
		// Always false, so with a positive continuation column no line counts as inside a
		// continued comment.
		boolean line_is_all_comment = false;
		
		return line_is_all_comment;
	}
		
	/**
	 * Returns true if the line contains non-whitespace characters outside of comments.
	 * If the line has no start delimiter, it is treated as beginning inside a comment.
	 */
	private boolean startedLineContainsCode(String line_text) {
		boolean in_comment = false;
		int next_start_index = line_text.indexOf(start_delimiter);
		int next_end_delim = -1;
		boolean code_found = false;
	
		if(next_start_index < 0) {
			// in a continued comment, so it MAY continue
			next_start_index = -1;
			next_end_delim = line_text.indexOf(end_delimiter);
			in_comment = true;
		}
		int i = 0;
		while (i < line_text.length()) {
			if (i == next_start_index) {
				// Comment START string found.  Set comment mode to true and find next ending
				in_comment = true;
				// Moves to the last delimiter character; the loop's i++ then steps past it.
				i = i + start_delimiter.length() - 1; // to account for loop increment
				// if there is no end to this comment, return whether code was found or not
				next_end_delim = line_text.indexOf(end_delimiter, i);
				// An unclosed comment runs to the end of the line, so only code before it counts.
				if (next_end_delim < 0) {
					break;
				}
			}
			else if (i == next_end_delim) {
				// Comment END string found.  Set comment mode to false
				in_comment = false;
				i = i + end_delimiter.length() - 1; // to account for loop increment
				next_start_index = line_text.indexOf(start_delimiter, i + 1);
			}
			else { // not a comment start or end.
				if (!in_comment) {
					// not in a comment, so a non-whitespace character means
					// this line contains code.
					if (!Character.isWhitespace(line_text.charAt(i))) {
						code_found = true;
						break;
					}
				}
			}
			i++;
		}

		return code_found;
	}
	
	/**
	 * Determines whether the line is part of, or starts, a comment that continues past the line.
	 * @param line
	 * @param line_num
	 * @param document
	 * @return
	 */
	public boolean hasContinuedComment(String line, int line_num, IDocument document) {
    	boolean result = false;
    	
        // Lines that begin with a comment, and syntaxes with a continuation column, never report a
        // continued comment here.
        if (!lineStartsWithComment(line)) {
            if(continuation_column==0) {
                // Comment lines before this one mean a comment may still be open from earlier. In
                // that case, the scan runs through this line as well.
                int last_non_comment_line = getLastNonCommentLine(line_num, document);
                if(last_non_comment_line < line_num - 1) {                           	
                    if(lineIsPartOfComment(last_non_comment_line, line_num, document)) {
                        result = true;
                    }
                } else if(!lineStartsWithComment(line) && 
                        !must_start_in_first_col ) {
                	
                	// Each start delimiter on the line is tried; one without a later end delimiter
                	// means the comment runs past this line. First-column syntaxes skip this,
                	// since their comments cannot start mid-line.
                	for (int idx = line.indexOf(start_delimiter); idx != -1 && !result; idx = line.indexOf(start_delimiter, idx + start_delimiter.length())) {
                		if (line.indexOf(end_delimiter, idx+start_delimiter.length()) == -1) {
                			result = true;
                		}

                	}                	
                }
            }
        }
    	
    	return result;
	}

}
