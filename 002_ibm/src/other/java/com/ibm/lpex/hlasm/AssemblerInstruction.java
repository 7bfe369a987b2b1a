/*
 * Checks an operand string typed for an assembler instruction against an operand template taken
 * from the instruction's definition text, where each comma-separated format becomes an Operand in
 * valid_operands. ValidateOperands sets case sensitivity, then processValidateOperands splits the
 * user text at top-level commas, matches keyword=value tokens first and removes each match from
 * user_provided_operands, then matches what remains by position in template order, and finally
 * checks for leftover text and missing required operands. The Operand used flags, used_requireds
 * and user_provided_operands are per-call state reset at the start of each validation, so calls on
 * one instance must not overlap. Failures are recorded through setLastSyntaxError as message keys,
 * and when this template fails, each alternative chained from _multiLevel through _next is tried
 * in turn.
 */
package com.ibm.lpex.hlasm;

import java.util.StringTokenizer;
import java.util.Vector;

public class AssemblerInstruction extends Instruction
{
	/**
	 * Count of template operands whose getIsRequired() is true, summed by addOperandsToVector and
	 * compared with used_requireds after positional matching.
	 */
	int num_required = 0;
	/**
	 * Required template slots consumed during the current validation; an operand matched to the
	 * same slot twice is counted only once.
	 */
	protected int used_requireds;

	protected char DEFAULT_STYLE = 'a';
	
	protected String class_type = "assemIns";

	/**
	 * Operand objects in template order; positional matching depends on this order.
	 */
	protected Vector valid_operands;

	/**
	 * All three success codes are 0, so they can be compared with each other and with ALL_GOOD
	 * interchangeably.
	 */
	protected final int ALL_KEYWORDS_VALID = 0;
	protected final int ALL_POSITIONALS_VALID = 0;
	protected final int ALL_GOOD = 0;

	/**
	 * Negative so that these sentinels never collide with a matched slot index, which is always
	 * zero or more.
	 */
	protected final int NOT_A_KEYWORD = -1;  
	protected final int NO_MATCH = -2;
	
	/**
	 * Also negative; validatePositional returns REQUIRED_OP_MISSING in place of an index, so it
	 * must stay distinct from NO_MATCH and from any valid index.
	 */
	protected final int INVALID_PARAMETER = -110;
	protected final int TOO_MANY_OPERANDS = -105;
	protected final int REQUIRED_OP_MISSING = -120;

	/**
	 * Working copy of the user's operands; each matched keyword or positional is cut out of it,
	 * and whatever is left decides TOO_MANY_OPERANDS.
	 */
	String user_provided_operands;

	protected boolean keyword_before_equal_are_cs = false;
	protected boolean keyword_after_equal_are_cs = false;
	protected boolean positional_are_cs = false;

	public AssemblerInstruction(String instrX)
	{
		num_required = 0;

		// Runs before DEFAULT_STYLE and class_type are read below, so a subclass override of
		// setTypeAttributes changes the style and type passed to InstrInit.
		setTypeAttributes();

		default_style = DEFAULT_STYLE;

		// A blank character means there is no special colour for this instruction, so the default
		// style is used instead.
		char c_style = HLAsmParser.getInstructionsSpecialColor(instrX);
		if (c_style == ' ')
			c_style = DEFAULT_STYLE;

		InstrInit(instrX, c_style, class_type);	
		// Builds the template from the whole definition text; num_required was zeroed above
		// because addOperandsToVector only adds to it.
		addOperandsToVector(instrX);
		user_provided_operands = "";
	}

	protected void setTypeAttributes() {
		
		DEFAULT_STYLE = 'a';
		class_type = "assemIns";		
	}

	/**
	 * Level 1 makes keyword names, keyword values and positionals case-sensitive; levels 2 and 3
	 * make all three case-insensitive; any other value leaves the flags as they were.
	 */
	protected void setCaseLevels(int case_level)
	{
		switch(case_level)
		{
			case 1:
				keyword_before_equal_are_cs = true;
				keyword_after_equal_are_cs = true;
				positional_are_cs = true;
				break;
			case 2:
				keyword_before_equal_are_cs = false;
				keyword_after_equal_are_cs = false;
				positional_are_cs = false;
				break;
			case 3:
				keyword_before_equal_are_cs = false;
				keyword_after_equal_are_cs = false;
				positional_are_cs = false;
				break;
		}
	}

