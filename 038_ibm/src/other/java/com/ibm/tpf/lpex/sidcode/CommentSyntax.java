/*
 * Describes one comment syntax and decides whether a line of an LPEX document holds only comment
 * text. A syntax takes one of three forms: it runs to the end of the line, it is closed by an end
 * delimiter, or it continues onto following lines that carry a non-blank character at a set
 * column. lineIsCommentOnly first checks the syntax with syntaxHasProperForm, which applies the
 * same rules that getCommentSyntaxProblems reports as messages. It then either matches the start
 * delimiter on the line or looks back through earlier elements of the view to find a comment still
 * open. toString gives a space-separated text form of the syntax.
 */
package com.ibm.tpf.lpex.sidcode;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.util.ExtendedString;

public class CommentSyntax 
{
	
	/**
	 * When true, the start delimiter must be the first characters of the line; otherwise leading
	 * whitespace is trimmed before matching.
	 */
	private boolean must_start_in_first_col;
	private boolean ends_at_end_of_line;
	
	private String start_delimiter;
	private String end_delimiter;
	/**
	 * A value above zero selects the continuation form: 1-based column whose non-blank character
	 * marks a line as continuing the comment above.
	 */
	int continuation_column;
	
	
	/**
	 * End-of-line form: the end delimiter is left empty and no continuation column is used.
	 */
	public CommentSyntax(String start_delimiter, boolean start_in_col_1)
	{
		this.must_start_in_first_col = start_in_col_1;
		this.start_delimiter = start_delimiter;
		this.end_delimiter = "";  // This comment syntax ends at the end of the line.
		this.ends_at_end_of_line = true;
		this.continuation_column = 0;
	}
	
	/**
	 * Paired form: the comment is open from the start delimiter until the end delimiter, which may
	 * be on a later line.
	 */
	public CommentSyntax(String start_delimiter,
			             boolean start_in_col_1,
	    	             String end_delimiter)
	{
		this.must_start_in_first_col = start_in_col_1;
		this.start_delimiter = start_delimiter;
		this.end_delimiter = end_delimiter;
		this.ends_at_end_of_line = false;
		this.continuation_column = 0;
	}

	/**
	 * Continuation form: the end delimiter is empty and ends_at_end_of_line is false, so the
	 * column alone decides how far the comment reaches.
	 */
	public CommentSyntax(String start_delimiter,
                         boolean start_in_col_1,
                         int col_num)
	{
		this.must_start_in_first_col = start_in_col_1;
		this.start_delimiter = start_delimiter;
		this.end_delimiter = "";
		this.ends_at_end_of_line = false;
		this.continuation_column = col_num;
	}

	public CommentSyntax(CommentSyntax cs)
	{
		this.must_start_in_first_col = cs.must_start_in_first_col;
		this.start_delimiter = cs.start_delimiter;
		this.end_delimiter = cs.end_delimiter;
		this.ends_at_end_of_line = cs.ends_at_end_of_line;
		this.continuation_column = cs.continuation_column;
	}
	
	
	/**
	 * Returns false when the syntax fails syntaxHasProperForm or the line is null. End-of-line
	 * comments only need the start delimiter at the line start. Other forms first test whether the
	 * line continues an earlier comment, and then whether a comment opened on this line leaves no
	 * code outside it.
	 */
	public boolean lineIsCommentOnly(String line, 
			                         int element_number,
			                         LpexView view)
	{
		boolean line_is_comment_only = false;
		if (syntaxHasProperForm() && ((line) != null))
		{
			if (this.ends_at_end_of_line)
			{
				if(lineStartsWithComment(line))
				{
					line_is_comment_only = true;
				}
			}
			else if (lineIsInsideContinuedComment(line, element_number, view))
			{
				line_is_comment_only = true;
			}
			else if (lineStartsWithComment(line))
			{
				if (startedLineContainsCode(line) == false)
				{
					line_is_comment_only = true;
				}
			}
		}
		return line_is_comment_only;
	}
	
	
	public String toString()
	{
		String data_file_string = new String("");
		
		if ((this.start_delimiter != null) && (this.start_delimiter.length() > 0))
		{
			// Write the start delimiter
			if (ExtendedString.containsWhiteSpace(this.start_delimiter))
			{
				data_file_string = data_file_string + "\"" + this.start_delimiter + "\"";
			}
			else
			{
				data_file_string = data_file_string + this.start_delimiter;				
			}

			data_file_string = data_file_string + " ";

			data_file_string = data_file_string + String.valueOf(this.must_start_in_first_col);

			data_file_string = data_file_string + " ";

			// Comments that end at the end of the line are written as EOL.
			if (this.ends_at_end_of_line)
			{
				data_file_string = data_file_string + "EOL";
			}
			else
			{
				if ((this.end_delimiter != null) && (this.end_delimiter.length() > 0))
				{
					if (ExtendedString.containsWhiteSpace(this.end_delimiter))
					{
						data_file_string = data_file_string + "\"" + this.end_delimiter + "\"";
					}
					else
					{
						data_file_string = data_file_string + this.end_delimiter;				
					}
				}
				else
				{
					data_file_string = data_file_string + String.valueOf(this.continuation_column);
				}
			}
		}

		return data_file_string;
	}

	
	/**
	 * Compares all five fields; delimiters are matched with compareTo, and two nulls count as
	 * equal.
	 */
	public boolean equals(CommentSyntax right)
	{
		boolean same = false;

		if ((((this.start_delimiter == null) && (right.start_delimiter == null)) ||
			 (this.start_delimiter.compareTo(right.start_delimiter) == 0)) &&
		    this.must_start_in_first_col == right.must_start_in_first_col &&
		    this.ends_at_end_of_line == right.ends_at_end_of_line &&
		    this.continuation_column == right.continuation_column &&
		    (((this.end_delimiter == null) && (right.end_delimiter == null)) ||
		     (this.end_delimiter.compareTo(right.end_delimiter) == 0)))
		{
			same = true;
		}
		
		return same;
	}
	
	
	
	// Get methods
	public String getStartDelimiter()
	{
		return this.start_delimiter;
	}
	
	public String getEndDelimiter()
	{
		return this.end_delimiter;
	}
	
	public boolean getEOL()
	{
		return this.ends_at_end_of_line;	
	}

	public int getContinuationColumn()
	{
		return this.continuation_column;
	}
	
	public boolean getMustBeOne()
	{
		return this.must_start_in_first_col;
	}

	
	// Set methods
	public void setStartDelimiter(String start)
	{
		if ((start != null) && (start.length() > 0))
		{
			this.start_delimiter = start;
		}
	}
	
	/**
	 * Only null is ignored; an empty string is stored and clears the end delimiter.
	 */
	public void setEndDelimiter(String end)
	{
		if (end != null)
		{
			this.end_delimiter = end;
		}
	}
	
	public void setEOL(boolean eol)
	{
		this.ends_at_end_of_line = eol;
	}
	
	public void setContinuationColumn(int column)
	{
		this.continuation_column = column;
	}
	