	int ValidateOperands(String operands, int case_level)
	{
		int return_code = INVALID_PARAMETER;

		setCaseLevels(case_level);

		return_code = processValidateOperands(operands);

		// Because the success codes are all 0, any nonzero result triggers the alternatives; each
		// entry in the chain must be an AssemblerInstruction or the cast fails.
		if(return_code != ALL_GOOD && _multiLevel != null)
		{
			Instruction inst = _multiLevel;
			while(inst != null)
			{
				((AssemblerInstruction)inst).setCaseLevels(case_level);
				// The first alternative that validates wins; if none does, the code from the last
				// one tried is returned.
				return_code = ((AssemblerInstruction)inst).processValidateOperands(operands);
				if (return_code == ALL_GOOD)
				{
					return return_code;
				}
				inst = inst._next;
			}
		}

		return return_code;
	}

	protected int processValidateOperands(String operands)
	{
		int return_value = ALL_GOOD;

		// Used flags, the required count and the last error are cleared first so that results from
		// an earlier call do not leak into this one.
		user_provided_operands = operands;
		used_requireds = 0;
		setLastSyntaxError("");
		resetAllUsedFlags();

		return_value = validateAllKeywords();
		// A keyword failure returns INVALID_PARAMETER, which is nonzero, so both the positional
		// pass and the leftover checks below are skipped.
		if(return_value == ALL_KEYWORDS_VALID)
			return_value = validateAllPositional();
		if(return_value == ALL_POSITIONALS_VALID)
		{
			// Only commas and whitespace may remain once every match has been cut out; any other
			// character means an operand matched nothing.
			if(user_provided_operands.length() > 0)
			{
				for(int i=0; i<user_provided_operands.length(); i++)
				if(user_provided_operands.charAt(i)!=',' && !Character.isWhitespace(user_provided_operands.charAt(i)))
				{
					return_value = TOO_MANY_OPERANDS;
					setLastSyntaxError("HLASM.tooManyOps");
					break;
				}
			}

			// Checked after the leftover test, so when both fail the missing-operand code and
			// message replace the too-many ones.
			if(used_requireds<num_required)
			{
				return_value = REQUIRED_OP_MISSING;
				setLastSyntaxError("HLASM.tooFewOps");
			}
		}

		return return_value;
	}


	void resetAllUsedFlags()
	{
		int c,i;

		if(valid_operands != null)
		{
			c = valid_operands.size();
			for(i=0; i<c; i++)
				((Operand)valid_operands.elementAt(i)).setIsUsed(false);
		}
	}

	/**
	 * Splits on commas only at nesting depth zero and outside quotes, e.g. "A(1,2),B='x,y'" gives
	 * "A(1,2)" and "B='x,y'"; empty pieces such as those between ",," are dropped.
	 */
	Vector getAllTokens(String operands)
	{
		Vector all_tokens = new Vector();

		// Delimiters are returned as tokens so that brackets and quotes can be counted and kept in
		// the rebuilt operand text.
		StringTokenizer user_ops = new StringTokenizer(operands, ",()[]{}\"'", true);
		String next_user_op = "", next_token;

		int inside_round_brakets  = 0;
		int inside_square_brakets = 0;
		int inside_braces         = 0;
		boolean inside_single_quotes = false;
		boolean inside_double_quotes = false;

		boolean done = false;
		boolean token_done = false;

		while(!done)
		{
			if(user_ops.hasMoreTokens())
			{
				next_token = user_ops.nextToken();
			}
			else
			{
				token_done = true;
				done = true;
				// An empty token at the end forces the last operand to be flushed by the check
				// below.
				next_token = "";
			}

			if(next_token.length() > 0)
			{
				// Inside either kind of quote, bracket tokens fall to the default case, so they
				// are kept as text without changing the depth counts.
				switch((inside_single_quotes || inside_double_quotes) && "()[]{}".indexOf(next_token.charAt(0)) >= 0 ? ' ' : next_token.charAt(0))
				{
					case ',' :
						// A stray closing bracket drives its count below zero, after which later
						// commas stay inside the current operand.
						if(inside_round_brakets == 0 && inside_square_brakets == 0 && inside_braces == 0 && !inside_single_quotes && !inside_double_quotes)
							token_done = true;
						else
							next_user_op += next_token;
						break;

					case ')' :
						inside_round_brakets--;
						next_user_op += next_token;
						break;

					case '(' :
						inside_round_brakets++;
						next_user_op += next_token;
						break;

					case ']' :
						inside_square_brakets--;
						next_user_op += next_token;
						break;

					case '[' :
						inside_square_brakets++;
						next_user_op += next_token;
						break;

					case '}' :
						inside_braces--;
						next_user_op += next_token;
						break;

					case '{' :
						inside_braces++;
						next_user_op += next_token;
						break;

					case '\"' :
						if(inside_double_quotes)
							inside_double_quotes = false;
						else
							inside_double_quotes = true;
						next_user_op += next_token;
						break;

					case '\'' :
						if(inside_single_quotes)
							inside_single_quotes = false;
						else
							inside_single_quotes = true;
						next_user_op += next_token;
						break;

					default :
						next_user_op += next_token;
						break;
				}
			}

			if(token_done && next_user_op.length()>0)
			{
				all_tokens.addElement(next_user_op);
				next_user_op = "";
				token_done = false;
			}
		}

		return all_tokens;
	}