	public void setMustBeOne(boolean must_be_1)
	{
		this.must_start_in_first_col = must_be_1;
	}

	
	/**
	 * Returns null when the syntax is usable, otherwise one formatted message. A start that is
	 * missing or blank is reported first. In the paired form with no continuation column, a
	 * missing or blank end is reported, and then an end equal to the start.
	 */
	public String getCommentSyntaxProblems()
	{
		String comment_syntax_problem = null;
		if ((this.start_delimiter != null) && 
		    (this.start_delimiter.length() > 0) &&
			((ExtendedString.isWhiteSpace(this.start_delimiter) == false)))
		{
			if ((this.ends_at_end_of_line == false) &&
		        (this.continuation_column <= 0) &&
			    ((this.end_delimiter == null) ||
		         (this.end_delimiter.length() <= 0) || 
			     (ExtendedString.isWhiteSpace(this.end_delimiter))))
			{
				comment_syntax_problem = 
					AutoCommentMessages.getMessage("SS_OP_INVALID_GENERAL", 
				                                   "CommentSyntax", 
												   AutoCommentMessages.getMessage("SS_COMMENT_END_DELIM_MISSING", this.start_delimiter));
			}
			else if ((this.ends_at_end_of_line == false) &&
					 (this.continuation_column <= 0) &&
					 (this.end_delimiter.compareTo(this.start_delimiter) == 0))
			{
				comment_syntax_problem = 
					AutoCommentMessages.getMessage("SS_OP_INVALID_GENERAL", 
				                                   "CommentSyntax", 
												   AutoCommentMessages.getMessage("SS_COMMENT_END_EQUAL_START", this.start_delimiter));
			}
		}
		else
		{
			comment_syntax_problem = 
				AutoCommentMessages.getMessage("SS_OP_INVALID_GENERAL", 
			                                   "CommentSyntax", 
											   AutoCommentMessages.getMessage("S_COMMENT_START_DELIM_MISSING"));
		}
		return comment_syntax_problem;
	}
	
	
	
	// ---------------------------- Private methods ------------------------------------


	private boolean syntaxHasProperForm()
	{
		boolean good_syntax = true;

		if ((this.start_delimiter != null) && 
		    (this.start_delimiter.length() > 0) &&
			((ExtendedString.isWhiteSpace(this.start_delimiter) == false)))
		{
			if ((this.ends_at_end_of_line == false) &&
		        (this.continuation_column <= 0) &&
			    ((this.end_delimiter == null) ||
		         (this.end_delimiter.length() <= 0) || 
			     (ExtendedString.isWhiteSpace(this.end_delimiter))))
			{
				good_syntax = false;
			}
			else if ((this.ends_at_end_of_line == false) &&
					 (this.continuation_column <= 0) &&
					 (this.end_delimiter.compareTo(this.start_delimiter) == 0))
			{
				good_syntax = false;
			}
		}
		else
		{
			good_syntax = false;
		}
		
		return good_syntax;
	}
	
	
	/**
	 * Checks only the line start, so a delimiter later in the line, after code, does not count.
	 */
	private boolean lineStartsWithComment(String line)
	{
		boolean contains_start = false;
		
		if (line != null)
		{
			if (this.must_start_in_first_col)
			{
				if (line.startsWith(this.start_delimiter))
				{
					contains_start = true;
				}
			}
			else
			{
				if (line.trim().startsWith(this.start_delimiter))
				{
					contains_start = true;
				}
			}
		}
			
		return contains_start;
	}
	
	
	/**
	 * For the continuation form, the answer comes from isSpecialContinueComment. Otherwise it
	 * finds the last element outside any comment. If elements lie between that element and this
	 * one, they are rescanned to see whether a comment is still open when this line begins. If the
	 * previous element is itself outside a comment, the line must open its own comment. In either
	 * case, the line must also hold no code outside comments.
	 */
	private boolean lineIsInsideContinuedComment(String line,
			                                     int element_number,
			                                     LpexView view)
	{
		boolean line_is_all_comment = false;
		boolean start_of_line_is_comment = false;

		if (this.continuation_column > 0)
		{
			if (isSpecialContinueComment(element_number, view))
			{
				line_is_all_comment = true;
			}
		}
		else
		{
			// See if this line is part of a comment that begins on a previous line.
			int last_non_comment_line = getLastNonCommentLine(element_number, view);
			if (last_non_comment_line < element_number - 1)
			{
				if (lineIsPartOfComment(last_non_comment_line, element_number - 1, view))
				{
					start_of_line_is_comment = true;
				}
			}
			else
			{
				if (lineStartsWithComment(line))
				{
					start_of_line_is_comment = true;
				}
			}
			
			if (start_of_line_is_comment && (startedLineContainsCode(line) == false))
			{
				line_is_all_comment = true;
			}
		}
		
		return line_is_all_comment;
	}
	
	
	