	/**
	 * Operands are matched in order, and each search begins at the slot where the previous match
	 * was found, so positionals cannot match slots earlier in the template.
	 */
	int validateAllPositional()
	{
		boolean all_positionals_valid = true;
		int position = 0;

		// Tokenizes the text left after the keyword pass, so keyword operands are not seen here.
		Vector user_ops = getAllTokens(user_provided_operands);
		for(int i=0; i<user_ops.size() && all_positionals_valid; i++)
		{
			String next_user_op = (String)user_ops.elementAt(i);
			int rc = validatePositional(next_user_op, position);
			switch(rc)
			{
				// validatePositional has already recorded a message naming the missing format.
				case REQUIRED_OP_MISSING :
					all_positionals_valid = false;
					break;

				case NO_MATCH :
					all_positionals_valid = false;
					setLastSyntaxError("HLASM.badPositional", next_user_op);
					break;

				default :
					user_provided_operands = removeOperandFromString(next_user_op, user_provided_operands);
					// Post-increment leaves position equal to the matched index, so the next
					// search restarts at that slot, which is skipped as used unless getIsElipse()
					// keeps it open.
					position = rc++;
					break;
			}
		}

		if(all_positionals_valid)
			return ALL_POSITIONALS_VALID;
		else
			return INVALID_PARAMETER;
	}

	/**
	 * Walks slots from start_position, skipping used ones except those with getIsElipse();
	 * optional slots that do not match are passed over, while a non-matching required slot stops
	 * the search.
	 */
	protected int validatePositional(String operand, int start_position)
	{
		int i, match_index = NO_MATCH;
		boolean match = false;
		Operand next;
		String next_op_format;
		StringTokenizer ored_ops;

		for(i=start_position; i<valid_operands.size(); i++)
		{
			next = (Operand)valid_operands.elementAt(i);
			if(!next.getIsUsed()||next.getIsElipse())
			{
				// An ored format such as "A|B" is tried alternative by alternative until one
				// matches.
				if(next.getIsOred())
				{
					ored_ops = new StringTokenizer(next.getFormat(), "|");
					while(ored_ops.hasMoreTokens())
					{
						next_op_format = ored_ops.nextToken();
						if(positional_are_cs)
							match = charactersValid(next_op_format, operand);
						else
							match = charactersValidIgnoreCase(next_op_format, operand);
						if(match)
							break;
					}
				}
				else
				{
					if(positional_are_cs)
						match = charactersValid(next.getFormat(), operand);
					else
						match = charactersValidIgnoreCase(next.getFormat(), operand);
				}

				if(match)
				{
					match_index = i;
					next.setIsUsed(true);
					if(next.getIsRequired()) used_requireds++;
					break;
				}
				else if(next.getIsElipse())
				{
					// A slot with getIsElipse() accepts any operand even without a format match,
					// and counts as a required use only the first time.
					match_index = i;
					if(!next.getIsUsed() && next.getIsRequired()) used_requireds++;
					next.setIsUsed(true);
					break;
				}
				else if(next.getIsRequired())
				{
					// A required slot that does not match cannot be skipped, so the operand is
					// rejected rather than tried against later slots.
					match_index = REQUIRED_OP_MISSING;
					setLastSyntaxError("HLASM.missingOp", next.getFormat());
					break;
				}
			}
		}

		// NO_MATCH when every remaining slot was used or optional and unmatched.
		return match_index;
	}

	int validateAllKeywords()
	{
		boolean all_keywords_valid = true;
		String next_user_op;

		Vector all_operands = getAllTokens(user_provided_operands);

		for(int i=0; i<all_operands.size() && all_keywords_valid; i++)
		{
			next_user_op = (String)all_operands.elementAt(i);
			int rc = validateKeyword(next_user_op);
			switch(rc)
			{
				case NO_MATCH :
					all_keywords_valid = false;
					setLastSyntaxError("HLASM.badKeyword", next_user_op);
					break;
				// Operands without a usable '=' are left in the text for the positional pass.
				case NOT_A_KEYWORD :
					break;
				default :
					user_provided_operands = removeOperandFromString(next_user_op, user_provided_operands);
					break; //keyword valid
			}
		}

		if(all_keywords_valid)
			return ALL_KEYWORDS_VALID;
		else
			return INVALID_PARAMETER;
	}

	/**
	 * Removes the first occurrence of operand plus the one character after it, normally its comma,
	 * e.g. removing "B" from "A,B,C" gives "A,C"; at the end of the text delete clamps the range,
	 * and absent text returns an unchanged copy.
	 */
	protected String removeOperandFromString(String operand, String operands)
	{
		StringBuffer reduced_operands = null;
		int start = operands.indexOf(operand);
		int end = start+operand.length();

		if(start >= 0)
		{
			reduced_operands = new StringBuffer(operands);
			reduced_operands.delete(start, end+1);
		}

		if(reduced_operands != null)
			return new String(reduced_operands);
		else
			return new String(operands);
	}

	/**
	 * Returns the index of the template slot taking a name=value operand, NOT_A_KEYWORD when there
	 * is no '=' after the first character, or NO_MATCH when no slot fits.
	 */
	int validateKeyword(String operand)
	{
		int index, match_index = NOT_A_KEYWORD;
		index =findEqualSignIndex(operand); 
		if(index > 0)
		{
			String before_equal = extractBeforeEqual(operand);
			String after_equal = extractAfterEqual(operand);
			String single_operand;

			// From here on the operand is treated as a keyword, so failing to match is an error
			// rather than a fallback to positional matching.
			match_index = NO_MATCH;
			Operand next;
			boolean match = false;
			StringTokenizer all_possible;

			for(int i=0; i<valid_operands.size(); i++)
			{
				next = (Operand)valid_operands.elementAt(i);
				//compare only unused keywords
				if(next.getIsKeyword() && !next.getIsUsed())
				{
					all_possible = new StringTokenizer(next.getFormat(), "|");
					while(all_possible.hasMoreTokens() && !match)
					{
						single_operand = all_possible.nextToken();
						// Alternatives without '=' cannot match a keyword operand.
						if(single_operand.indexOf("=") >= 0)
						{
							if(keyword_before_equal_are_cs)
								match = charactersValid(extractBeforeEqual(single_operand), before_equal);
							else
								match = charactersValidIgnoreCase(extractBeforeEqual(single_operand), before_equal);

							if(match)
							{
								String format_after_equal = extractAfterEqual(single_operand);
								// A format with nothing after '=' accepts any value once the name
								// matches.
								if(!format_after_equal.equals(""))
								{
									if(keyword_after_equal_are_cs)
										match = charactersValid(format_after_equal, after_equal);
									else
										match = charactersValidIgnoreCase(format_after_equal, after_equal);
								}
							}
						}
					}

					if (match)
					{
						next.setIsUsed(true);
						if(next.getIsRequired()) used_requireds++;
						match_index = i;
						break;
					}
				}
				else if(next.getIsElipse())
				{
					// A slot with getIsElipse() that is reached before any keyword slot matches
					// takes the operand.
					match_index = i;
					if(!next.getIsUsed() && next.getIsRequired()) used_requireds++;
					next.setIsUsed(true);
					break;
				}
			}
		}
		else
			match_index = NOT_A_KEYWORD;

		return match_index;
	}

	public boolean charactersValid(String s1, String s2)
	{
		return checkCharactersValid(s1, s2, true);
	}

	public boolean charactersValidIgnoreCase(String s1, String s2)
	{
		return checkCharactersValid(s1, s2, false);
	}