	/**
	 * Uses the comment style characters of an LpexCommonParser when it reports any, because the
	 * parser will have marked the element styles; otherwise it scans the text for delimiters.
	 */
	private int getLastNonCommentLine(int element_number, LpexView view)
	{
		int last_non_comment = 0;
		
		// Try to get the comment style characters from the LPEX parser.
		LpexParser lp = view.parser();
        String comment_style = new String("");
		if ((lp != null) && (lp instanceof LpexCommonParser))
		{
			comment_style = ((LpexCommonParser)lp).getCommentStyleCharacters();
		}
		
		if ((comment_style != null) && (comment_style.length() > 0))
		{
			// A parser exists for this file type.  This is good because 
			// bits associated with comment lines will have been set.
			last_non_comment = 
				findLastParsedNonComment(comment_style, element_number, view);
		}
		else
		{
			// A parser for this file type is not available, or it did not disclose
			// any comment style characters.
			last_non_comment = findLastNonParsedNonComment(element_number, 
					                                       view);
		}
		
		return last_non_comment;
	}
	
	
	
	/**
	 * Walks back from the element before element_number and considers only elements for which
	 * view.show is false and that have a style string. It returns the first one whose style holds
	 * none of the comment style characters. When none is found, the loop ends with element_number
	 * at 0, which is returned.
	 */
	private int findLastParsedNonComment(String com_styles,
			                             int element_number,
			                             LpexView view)
 	{
		boolean last_line_has_comment_bits = false;
		
		while (--element_number >= 1)
		{
			if (view.show(element_number) == false)
			{
				String line_style = view.elementStyle(element_number);
				if ((line_style != null) && (line_style.length() > 0))
				{
					last_line_has_comment_bits = false;
					for (int i = 0; i < com_styles.length(); i++)
					{
						if (line_style.indexOf(com_styles.charAt(i)) >= 0)
						{
							last_line_has_comment_bits = true;
							break;
						}
					}
					
					if (last_line_has_comment_bits == false)
					{
						// This line has no comment bits so return it
						return element_number;
					}
				}
			}
		}
		return element_number;
	}
	
	
	/**
	 * Scans forward from element 1 to the element before element_number, tracking whether a
	 * comment is open. The last start delimiter on a line opens one, and an end delimiter at or
	 * after it closes it. A line counts only if it neither is inside a comment nor closes one; if
	 * no line counts, the result is 0.
	 */
	private int findLastNonParsedNonComment(int element_number,
			                                LpexView view)
 	{
		int last_non_comment_line = 0;
		int element_position = 0;
		int total_elements = view.elements();
		
		boolean comment_started = false;
		boolean comment_ended = false;
		int start_index = 0;
		
		while (++element_position < element_number && element_position < total_elements)
		{
			String line_text = view.elementText(element_position);
			start_index = 0;
			comment_ended = false;
			
			if (comment_started == false)
			{
				// lastIndexOf is used so the end search starts at the last opening on the line;
				// earlier opened-and-closed comments on the same line are not tracked.
				start_index = line_text.lastIndexOf(this.start_delimiter);
				if (start_index >= 0)
				{
					comment_started = true;
				}
				else
				{
					start_index = 0;
				}
			}
			
			if (comment_started)
			{
				if (line_text.indexOf(this.end_delimiter, start_index) >= 0)
				{
					comment_started = false;  // The comment is ended.
					comment_ended = true;
				}
			}
			
			if ((comment_started == false) && (comment_ended == false))
			{
				// We are not inside of a comment, so this line qualifies.
				last_non_comment_line = element_position;
			}
		}
			
		return last_non_comment_line;
	}
	
	
	/**
	 * Rescans from start_element (or from element 1 when start_element is below 1) through
	 * current_element. It returns true when a comment opened by a start delimiter has not been
	 * closed by an end delimiter lying after the last start on some later line.
	 */
	private boolean lineIsPartOfComment(int start_element,
	                                    int current_element,
	                                    LpexView view)
	{
		int total_elements = view.elements();
		
		int element_position = (start_element < 1 ? 0 : start_element - 1);
		
		boolean comment_started = false;
		int start_index = 0;
		
		while (++element_position <= current_element && 
			   element_position < total_elements)
		{
			String line_text = view.elementText(element_position);
			start_index = 0;
			
			if (comment_started == false)
			{
				start_index = line_text.lastIndexOf(this.start_delimiter);
				if (start_index >= 0)
				{
					comment_started = true;
				}
				else
				{
					start_index = 0;
				}
			}
	
			if (comment_started)
			{
				// See if the end delimiter appears at a higher index in the string.
				int last_start = line_text.lastIndexOf(this.start_delimiter);
				int last_end = line_text.lastIndexOf(this.end_delimiter);
				
				if ((last_end >= 0) && (last_end > last_start))
				{
					comment_started = false;
				}
			}
		}
		
		if (comment_started)
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Walks back from the element before element_number and stops at the first non-show element
	 * that is shorter than the column or blank at that column. The element just after the stopping
	 * point is the first line of the continued group, and it must begin with the start delimiter.
	 * For example, with column 72, if elements 11 and 10 have a non-blank character at index 71
	 * and element 9 does not, element 10 is tested.
	 */
	private boolean isSpecialContinueComment(int element_number,
                                             LpexView view)
	{
		boolean line_is_all_comment = false;
		String check_line = "";
		
		while (--element_number >= 1)
		{
			if (view.show(element_number) == false)
			{
				String line_text = view.elementText(element_number);
				
				if (line_text.length() < this.continuation_column)
				{
					break;
				}
				else if (Character.isWhitespace(line_text.charAt(this.continuation_column - 1)))
				{
					break;
				}
			}
		}
	
		// If the walk reaches element 0, this tests element 1.
		check_line = view.elementText(element_number + 1);
		
		if (this.must_start_in_first_col)
		{
			if (check_line.startsWith(this.start_delimiter))
			{
				line_is_all_comment = true;	
			}
		}
		else
		{
			if (check_line.trim().startsWith(this.start_delimiter))
			{
				line_is_all_comment = true;
			}
		}
		
		return line_is_all_comment;
	}


	private boolean startedLineContainsCode(String line_text)
	{
		boolean in_comment = false;
		int next_start_index = line_text.indexOf(this.start_delimiter);
		int next_end_delim = -1;
		boolean code_found = false;
		
		// No start delimiter means the line is treated as already inside a comment carried over
		// from above, up to the first end delimiter.
		if (next_start_index < 0)
		{
			next_start_index = -1;
			next_end_delim = line_text.indexOf(this.end_delimiter);
			in_comment = true;
		}
		
		for (int i = 0; i < line_text.length(); i++)
		{
			if (i == next_start_index)
			{
				i = i + this.start_delimiter.length() - 1;
				next_end_delim = line_text.indexOf(this.end_delimiter, i);
				if (next_end_delim < 0)
				{
					break;
				}
				in_comment = true;
			}
			else if (i == next_end_delim)
			{
				i = i + this.end_delimiter.length() - 1;
				in_comment = false;
				next_start_index = line_text.indexOf(this.start_delimiter, i + 1);
			}
			else if ((in_comment == false) && 
			         (Character.isWhitespace(line_text.charAt(i)) == false))
			{
				code_found = true;
				break;				// Code outside the comment has been found.
			}
		}

	    return code_found;
   }
}