	/**
	 * s1 is the format, s2 the user text; a format starting with a lowercase letter is a
	 * placeholder matching any non-empty text, otherwise the uppercase letters before the first
	 * lowercase one must all appear, e.g. "NOGEN" accepts "NOGEN" but rejects "NOG".
	 */
	private boolean checkCharactersValid(String s1, String s2, boolean case_sensitive)
	{
		boolean requireds_done, valid;
		char c1, c2;
		requireds_done = false;
		valid = false;

		if(s1.length()>=1)
		{
			if(Character.isLowerCase(s1.charAt(0)))
			{
				if(s2 != null && s2.length() > 0)
					valid = true;
			}
			else
			{
				valid = true;

				int s1_len = s1.length();
				// For formats starting in uppercase s2 must not be null, and it may be no longer
				// than the format.
				int s2_len = s2.length();

				if(s2_len <= s1_len)
				{
					for(int i=0; i < s1.length(); i++)
					{
						c1 = s1.charAt(i);
						// Characters of the user text past this point are not compared, only
						// bounded by the length check above.
						if(Character.isLowerCase(c1))
						{
							//end of valid keywords
							requireds_done = true;
							break;
						}
						else if(i<s2_len)
						{
							c2 = s2.charAt(i);
							// Case-sensitive mode only rejects lowercase user letters; the
							// comparison below is always done on uppercased characters.
							if(case_sensitive && Character.isLowerCase(c2))
							{
								valid = false;
								break;
							}
							if(Character.toUpperCase(c1) != Character.toUpperCase(c2))
							{
								valid = false;
								break;
							}
						}
						else
						{
							// The user text ran out before the uppercase part of the format ended.
							if(!requireds_done)
								valid = false;
							break;
						}
					}
				}
				else
					valid = false;
			}
		}

		return valid;
	}


	/**
	 * Returns the text before the first '=', or "" when there is none or it is the first
	 * character.
	 */
	String extractBeforeEqual(String keyword_op)
	{
		String before_equal = "";
		int index;

		if(keyword_op != null)
		{
			index = keyword_op.indexOf("=");
			if(index > 0)
				before_equal = keyword_op.substring(0,index);
		}

		return before_equal;
	}

	/**
	 * Returns the text after the first '=', or "" when there is none or nothing follows it.
	 */
	String extractAfterEqual(String keyword_op)
	{
		String after_equal = "";
		int index;

		if(keyword_op != null)
		{
			index = keyword_op.indexOf("=");
			if(index >= 0 && keyword_op.length() > index+1)
				after_equal = keyword_op.substring(index+1);
		}

		return after_equal;
	}

	/* Add all of the operands from s_all_operands
	 * to Vector valid_operands.
	 * Eg. 
	 * <anyinstruction> [operand_1], [operand_2], ... [operand_n]
	 */
	void addOperandsToVector(String s_all_operands)
	{
		valid_operands = new Vector();
		String operands_only = "";
		int operation_end = -1;

		String s_all_operands_c = new String(s_all_operands);
		s_all_operands_c = s_all_operands_c.trim();

		// The first whitespace ends the instruction name; without any, the template has no
		// operands.
		for(int i=0; i<s_all_operands_c.length(); i++)
		{
			if(Character.isWhitespace(s_all_operands_c.charAt(i)))
			{
				operation_end = i;
				break;
			}
		}

		if(operation_end >= 0 && s_all_operands_c.length() >= operation_end+1)
			operands_only = s_all_operands_c.substring(operation_end+1);
		else
			operands_only = "";

		// Definition formats are split on every comma, so one format cannot contain a comma;
		// spaces after commas stay part of the next format.
		StringTokenizer st_all_operands = new StringTokenizer(operands_only, ",");
		Operand temp;
		while(st_all_operands.hasMoreTokens())
		{
			temp = new Operand(st_all_operands.nextToken());
			valid_operands.add(temp);
			if(temp.getIsRequired()) num_required++;
		}
	}

	/**
	 * Returns the index of the first '=' outside single quotes, or -1 for none or null, e.g.
	 * "A='x=y'" gives 1 and "'a=b'" gives -1.
	 */
	protected static int findEqualSignIndex(String operand)
	{
		int index = -1;
		boolean ignore = false;

		if(operand != null)
		{
			for(int i=0; i<operand.length(); i++)
			{
				if(operand.charAt(i) == '=' && !ignore)
				{
					index =i;
					break;
				}
				else if(operand.charAt(i) == '\'')
				{
					if(ignore)
						ignore = false;
					else
						ignore = true;
				}
			}
		}

		return index;
	}
}
