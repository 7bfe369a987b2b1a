/*
 * Turns an instruction's operand format notation into linked Operand objects, then checks a user's
 * operand text against them. The constructor runs setTypeAttributes, InstrInit and
 * addOperandsToVector, which fills valid_operands, _topLevelOperands and num_required and links
 * operands as dependents or exclusive alternatives. ValidateOperands calls
 * processValidateOperands, which resets per-run state, matches keywords through
 * validateAllKeywords and validateKeyword, strips each matched keyword from user_provided_operands
 * before validateAllPositional runs, and then compares used_requireds with num_required. The
 * static helpers compare abbreviations, split operand text on top-level commas and report bracket
 * imbalance through static fields shared by every caller.
 */
package com.ibm.lpex.hlasm;

import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingDependentOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.RequiredBracketsSytaxError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class AssemblerInstruction extends Instruction
{
	/**
	 * Static, so it holds the result of the most recent getAllTokens call made through any
	 * instance; callers read it right after that call.
	 */
	public static boolean _bracketError = false;
	/**
	 * getAllTokens sets this only when it sets _bracketError and never clears it, so its value
	 * means something only while _bracketError is true.
	 */
	public static char _bracketCharError = 0;

	public static boolean charactersValid(String format_op, String op)
	{
		return checkCharactersValid(format_op, op, true);
	}

	public static boolean charactersValidIgnoreCase(String format_op, String op)
	{
		return checkCharactersValid(format_op, op, false);
	}

	/**
	 * Matches op against a format whose leading uppercase run is the part op must spell out; the
	 * first lowercase letter starts a part op may omit. For format GENcode, op GEN and GENC pass
	 * because comparison stops at the first lowercase format letter. GE fails because op ends
	 * inside the uppercase run, and GENCODEX fails because it is longer than the format.
	 */
	private static boolean checkCharactersValid(String format_op, String op, boolean case_sensitive)
	{
		boolean valid = false;
		if (format_op.length() >= 1)
		{
			// An op containing '&' passes without comparison whenever the format is non-empty.
			if (op.length() > 0 && op.indexOf('&') > -1)
			{
				return true;
			}

			// A format that starts with a lowercase letter accepts any op, because both branches
			// below set valid to true.
			if (Character.isLowerCase(format_op.charAt(0)))
			{
				if (op.length() == 0)
				{
					valid = true;
				}
				else
				{
					if (op != null && op.length() > 0)
					{
						valid = true;
					}
				}
			}
			else
			{
				boolean requireds_done = false;
				valid = true;
				int format_op_len = format_op.length();
				int op_len = op.length();
				// An op longer than the format can never fit, so it fails at once.
				if (op_len <= format_op_len)
				{
					for (int i = 0; i < format_op.length(); i++)
					{
						char c1 = format_op.charAt(i);
						// The first lowercase format letter ends the required prefix, and op
						// characters from here on are not compared, so GENXYZ also passes GENcode.
						if (Character.isLowerCase(c1))
						{
							requireds_done = true;
							break;
						}

						// op ended before the required uppercase run did. requireds_done is always
						// false at this point, because reaching a lowercase letter breaks out
						// earlier.
						if (i >= op_len)
						{
							if (!requireds_done)
							{
								valid = false;
							}
							break;
						}

						char c2 = op.charAt(i);
						// In case-sensitive mode, a lowercase op character inside the required
						// prefix fails even when its uppercase form matches.
						if (case_sensitive && Character.isLowerCase(c2))
						{
							valid = false;
							break;
						}

						if (Character.toUpperCase(c1) != Character.toUpperCase(c2))
						{
							valid = false;
							break;
						}

					}
				}
				else
				{
					valid = false;
				}
			}

		}
		else if (format_op.length() == 0 && format_op.length() == 0)
		{
			// An empty format accepts any op.
			valid = true;
		}
		return valid;
	}

	/**
	 * Returns the index of the first '=' outside apostrophe-delimited text, or -1 for null or when
	 * there is none. For C'=',X=1 the '=' at index 2 sits between apostrophes, so the result is 6.
	 */
	public static int findEqualSignIndex(String operand)
	{
		int index = -1;
		boolean ignore = false;
		if (operand != null)
		{
			for (int i = 0; i < operand.length(); i++)
			{
				if (operand.charAt(i) == '=' && !ignore)
				{
					index = i;
					break;
				}
				else if (operand.charAt(i) == '\'')
				{
					// Each apostrophe flips the ignore state, so quoted pairs are skipped and an
					// unpaired apostrophe hides every later '='.
					if (ignore)
					{
						ignore = false;
					}
					else
					{
						ignore = true;
					}

				}

			}
		}
		return index;
	}

	/**
	 * Default splitting: brackets and quotes keep their commas inside one token, and a trailing
	 * comma yields no empty final token.
	 */
	public static Vector<String> getAllTokens(String operands)
	{
		return getAllTokens(operands, false, true);
	}

	/**
	 * Splits operand text on commas into a vector of tokens. With includeBrackets false, commas
	 * nested in (), [], {} or quotes stay inside the token, so A,(B,C),D gives A, (B,C) and D.
	 * With it true, every comma ends a token and each unquoted '(' also starts a new one. An empty
	 * position becomes an empty string, so A,,B gives A, "" and B.
	 */
	public static Vector<String> getAllTokens(String operands, boolean includeBrackets, boolean removeTrailingComma)
	{
		Vector<String> all_tokens = new Vector<String>();
		_bracketError = false;
		// returnDelims is true, so each delimiter arrives as its own one-character token for the
		// switch below to handle.
		StringTokenizer user_ops = new StringTokenizer(operands, ",()[]{}\"\'", true);
		String next_user_op = "";
		String next_token = "";
		String temp_token = "";
		int inside_round_brakets = 0;
		int inside_square_brakets = 0;
		int inside_braces = 0;
		boolean inside_single_quotes = false;
		boolean inside_double_quotes = false;
		boolean done = false;
		boolean token_done = false;
		// skip makes the next pass reuse a token already read by the apostrophe look-ahead instead
		// of fetching a new one.
		boolean skip = false;
		while (!done)
		{
			if (!skip)
			{
				if (user_ops.hasMoreTokens())
				{
					next_token = user_ops.nextToken();
				}
				else
				{
					// End of input flushes any pending text as a final token.
					token_done = true;
					done = true;
					next_token = "";
				}
			}
			skip = false;

			if (next_token.length() > 0)
			{
				switch (next_token.charAt(0))
				{
					case ',':
						// Outside include-bracket mode, a comma ends a token only at nesting depth
						// zero and outside quotes; otherwise it is kept as text.
						if (!includeBrackets
						        && (inside_round_brakets != 0 || inside_square_brakets != 0 || inside_braces != 0
						                || inside_single_quotes || inside_double_quotes))
						{
							next_user_op += next_token;
						}
						else
						{
							token_done = true;
						}
						break;

					case '(':
						next_user_op += next_token;
						// Brackets inside quotes are plain text and are not counted.
						if (!inside_double_quotes && !inside_single_quotes)
						{
							inside_round_brakets++;

							// Text gathered before the '(' is flushed as its own token, and the
							// new token starts with the '(' itself; X(Y gives X, then (Y.
							if (includeBrackets)
							{
								if (next_user_op.length() > 1)
									all_tokens.addElement(next_user_op.substring(0, next_user_op.length()-1));
								next_user_op = next_token.substring(0,1);
							}
						}
						break;

					case ')':
						next_user_op += next_token;
						if (!inside_double_quotes && !inside_single_quotes)
							inside_round_brakets--;
						break;

					case '[':
						if (!inside_double_quotes && !inside_single_quotes)
							inside_square_brakets++;
						next_user_op += next_token;
						break;
					case ']':
						if (!inside_double_quotes && !inside_single_quotes)
							inside_square_brakets--;
						next_user_op += next_token;
						break;
					case '{':
						if (!inside_double_quotes && !inside_single_quotes)
							inside_braces++;
						next_user_op += next_token;
						break;
					case '}':
						if (!inside_double_quotes && !inside_single_quotes)
							inside_braces--;
						next_user_op += next_token;
						break;
					case '\"':
						if (inside_double_quotes)
						{
							inside_double_quotes = false;
						}
						else
						{
							inside_double_quotes = true;
						}
						next_user_op += next_token;
						break;

					case '\'':
						// A closing apostrophe always ends quote mode; whether an opening one
						// starts it depends on the token before it.
						if (inside_single_quotes)
						{
							inside_single_quotes = false;
						}
						else
						{
							// If the previous token we scanned represent aa data attribute, then
							// we may have a case of having an apostrophe for a specific formatting
							// option; lets check if that is the case.
							if (isDataAttribute(temp_token))
							{
								if (user_ops.hasMoreTokens())
								{
									next_user_op += next_token;
									String DIGITS = "+-0123456789";
									next_token = user_ops.nextToken();
									skip = true;
									if (next_token.length() > 0)
									{
										if (DIGITS.indexOf(next_token.charAt(0)) >= 0)
											inside_single_quotes = true;
									}
									// Leaves the switch early so the pre-read token is not
									// appended here; the next pass handles it through skip.
									break;
								}
							}
							else
								inside_single_quotes = true;
						}
						next_user_op += next_token;
						break;

					default:
						// temp_token keeps a possible attribute letter for the apostrophe check.
						// It is a whole one-character token outside quotes, or the last character
						// of a longer token when that character is non-blank and follows a blank
						// or an operator character; for X+L that is L. Anything else clears it.
						if (next_token.length() == 1 && (!inside_single_quotes)
						        && (!inside_double_quotes))
						{
							temp_token = next_token;
						}
						else
						{
							int last = next_token.length() - 1;
							if ((!inside_single_quotes)
							        && (!inside_double_quotes)
							        && next_token.length() > 1
							        && (Character.isWhitespace(next_token.charAt(last - 1)) || "+-*=,()[]{}/".indexOf(next_token.charAt(last - 1)) > -1)
							        && !Character.isWhitespace(next_token.charAt(last)))
							{
								temp_token = "" + next_token.charAt(last);
							}
							else
								temp_token = "";
						}
						next_user_op += next_token;
						break;

				}
			}
			// A finished token is stored only when it has text; empty positions are handled below.
			if (token_done && next_user_op.length() > 0)
			{
				all_tokens.addElement(next_user_op);
				next_user_op = "";
				token_done = false;
			}
			else if (token_done)
			{
				// An empty field before a comma in the middle of the input is kept as "". At end
				// of input one is added only when removeTrailingComma is false and the text ends
				// with a comma, so A, gives A and "" in that mode.
				if (!done
				        || (!removeTrailingComma && operands.endsWith(",")))
				{
					all_tokens.addElement("");
					next_user_op = "";
					token_done = false;
				}
			}
		}

		// Round brackets are reported before square brackets and braces. A positive count names
		// the unclosed opener and a negative one the surplus closer, so (A)) reports ')'.
		if (inside_round_brakets != 0)
		{
			_bracketError = true;
			_bracketCharError = inside_round_brakets > 0 ? '(' : ')';
		}
		else if (inside_square_brakets != 0)
		{
			_bracketError = true;
			_bracketCharError = inside_square_brakets > 0 ? '[' : ']';
		}
		else if (inside_braces != 0)
		{
			_bracketError = true;
			_bracketCharError = inside_braces > 0 ? '{' : '}';
		}
		return all_tokens;
	}

	/**
	 * True only for a one-character string found in AsmUtil.Attributes; null and longer strings
	 * give false.
	 */
	private static boolean isDataAttribute(String token)
	{
		boolean isToken = false;
		if (token != null)
		{
			if(token.length() == 1)
			{
				if (AsmUtil.Attributes.indexOf(token) > -1)
				{
					isToken = true;
				}
			}
		}
		return isToken;
	}

	/**
	 * setTypeAttributes writes these two fields, and the constructor calls it before reading them.
	 */
	protected char DEFAULT_STYLE = 'a';
	protected String class_type = "assemIns";
	/**
	 * Holds every operand whose is_keyword flag is set or whose bracket level is zero, in
	 * definition order. validateKeyword scans this list, and resetAllUsedFlags clears the
	 * per-operand state of each entry before a run.
	 */
	protected Vector<Operand> valid_operands;
	/**
	 * Set once the format uses '(', '|' or an unclosed square-bracket list before a comma. When
	 * set, validateKeyword counts a matched required operand only if it is a top-level one.
	 */
	protected boolean _doAdvancedValidation = false;
	/**
	 * Operands added while no nested list was open; the required-operand count and the
	 * missing-operand message use only these.
	 */
	protected Vector<Operand> _topLevelOperands;
	protected boolean _advancedBrackets = false;
	/**
	 * Sticky: becomes true at the first repeated keyword and stays true for the life of this
	 * object, which turns on the look-ahead in useNextDup.
	 */
	protected boolean _hasDupParms = false;
	/**
	 * Clean formats of the keyword operands seen so far, filled by checkForDupParms.
	 */
	protected Vector<String> _keyParms = new Vector<String>();

	/**
	 * The three success codes share the value 0, so comparisons treat them as one. validateKeyword
	 * returns a non-negative list index on a match, so a match never collides with the negative
	 * codes.
	 */
	protected final int ALL_KEYWORDS_VALID = 0;
	protected final int ALL_POSITIONALS_VALID = 0;
	protected final int ALL_GOOD = 0;
	protected final int NOT_A_KEYWORD = -1;
	protected final int NO_MATCH = -2;
	protected final int INVALID_PARAMETER = -110;
	protected final int BAD_PARM_VALUE = -4;
	protected final int TOO_MANY_OPERANDS = -105;
	protected final int REQUIRED_OP_MISSING = -120;

	/**
	 * Counts required top-level operands outside square brackets, with each ORed group counted
	 * once through its first alternative. It is fixed after construction and compared with
	 * used_requireds after each run.
	 */
	int num_required;
	protected int used_requireds;
	/**
	 * The user's operand text for the current run; validateAllKeywords strips matched keywords out
	 * of it.
	 */
	String user_provided_operands;

	/**
	 * Set only by setCaseLevels and all false until then.
	 */
	protected boolean keyword_before_equal_are_cs = false;
	protected boolean keyword_after_equal_are_cs = false;
	protected boolean positional_are_cs = false;

	/**
	 * Label map for the current run, set in processValidateOperands and read by checkLabel.
	 */
	private HashMap<String, List<Object>> _markMap;

	/**
	 * Builds the operand model from the format text once; user_provided_operands stays empty until
	 * a validation run.
	 */
	public AssemblerInstruction(String instrX) throws MacroParseException
	{
		super();
		num_required = 0;
		// Runs before default_style and InstrInit read DEFAULT_STYLE and class_type, so the values
		// an override supplies are the ones used.
		setTypeAttributes();
		default_style = DEFAULT_STYLE;
		char c_style = DEFAULT_STYLE;
		InstrInit(instrX, c_style, class_type);
		addOperandsToVector(instrX);
		user_provided_operands = "";
	}

	private void addOperand(Operand op, int squareBracketLevel, Vector<Operand> currentOperandList)
	{
		addOperand(op, squareBracketLevel, currentOperandList, true);
	}

	/**
	 * Places op in the open nested list if there is one, otherwise at top level. At top level it
	 * adds to num_required when op is required, sits outside square brackets and increaseRequired
	 * is true. Passing false for later alternatives of an ORed group keeps the group counted once.
	 * Keyword and level-zero operands also join valid_operands after the duplicate check.
	 */
	private void addOperand(Operand op, int squareBracketLevel, Vector<Operand> currentOperandList, boolean increaseRequired)
	{

		if (currentOperandList != null)
			currentOperandList.add(op);
		else
		{
			_topLevelOperands.add(op);
			if(increaseRequired)
			{
				if (squareBracketLevel == 0 && op.getIsRequired())
				{
					num_required++;
				}
			}
		}
		if (op.is_keyword || op.getBracketLevel() == 0)
		{
			_hasDupParms = checkForDupParms(op);
			valid_operands.add(op);
		}
	}

	/**
	 * Attaches op as a further alternative. The owner is the last operand of the ORed list, or the
	 * innermost mapped operand when that list is empty; op becomes a dependent of the owner and
	 * exclusive of every dependent the owner already has. num_required and _topLevelOperands are
	 * left alone.
	 */
	private void addOperand(Operand op, Vector<Operand> currentOperandList, Stack<Operand> mappedOperandList)
	{
		Operand lastOperand = null;

		if (currentOperandList != null && currentOperandList.size() > 0)
			lastOperand = currentOperandList.lastElement();
		else if (mappedOperandList != null && mappedOperandList.size() > 0) lastOperand =
		        mappedOperandList.lastElement();
		// A null on top of the mapped stack, pushed for a bare '(', leaves op unlinked.
		if (lastOperand != null)
		{
			Iterator<Operand> iterator = lastOperand.getDependentOperands().iterator();
			while (iterator.hasNext())
			{
				Operand dependentOp = iterator.next();
				dependentOp.addExclusiveOperand(op);
				op.addExclusiveOperand(dependentOp);
			}

			lastOperand.addDependentOperand(op, op.getIsRequired());

		}

		if (op.is_keyword || op.getBracketLevel() == 0)
		{
			valid_operands.add(op);
		}
	}

	/**
	 * Parses the format text after the operation name in one left-to-right pass. Commas separate
	 * operands, square brackets mark optional ones and stay in their text, and '(' opens the
	 * dependent list of the text before it. '|' joins alternatives, one level of braces groups
	 * alternatives, and +n caps the uses of a list's members. Malformed nesting throws
	 * MacroParseException with a character position.
	 */
	void addOperandsToVector(String s_all_operands) throws MacroParseException
	{
		valid_operands = new Vector<Operand>();
		String operands_only = "";
		int operation_end = -1;
		String s_all_operands_c = new String(s_all_operands);
		s_all_operands_c = s_all_operands_c.trim();
		// extraSpace is one more than the number of characters trim removed, so each reported
		// error position is the index in the trimmed text plus that count.
		int extraSpace = s_all_operands.length() - s_all_operands_c.length() + 1;
		// The operation name ends at the first whitespace; without any whitespace, operands_only
		// stays empty and no operands are defined.
		for (int i = 0; i < s_all_operands_c.length(); i++)
		{
			if (Character.isWhitespace(s_all_operands_c.charAt(i)))
			{
				operation_end = i;
				break;
			}
		}
		if (operation_end >= 0 && s_all_operands_c.length() >= operation_end + 1) operands_only =
		        s_all_operands_c.substring(operation_end + 1);
		else operands_only = "";

		// Per-bracket nesting counters; bracketStack and bracketPosition track the open brackets
		// in order so that a mismatch and its position can be reported.
		int squareBracketLevel = 0;
		int roundBracketLevel = 0;
		int curlyBracketLevel = 0;
		StringBuilder currentParm = new StringBuilder();
		// operandLists holds the open nested lists, and mappedOperandList holds the operand each
		// one hangs from, or null for a bare '('. oredParmLists holds the open ORed groups, and
		// curlyOredLists maps a brace's stack depth to its group.
		Stack<Vector<Operand>> operandLists = new Stack<Vector<Operand>>();
		Stack<Operand> mappedOperandList = new Stack<Operand>();
		Stack<Character> bracketStack = new Stack<Character>();
		Stack<Integer> bracketPosition = new Stack<Integer>();
		Vector<Operand> currentOperandList = null;
		_topLevelOperands = new Vector<Operand>();
		Stack<Vector<Operand>> oredParmLists = new Stack<Vector<Operand>>();
		Vector<Operand> currentOredParmList = null;
		// Set when a '(' repeats the format of the last ORed operand, so that the list's members
		// join the earlier operand.
		boolean isAddToLastOredOp = false;
		// The pending +n use limit, applied when the current list closes and reset at each comma.
		int multipleDetected = 0;
		HashMap<Integer, Vector<Operand>> curlyOredLists = new HashMap<Integer, Vector<Operand>>();
		for (int i = 0; i < operands_only.length(); i++)
		{
			char c = operands_only.charAt(i);
			// A leading comma stands for an omitted first positional and becomes an empty operand.
			if (i == 0 && c == ',')
			{
				addOperand(new Operand(""), squareBracketLevel, currentOperandList);
			}
			else if (c == ',')
			{
				// Braces may hold only '|' alternatives, not a comma list.
				if (curlyBracketLevel != 0) throw new MacroParseException("Invalid ',' in '{' clause", i + operation_end
				        + extraSpace, s_all_operands_c);
				// A comma directly inside square brackets makes the text so far an optional
				// operand.
				if (squareBracketLevel != 0 && bracketStack.lastElement() == '[')
				{
					// Text that opened a bracket not yet closed, as in [A,B], is closed to [A] and
					// becomes the owner of a new list that the following operands join.
					boolean startingNewList = currentParm.length() > 0 && currentParm.charAt(0) == '['
					        && currentParm.charAt(currentParm.length() - 1) != ']';
					if (startingNewList)
					{
						currentParm.append(']');
						_doAdvancedValidation = true;
					}
					Operand op = new Operand(currentParm.toString(), roundBracketLevel, false);
					addOperand(op, squareBracketLevel, currentOperandList);
					currentParm = new StringBuilder();
					if (startingNewList)
					{
						currentOperandList = new Vector<Operand>();
						operandLists.push(currentOperandList);
						mappedOperandList.push(op);
					}

				}
				else
				{
					// A pending ORed group ends at this comma. The last text becomes its final
					// alternatives, the group is made mutually exclusive, and the enclosing group,
					// if any, becomes current.
					if (currentOredParmList != null && currentOredParmList.size() > 0)
					{
						boolean isRequired = currentOredParmList.firstElement().getIsRequired();
						processEqualOredParms(currentOredParmList, currentOperandList, currentParm.toString(),
						        roundBracketLevel, squareBracketLevel, isRequired);
						if (oredParmLists.size() > 0)
						{
							currentOredParmList = oredParmLists.pop();
							processOredParms(currentOredParmList);
							if (oredParmLists.size() > 0)
							{
								currentOredParmList = oredParmLists.lastElement();
							}
							else currentOredParmList = null;
						}
					}
					else
					{
						// Plain text becomes one operand. An empty field between two commas
						// becomes an empty placeholder operand, while an empty field after a
						// closed list adds nothing.
						if (currentParm.length() > 0)
						{

							Operand op = new Operand(currentParm.toString(), roundBracketLevel, false);
							addOperand(op, squareBracketLevel, currentOperandList);
						}
						// OK to have ,,,
						else if (i > 0 && operands_only.charAt(i - 1) == ',')
						{
							Operand op = new Operand("", roundBracketLevel, false);
							addOperand(op, squareBracketLevel, currentOperandList);
						}

					}
					currentParm = new StringBuilder();
				}
				multipleDetected = 0;
			}
			else if (c == '[')
			{
				// Two '[' in a row with nothing between them are rejected.
				if (currentParm.length() > 0 && currentParm.charAt(currentParm.length() - 1) == '[')
					throw new MacroParseException("Invalid '['", i + operation_end + extraSpace, s_all_operands_c);
				squareBracketLevel++;
				bracketStack.push(c);
				bracketPosition.push(i);
				// square brackets stay part of the parameter text
				currentParm.append(c);
			}
			else if (c == ']')
			{
				if (squareBracketLevel < 1) throw new MacroParseException("Invalid ']'", i + operation_end
				        + extraSpace, s_all_operands_c);
				squareBracketLevel--;
				// A ']' must close the innermost bracket, and that bracket must be a '['.
				if (bracketStack.lastElement() != '[') throw new MacroParseException("Invalid ']'", i
				        + operation_end + extraSpace, s_all_operands_c);
				bracketStack.pop();
				bracketPosition.pop();
				// A ']' is kept only when text is pending; with nothing pending there is no
				// operand for it to close.
				if (currentParm.length() != 0)
				{
					currentParm.append(c);
				}

			}
			else if (c == '{')
			{
				// Only one level of braces is allowed.
				if (curlyBracketLevel != 0) throw new MacroParseException("Incorrect nesting of '{'", i
				        + operation_end + extraSpace, s_all_operands_c);
				curlyBracketLevel++;
				bracketStack.push(c);
				bracketPosition.push(i);
				currentParm.append(c);
			}
			else if (c == '}')
			{
				// A '}' must close the single open brace, and that brace must be the innermost
				// open bracket.
				if (curlyBracketLevel != 1)
					throw new MacroParseException("Invalid '}'", i + operation_end + extraSpace, s_all_operands_c);
				if (currentParm.length() > 0 && bracketStack.lastElement() != '{')
					throw new MacroParseException("Incorrect use of '{'", i + operation_end + extraSpace, s_all_operands_c);

				if (bracketStack.lastElement() != '{') throw new MacroParseException("Invalid '}'", i
				        + operation_end + extraSpace, s_all_operands_c);
				curlyBracketLevel--;
				bracketStack.pop();
				bracketPosition.pop();
				// After the pop, the stack size equals the depth the '{' had, which is the key
				// findLastCurly stored when the brace's group was created.
				int key = bracketStack.size();
				// Only the brace that owns the current ORed group closes lists here: its nested
				// list is linked to its owner with the +n count, and the group is made mutually
				// exclusive. Any other '}' stays in the text.
				if (curlyOredLists.get(key) == currentOredParmList && currentOredParmList != null)
				{
					if (operandLists.size() > 0)
					{
						currentOperandList = operandLists.lastElement();
						if (mappedOperandList != null && mappedOperandList.size() > 0)
							processOperandList(currentOperandList, mappedOperandList.pop(), multipleDetected);
						else
							processOperandList(currentOperandList, null);
						operandLists.pop();
					}
					if (oredParmLists.size() > 0)
					{
						processOredParms(currentOredParmList);
						oredParmLists.pop();
						if (oredParmLists.size() > 0)
							currentOredParmList = oredParmLists.lastElement();
						else currentOredParmList = null;
					}
					else
						currentOredParmList = null;
				}
				else
				{
					currentParm.append(c);
				}
			}
			else if (c == '(')
			{
				// '(' starts the dependent list of the pending text, which becomes an operand in
				// its own right.
				bracketStack.push(c);
				bracketPosition.push(i);
				boolean addToLastOr = false;
				boolean curlyDeps = false;
				if (currentParm.length() > 0)
				{
					int end = currentParm.length() - 1;
					// A trailing '|' marks this operand as another alternative of the group
					// already open. The '|' is removed and put back after the operand is stored.
					if (currentParm.charAt(end) == '|' && curlyBracketLevel == 0)
					{
						currentParm.deleteCharAt(end);
						addToLastOr = true;
					}
					// Optional text is closed with ']' so the stored operand reads as a complete
					// bracketed name; [KEY= becomes [KEY=].
					if (currentParm.charAt(0) == '[')
					{
						currentParm.append(']');
					}
					else if (squareBracketLevel > 0)
					{
						if (currentParm.charAt(0) != '[')
						{
							currentParm.insert(0, '[');
						}
						if (currentParm.charAt(currentParm.length() - 1) != ']')
						{
							currentParm.append(']');
						}
					}
					// Inside braces the text holds '|' alternatives, and each one becomes an
					// operand in the current ORed group. An alternative counts toward num_required
					// only while the group is empty. An alternative holding '{' is cut at the
					// brace; if it is the last one, it owns the new nested list and the ORed group
					// registered under the brace's depth.
					if (curlyBracketLevel == 1)
					{

						StringTokenizer tokenizer = new StringTokenizer(currentParm.toString(), "|");
						int removeLocation = 0;
						curlyDeps = true;
						while (tokenizer.hasMoreTokens())
						{
							String newOp = tokenizer.nextToken();
							Operand op = new Operand(newOp, roundBracketLevel, true);
							int cIndex = newOp.indexOf('{');
							if (cIndex > -1)
							{
								newOp = newOp.substring(0, cIndex);
								op = new Operand(newOp, roundBracketLevel, true);
								addOperand(op, squareBracketLevel, currentOperandList, (currentOredParmList == null || currentOredParmList.size() == 0));
								if (currentOredParmList != null)
								{
									currentOredParmList.add(op);
								}

								if (!tokenizer.hasMoreTokens())
								{
									mappedOperandList.push(op);
									mappedOperandList.push(null);
									currentOperandList = new Vector<Operand>();
									operandLists.push(currentOperandList);
									currentOredParmList = new Vector<Operand>();
									oredParmLists.push(currentOredParmList);
									curlyOredLists.put(findLastCurly(bracketStack), currentOredParmList);
								}
							}
							else
							{
								if (currentOredParmList == null)
								{
									currentOredParmList = new Vector<Operand>();
									oredParmLists.push(currentOredParmList);
								}
								addOperand(op, squareBracketLevel, currentOperandList, currentOredParmList.size() == 0);
								currentOredParmList.add(op);

							}
							removeLocation += newOp.length() + 1;

						}
						// Text consumed by the loop is dropped, together with any trailing '|'.
						currentParm.delete(0, removeLocation);
						if (currentParm.length() > 0 && currentParm.charAt(currentParm.length() - 1) == '|')
							currentParm.deleteCharAt(currentParm.length() - 1);
						addToLastOr = true;
					}

					Operand op = new Operand(currentParm.toString(), roundBracketLevel, true);
					// When the text repeats the format of the last ORed operand, no new operand is
					// made, and the list's members attach to that earlier operand through the
					// three-argument addOperand.
					if (isSameAsLastOredOperand(op, currentOredParmList) == false)
					{
						isAddToLastOredOp = false;
						addOperand(op, squareBracketLevel, currentOperandList);
						if (!curlyDeps)
						{
							mappedOperandList.push(op);
						}
						if (currentOredParmList != null)
							currentOredParmList.add(op);
					}
					else
					{
						isAddToLastOredOp = true;
					}
					currentOperandList = new Vector<Operand>();
					currentParm = new StringBuilder();
					if (addToLastOr)
					{
						currentParm.append('|');
					}

				}
				else
				{
					// A '(' with no text before it opens a list with no owner, which the null on
					// the mapped stack marks.
					currentOperandList = new Vector<Operand>();
					mappedOperandList.push(null);
				}
				// Each '(' opens its own ORed group unless it extends the last ORed operand.
				if (!isAddToLastOredOp)
				{
					currentOredParmList = new Vector<Operand>();
					oredParmLists.push(currentOredParmList);
				}
				_doAdvancedValidation = true;
				_advancedBrackets = true;
				operandLists.push(currentOperandList);
				roundBracketLevel++;

			}
			else if (c == ')')
			{
				// A ')' must close an open '(' that is the innermost bracket.
				if (roundBracketLevel < 1 || bracketStack.lastElement() != '(')
				{
					throw new MacroParseException("Invalid ')'", i + operation_end + extraSpace, s_all_operands_c);
				}
				boolean addToOredParms = false;
				Operand op = null;
				if (currentParm.length() > 0)
				{
					// A leading '|' marks the list's last entry as an alternative; it joins the
					// enclosing ORed group once this list closes.
					if (currentParm.charAt(0) == '|')
					{
						currentParm.deleteCharAt(0);
						addToOredParms = true;
						if (squareBracketLevel > 0)
						{
							if (currentParm.length() > 0 && currentParm.charAt(0) != '[')
							{
								currentParm.insert(0, '[');
							}
							if (currentParm.charAt(currentParm.length() - 1) != ']')
							{
								currentParm.append(']');
							}
						}
					}
					if (currentParm.length() > 0)
					{
						op = new Operand(currentParm.toString(), roundBracketLevel, false);
						if (isAddToLastOredOp)
						{
							addOperand(op, currentOredParmList, mappedOperandList);
						}
						else
						{
							Vector<Operand> tempList = currentOperandList;
							// While the current list is still empty, the alternative is stored in
							// the enclosing list instead.
							if (addToOredParms && operandLists.size() > 1 && currentOperandList.size() == 0)
							{
								tempList = operandLists.elementAt(operandLists.size() - 2);
							}
							addOperand(op, squareBracketLevel, tempList);
						}
						currentParm = new StringBuilder();
					}
				}

				roundBracketLevel--;
				bracketStack.pop();
				bracketPosition.pop();
				// Closes the list. Its members become dependents of the operand that opened it,
				// with the +n use limit, or are linked to each other when the list has no owner.
				if (operandLists.size() > 0)
				{
					currentOperandList = operandLists.lastElement();
					if (mappedOperandList != null && mappedOperandList.size() > 0)
						processOperandList(currentOperandList, mappedOperandList.pop(), multipleDetected);
					else
						processOperandList(currentOperandList, null);
					operandLists.pop();
				}
				// The list's ORed group is then made mutually exclusive, and the enclosing group
				// becomes current.
				if (oredParmLists.size() > 0)
				{
					processOredParms(currentOredParmList);
					oredParmLists.pop();
					if (oredParmLists.size() > 0)
					{
						currentOredParmList = oredParmLists.lastElement();
						if (addToOredParms && op != null)
							currentOredParmList.add(op);
					}
					else currentOredParmList = null;
				}
				else
				{
					currentOredParmList = null;
				}
				// If another owner remains on the mapped stack, it is popped and linked with the
				// list that is now current, unless the closing text was an alternative.
				if (!isAddToLastOredOp && mappedOperandList.size() > 0)
				{
					if (!addToOredParms)
					{
						processOperandList(currentOperandList, mappedOperandList.pop());
					}
				}
				if (operandLists.size() > 0)
				{
					currentOperandList = operandLists.lastElement();
				}
				else
				{
					currentOperandList = null;
				}

			}
			else if (c == '|')
			{
				// Outside braces, '|' starts or extends an ORed group when the pending text
				// contains '=' or nothing is pending, as after a ')'; otherwise it stays in the
				// text.
				boolean foundEquals = currentParm.indexOf("=") > -1;
				boolean foundBracketedParms = currentParm.length() == 0;
				if (curlyBracketLevel == 0 && (foundEquals || foundBracketedParms))
				{
					boolean newList = currentOredParmList == null;
					if (newList)
					{
						currentOredParmList = new Vector<Operand>();
						oredParmLists.push(currentOredParmList);
					}

					// For A=1|B=2, this stores A=1 as the first alternative, the only one that may
					// add to num_required. B=2 is stored as the second when the text ends, and the
					// two become mutually exclusive.
					if (foundEquals)
					{
						boolean isRequired = true;
						if (newList)
						{
							// A new group is optional only inside square brackets when its text
							// starts with '['; later alternatives copy the first one's flag.
							isRequired =
							        squareBracketLevel == 0 || (squareBracketLevel > 0 && currentParm.charAt(0) != '[');
						}
						else
						{
							isRequired = currentOredParmList.firstElement().getIsRequired();
						}
						processEqualOredParms(currentOredParmList, currentOperandList, currentParm.toString(),
						        roundBracketLevel, squareBracketLevel, isRequired);
						currentParm = new StringBuilder();

					}
					else if (currentOredParmList.size() == 0)
					{
						// After a ')', the group starts with the last operand stored, taken from
						// the current list or else from the top level. A '|' with no operand
						// before it is rejected.
						Vector<Operand> opList = currentOperandList;
						if (opList == null || opList.size() == 0)
						{
							opList = _topLevelOperands;
						}
						if (opList != null && opList.size() <= 0)
						{
							throw new MacroParseException("Invalid '|'", i + operation_end + extraSpace,
							        s_all_operands_c);
						}
						Operand lastOperand = opList.lastElement();
						currentOredParmList.add(lastOperand);
					}

					_doAdvancedValidation = true;
				}
				else
				{
					currentParm.append(c);
				}

			}
			else if (c == '+' && currentParm.length() == 0)
			{
				// A '+' at the start of a field reads the digits after it: +3 sets a use limit of
				// 3 and a bare '+' sets -1. i then skips past the digits.
				int j;
				for (j = i; Character.isDigit(operands_only.charAt(j + 1)); j++)
				{
					;
				}
				if (i != j)
				{
					multipleDetected = Integer.parseInt(operands_only.substring(i + 1, j + 1));
				}
				else
				{
					multipleDetected = -1;
				}
				i = j;
			}
			else
			{
				// Whitespace in the format is ignored; every other character builds the current
				// text.
				if (!Character.isWhitespace(c)) currentParm.append(c);
			}
		}
		// Text left at the end is stored. Inside a still-open list it is trimmed of a dangling
		// ']', added and linked to the list's owner. In a pending ORed group it becomes the last
		// alternatives; otherwise it is a plain operand.
		if (currentParm != null && currentParm.length() != 0)
		{
			if (currentOperandList != null)
			{
				if (isMismatchedBrackets(currentParm))
					currentParm.deleteCharAt(currentParm.length() - 1);
				Operand op = new Operand(currentParm.toString(), roundBracketLevel, true);
				addOperand(op, squareBracketLevel, currentOperandList);
				if (mappedOperandList != null && mappedOperandList.size() > 0)
					processOperandList(currentOperandList, mappedOperandList.pop());
				else
					processOperandList(currentOperandList, null);
			}
			else if (operandLists.size() > 0)
			{
				throw new MacroParseException("Unmatched '" + operandLists.pop() + "'", -1, s_all_operands_c);
			}
			if (currentOredParmList != null)
			{
				boolean isRequired = currentOredParmList.firstElement().getIsRequired();
				processEqualOredParms(currentOredParmList, currentOperandList, currentParm.toString(),
				        roundBracketLevel, squareBracketLevel, isRequired);
				currentParm = new StringBuilder();
				while (oredParmLists.size() > 0)
				{
					currentOredParmList = oredParmLists.pop();
					processOredParms(currentOredParmList);
				}
			}
			else
			{
				Operand op = new Operand(currentParm.toString(), roundBracketLevel, true);
				addOperand(op, squareBracketLevel, currentOperandList);
			}

		}
		// Any ORed group still open is made mutually exclusive.
		while (oredParmLists.size() > 0)
		{
			processOredParms(currentOredParmList);
			oredParmLists.pop();
			if (oredParmLists.size() > 0)
				currentOredParmList = oredParmLists.lastElement();
			else
				currentOredParmList = null;
		}
		// A bracket still open is reported at its own position.
		if (bracketStack.size() > 0)
		{
			throw new MacroParseException("Mismatched " + bracketStack.lastElement(),
			        bracketPosition.lastElement() + operation_end + extraSpace, s_all_operands_c);
		}

	}

	/**
	 * Returns the stack index of the innermost '{', or -1 when there is none; that index is the
	 * brace's depth used as the curlyOredLists key.
	 */
	private int findLastCurly(Stack<Character> bracketStack)
	{
		for (int i = bracketStack.size() - 1; i >= 0; i--)
		{
			if (bracketStack.elementAt(i) == '{')
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns true once any keyword's clean format repeats, and keeps returning true after that.
	 * Each first sighting is recorded in _keyParms, and non-keywords never change the answer.
	 */
	private boolean checkForDupParms(Operand op)
	{
		if (_hasDupParms)
			return true;

		if (op.is_keyword && _keyParms.contains(op.getCleanFormat())) return true;
		else if (op.is_keyword)
		{
			_keyParms.add(op.getCleanFormat());
		}
		return false;
	}

	/**
	 * Returns the text after the first '=', or empty when there is no '=' or nothing follows it;
	 * KEY=VAL gives VAL. Unlike findEqualSignIndex, this ignores apostrophes.
	 */
	public static String extractAfterEqual(String keyword_op)
	{
		String after_equal = "";

		if (keyword_op != null)
		{
			int index = keyword_op.indexOf("=");
			if (index >= 0 && keyword_op.length() > (index + 1)) after_equal = keyword_op.substring(index + 1);
		}
		return after_equal;
	}

	/**
	 * Returns the text before the first '=', or empty when '=' is missing or comes first; KEY=VAL
	 * gives KEY.
	 */
	public static String extractBeforeEqual(String keyword_op)
	{
		String before_equal = "";
		if (keyword_op != null)
		{
			int index = keyword_op.indexOf("=");
			if (index > 0) before_equal = keyword_op.substring(0, index);
		}
		return before_equal;
	}

	/**
	 * Returns the non-keyword top-level operands in definition order, in a new vector on each
	 * call.
	 */
	public Vector<Operand> getPositionalOperands()
	{
		Vector<Operand> result = new Vector<Operand>();
		Iterator<Operand> iterator = _topLevelOperands.iterator();
		while (iterator.hasNext())
		{
			Operand op = iterator.next();
			if (!op.getIsKeyword()) result.add(op);
		}
		return result;
	}

	/**
	 * Builds the message for required top-level operands that went unused. An operand with
	 * exclusive alternatives is written joined with them by '|', as in A=1|B=2, and those
	 * alternatives are remembered so they are not listed again; entries are separated by commas.
	 * The plural message key is used when more than one entry results, and the error is stored in
	 * _lastError as well as returned.
	 */
	private HLAsmSyntaxError getMissingOperandsSyntaxError()
	{
		StringBuilder error = new StringBuilder();
		Vector<Operand> operandMap = new Vector<Operand>();
		Vector<Operand> syntaxErrorMap = new Vector<Operand>();
		Iterator<Operand> iterator = _topLevelOperands.iterator();
		while (iterator.hasNext())
		{
			Operand op = iterator.next();
			if (op.getIsRequired() && !op.getIsUsed())
			{
				Vector<Operand> ex = op.getExclusiveOperands();
				if (!operandMap.contains(op))
				{
					if (error.length() > 0)
					{
						error.append(", ");
					}
					if (ex == null || ex.size() == 0)
					{
						error.append(op.getCleanFormat());
					}
					else
					{
						error.append(op.getCleanFormat());
						if (ex != null)
						{
							Iterator<Operand> exclusiveIterator = ex.iterator();
							while (exclusiveIterator.hasNext())
							{
								Operand exclusiveOp = exclusiveIterator.next();
								error.append('|');
								error.append(exclusiveOp.getCleanFormat());
								operandMap.add(exclusiveOp);
							}
						}
						operandMap.add(op);
					}
					syntaxErrorMap.add(op);
				}
			}
		}
		_lastError = new HLAsmSyntaxError(null)
		{
			@Override
			public String getMessage()
			{
				// The message is built when it is asked for, from the text collected above.
				return HLAsmResources.message(syntaxErrorMap.size() > 1 ? "HLASM.missingOpsMult" : "HLASM.missingOps", error.toString());
			}
		};
		return _lastError;

	}

	/**
	 * Walks inward from both ends while each pair is '[' and ']'. It returns true at the first
	 * pair whose back is ']' but whose front is not '[', and false at any other pair. B] gives
	 * true and [B] gives false, so the caller drops one surplus ']'.
	 */
	private boolean isMismatchedBrackets(StringBuilder currentParm)
	{
		for (int i = 0; i < currentParm.length(); i++)
		{
			if ((currentParm.charAt(i) != '[') && currentParm.charAt(currentParm.length() - 1 - i) == ']')
			{
				return true;
			}
			else if (currentParm.charAt(currentParm.length() - 1 - i) == ']' && currentParm.charAt(i) == '[')
			{

			}
			else
				break;
		}
		return false;
	}

	/**
	 * True when the last ORed operand has exactly the same format text.
	 */
	private boolean isSameAsLastOredOperand(Operand op, Vector<Operand> currentOredParmList)
	{
		if (currentOredParmList != null && currentOredParmList.size() > 0
		        && currentOredParmList.lastElement().getFormat().equals(op.getFormat())) return true;
		return false;

	}

	/**
	 * Splits text on '|' outside braces and stores each alternative as an operand in the ORed
	 * group and the current list. When the group is optional, each name is wrapped in square
	 * brackets, so A=1 becomes [A=1]. Only an alternative stored while the group is still empty
	 * counts toward num_required.
	 */
	private void processEqualOredParms(Vector<Operand> currentOredParmList, Vector<Operand> currentOperandList,
	        String operand, int bracketLevel, int squareBracketLevel, boolean isRequired)
	{
		int start = 0;
		boolean inCurlyBrackets = false;
		for (int i = 0; i < operand.length(); i++)
		{
			char c = operand.charAt(i);
			if (c == '{') inCurlyBrackets = true;
			else if (c == '}') inCurlyBrackets = false;
			else if (c == '|' && !inCurlyBrackets)
			{

				String opname = operand.substring(start, i);
				if (!isRequired)
				{
					if (!opname.startsWith("[")) opname = '[' + opname;
					if (!opname.endsWith("]")) opname += ']';
				}
				Operand op = new Operand(opname, bracketLevel, true);
				addOperand(op, squareBracketLevel, currentOperandList, currentOredParmList.size() == 0);
				currentOredParmList.add(op);
				start = i + 1;
			}
		}
		// The part after the last '|', or the whole text when there is no '|', is stored the same
		// way.
		if (start < operand.length())
		{
			String opname = operand.substring(start);
			if (!isRequired)
			{
				if (!opname.startsWith("[")) opname = '[' + opname;
				if (!opname.endsWith("]")) opname += ']';
			}
			Operand op = new Operand(opname, bracketLevel, true);
			addOperand(op, squareBracketLevel, currentOperandList, currentOredParmList.size() == 0);
			currentOredParmList.add(op);
		}

	}

	private void processOperandList(Vector<Operand> opList, Operand mappedOp)
	{
		processOperandList(opList, mappedOp, 0);
	}

	/**
	 * With an owner, each member becomes a dependent of the owner with its own required flag, and
	 * the owner is added to each member's dependents with true passed as the flag. A non-zero use
	 * limit is set on every member. Without an owner, every pair of members is linked both ways.
	 */
	private void processOperandList(Vector<Operand> opList, Operand mappedOp, int multipleDetected)
	{
		if (mappedOp == null && opList == null) return;
		if (mappedOp != null)
		{
			Iterator<Operand> iterator = opList.iterator();
			while (iterator.hasNext())
			{
				Operand op = iterator.next();
				mappedOp.addDependentOperand(op, op.getIsRequired());
				op.addDependentOperand(mappedOp, true);
				if (multipleDetected != 0) op.setNumUsesAllowed(multipleDetected);
			}
		}
		else
		{
			Iterator<Operand> outerIterator = opList.iterator();
			while (outerIterator.hasNext())
			{
				Operand outerOp = outerIterator.next();
				Iterator<Operand> innerIterator = opList.iterator();
				while (innerIterator.hasNext())
				{
					Operand innerOp = innerIterator.next();
					if (outerOp != innerOp)
					{
						outerOp.addDependentOperand(innerOp, innerOp.getIsRequired());
						innerOp.addDependentOperand(outerOp, outerOp.getIsRequired());
					}
				}

			}
		}
	}

	/**
	 * Makes each member exclusive of every other member; the nested loops visit each ordered pair,
	 * so the links go both ways.
	 */
	private void processOredParms(Vector<Operand> oredParmList)
	{
		// OK to add all combinations now that we have complete list
		Iterator<Operand> outerIterator = oredParmList.iterator();
		while (outerIterator.hasNext())
		{
			Operand outerOp = outerIterator.next();
			Iterator<Operand> innerIterator = oredParmList.iterator();
			while (innerIterator.hasNext())
			{
				Operand innerOp = innerIterator.next();
				if (outerOp != innerOp)
				{
					outerOp.addExclusiveOperand(innerOp);
				}
			}

		}

	}

	/**
	 * Runs one validation. It first clears state from earlier runs: used flags, dependents, errors
	 * and used_requireds. Positionals are checked only after every keyword has passed. The
	 * missing-operand error is raised only when no other error was recorded, so an earlier, more
	 * specific error is kept.
	 */
	protected int processValidateOperands(String operands, HashMap<String, List<Object>> markMap)
	{
		int return_value = ALL_GOOD;
		user_provided_operands = operands;
		used_requireds = 0;
		_markMap = markMap;

		this.setAdvancedLastSyntaxError(null);
		resetAllUsedFlags();

		return_value = validateAllKeywords();
		if (return_value == ALL_KEYWORDS_VALID)
		{
			return_value = validateAllPositional();
		}

		if (used_requireds < num_required && _lastError == null)
		{
			return_value = REQUIRED_OP_MISSING;
			this.setAdvancedLastSyntaxError(getMissingOperandsSyntaxError());
		}
		// validateAdvancedKeywords always returns true, so this step never changes the result in
		// this class.
		if (return_value == ALL_GOOD && _doAdvancedValidation && _lastError == null)
		{
			if (!validateAdvancedKeywords())
			{
				return_value = INVALID_PARAMETER;
			}
		}
		return return_value;
	}

	/**
	 * Removes the first occurrence of operand and the character after it, normally its comma, then
	 * one trailing comma. Removing B=2 from A,B=2,C gives A,C. From A,B=2, StringBuilder.delete
	 * stops at the length and leaves A, and the trailing-comma step then makes it A. When operand
	 * is not found, the text is returned unchanged.
	 */
	public static String removeOperandFromString(String operand, String operands)
	{
		int start = operands.indexOf(operand);
		int end = start + operand.length();
		StringBuilder reduced_operands = null;
		if (start >= 0)
		{
			reduced_operands = new StringBuilder(operands);
			reduced_operands.delete(start, end + 1);
			end = reduced_operands.length() - 1;
			if (end > 0 && reduced_operands.charAt(end) == ',')
			{
				reduced_operands.deleteCharAt(end);
			}
		}
		return (reduced_operands != null ? new String(reduced_operands) : new String(operands));
	}

	/**
	 * Clears per-operand state left by an earlier run; _lastError is cleared even when there are
	 * no operands.
	 */
	void resetAllUsedFlags()
	{
		if (valid_operands != null)
		{
			for (int i = 0; i < valid_operands.size(); i++)
			{
				valid_operands.elementAt(i).setIsUsed(false);
				valid_operands.elementAt(i).resetDependentOperands();
				valid_operands.elementAt(i).setLastSyntaxError(null);
				valid_operands.elementAt(i).setBracketsFound(false);
			}
		}
		_lastError = null;
	}

	/**
	 * Levels other than 1, 2 and 3 leave the three flags as they were.
	 */
	protected void setCaseLevels(int case_level)
	{
		// 1: everything case sensitive; 2 and 3: everything case insensitive
		switch (case_level)
		{
			case 1:
			{
				keyword_before_equal_are_cs = true;
				keyword_after_equal_are_cs = true;
				positional_are_cs = true;
				break;
			}
			case 2:
			{
				keyword_before_equal_are_cs = false;
				keyword_after_equal_are_cs = false;
				positional_are_cs = false;
				break;
			}
			case 3:
			{
				keyword_before_equal_are_cs = false;
				keyword_after_equal_are_cs = false;
				positional_are_cs = false;
				break;
			}

		}
	}

	/**
	 * Runs from the constructor before these fields are read, so an override can supply other
	 * values.
	 */
	protected void setTypeAttributes()
	{
		DEFAULT_STYLE = 'a';
		class_type = "assemIns";
	}

	/**
	 * Applies only once duplicates exist. When an alternative of this operand is already used and
	 * a later entry of valid_operands matches this operand's clean format, it returns true so the
	 * caller skips this operand for the later duplicate. The comparison follows the keyword-name
	 * case flag.
	 */
	private boolean useNextDup(Operand operand, int index)
	{
		if (_hasDupParms && operand.hasExclusiveOperandUsed())
		{
			for (int i = index + 1; i < valid_operands.size(); i++)
			{
				boolean match = false;
				if (keyword_before_equal_are_cs)
					match =
					        charactersValid(valid_operands.elementAt(i).getCleanFormat(), operand.getCleanFormat());
				else
					match =
					        charactersValidIgnoreCase(valid_operands.elementAt(i).getCleanFormat(),
					                operand.getCleanFormat());

				if (match)
				{
					return true;
				}

			}
			return false;
		}
		else
			return false;
	}

	private boolean validateAdvancedKeywords()
	{
		return true;
	}

	/**
	 * Tries every token as a keyword and stops at the first failure. Each matched keyword is
	 * removed from user_provided_operands, so only the rest reaches validateAllPositional; a
	 * non-keyword token stays in place.
	 */
	int validateAllKeywords()
	{
		boolean all_keywords_valid = true;
		// Dropping a trailing comma here also keeps it out of the text that positional validation
		// later sees.
		if (user_provided_operands.endsWith(","))
		{
			user_provided_operands = user_provided_operands.substring(0, user_provided_operands.length() - 1);
		}
		Vector<String> all_operands = getAllTokens(user_provided_operands);
		for (int i = 0; i < all_operands.size() && all_keywords_valid; i++)
		{
			String next_user_op = all_operands.elementAt(i);
			int rc = validateKeyword(next_user_op);
			switch (rc)
			{
				case NOT_A_KEYWORD:
					all_keywords_valid = true;
					break;
				case BAD_PARM_VALUE:
					all_keywords_valid = false;
					setAdvancedLastSyntaxError(_lastError);
					break;
				case NO_MATCH:
					all_keywords_valid = false;
					if (_lastError == null)
					{
						this.setAdvancedLastSyntaxError(_lastError);
					}
					break;
				// Any non-negative result is the index of the matched operand in valid_operands.
				default:
					user_provided_operands = removeOperandFromString(next_user_op, user_provided_operands);
					all_keywords_valid = true;
					break;
			}
		}
		return ((all_keywords_valid) ? ALL_KEYWORDS_VALID : INVALID_PARAMETER);
	}

	int validateAllPositional()
	{
		return ALL_POSITIONALS_VALID;
	}

	/**
	 * Matches one name=value token against the keyword operands. It returns the matched operand's
	 * index, NOT_A_KEYWORD when there is no unquoted '=' after the first character, BAD_PARM_VALUE
	 * when a name matched but no value did, or NO_MATCH. An ellipse operand accepts any keyword,
	 * and once a keyword is found already used, only an ellipse can still take the token.
	 */
	int validateKeyword(String operand)
	{
		int index = findEqualSignIndex(operand);
		int match_index = NO_MATCH;

		boolean searchForEllipse = false;
		if (index > 0)
		{
			String before_equal = extractBeforeEqual(operand);
			String after_equal = extractAfterEqual(operand);
			// Text such as (A,B)=X or (=X is treated as a positional, not a keyword.
			if (before_equal.startsWith("(") && (before_equal.indexOf(",") > -1 || index == 1))
				return NOT_A_KEYWORD;

			boolean match = false;
			for (int i = 0; i < valid_operands.size(); i++)
			{
				Operand next = valid_operands.elementAt(i);
				// Skips used operands and operands that a later duplicate should serve instead.
				if (next.getIsKeyword() && !next.getIsUsed() && !useNextDup(next, i) && !searchForEllipse)
				{
					// Each '|' alternative of the format is tried until one matches both name and
					// value.
					StringTokenizer all_possible = new StringTokenizer(next.getFormat(), "|");
					boolean badParmValue = true;
					boolean keywordMatch = false;
					while (all_possible.hasMoreTokens() && !match)
					{
						String single_operand = all_possible.nextToken();

						if (single_operand.indexOf("=") >= 0)
						{
							if (keyword_before_equal_are_cs)
								match = charactersValid(extractBeforeEqual(single_operand), before_equal);
							else
								match =
								        charactersValidIgnoreCase(extractBeforeEqual(single_operand), before_equal);
							keywordMatch = match;
							if (match)
							{

								String format_after_equal = extractAfterEqual(single_operand);
								// With a value format, the value is compared by the abbreviation
								// rules; when that fails, a value found in the label map is still
								// accepted.
								if (!format_after_equal.equals(""))
								{
									if (keyword_after_equal_are_cs)
										match = charactersValid(format_after_equal, after_equal);
									else
										match = charactersValidIgnoreCase(format_after_equal, after_equal);
									if (!match)
									{
										match = checkLabel(after_equal);

									}
								}
								else
								{
									// With no value format, as in KEY=, one outer pair of
									// parentheses is removed and the inside goes to
									// validateDependentOperand. (A,B) is passed as A,B at level 1,
									// while () is passed unchanged at level 0.
									int bracketLevel = 0;
									if (!after_equal.equals("()"))
									{
										if (after_equal.startsWith("("))
										{
											bracketLevel++;
											after_equal = after_equal.substring(1);
										}
										if (after_equal.endsWith(")"))
										{
											after_equal = after_equal.substring(0, after_equal.length() - 1);
										}
									}
									match =
									        next.validateDependentOperand(after_equal, keyword_after_equal_are_cs,
									                bracketLevel);
								}
								badParmValue &= !match;
							}
						}
					}
					// A name that matched with no matching value gives BAD_PARM_VALUE. For most
					// operand errors, a required operand is still counted so that it is not
					// reported as missing as well. A missing-dependent or required-brackets error
					// is instead copied to _lastError.
					if (keywordMatch && badParmValue)
					{
						if (!(next.getSyntaxError() instanceof MissingDependentOperandSyntaxError) &&
								!(next.getSyntaxError() instanceof RequiredBracketsSytaxError))
						{
							if (next.getIsRequired())
							{
								if (!_doAdvancedValidation
								        || _topLevelOperands.contains(next))
								{
									used_requireds++;
								}
							}
						}
						else
						{
							_lastError = next.getSyntaxError();
						}
						match_index = BAD_PARM_VALUE;
						break;

					}
					else if (match)
					{
						// On a match, the operand is marked used and, when required, counted.
						// Under advanced validation it is counted only if it is a top-level
						// operand, since nested operands are not part of num_required.
						next.setIsUsed(true);
						if (next.getIsRequired())
						{
							if (!_doAdvancedValidation
							        || _topLevelOperands.contains(next))
							{
								used_requireds++;
							}
						}
						match_index = i;
						break;
					}

				}
				else if (next.getIsElipse())
				{
					// An ellipse operand takes the token even when already used, but it counts
					// toward used_requireds only the first time.
					match_index = i;

					if (!next.getIsUsed())
					{
						if (next.getIsRequired())
						{
							used_requireds++;
						}
					}
					next.setIsUsed(true);
					break;
				}
				else if (next.getIsKeyword() && next.getIsUsed() && !useNextDup(next, i))
				{
					// An already-used keyword whose name matches again cannot take the token.
					// searchForEllipse then lets only a later ellipse operand take it, and
					// NO_MATCH is returned otherwise.
					if (!searchForEllipse)
					{
						StringTokenizer all_possible = new StringTokenizer(next.getFormat(), "|");
						while (all_possible.hasMoreTokens() && !match)
						{
							String single_operand = all_possible.nextToken();

							if (single_operand.indexOf("=") >= 0)
							{
								if (keyword_before_equal_are_cs)
									match = charactersValid(extractBeforeEqual(single_operand), before_equal);
								else
									match =
									        charactersValidIgnoreCase(extractBeforeEqual(single_operand), before_equal);
							}
						}
						if (match)
						{
							match_index = NO_MATCH;
							searchForEllipse = true;
						}
					}

				}
			}
		}
		else
		{
			match_index = NOT_A_KEYWORD;
		}
		return match_index;
	}

	@Override
	int ValidateOperands(String operands, int case_level, HashMap<String, List<Object>> markMap)
	{
		int return_code = INVALID_PARAMETER;

		setCaseLevels(case_level);
		return_code = processValidateOperands(operands, markMap);

		if ((return_code != ALL_GOOD) && _multiLevel != null)
		{
			Instruction inst = _multiLevel;
			while (inst != null)
			{
				((AssemblerInstruction) inst).setCaseLevels(case_level);
				return_code = ((AssemblerInstruction) inst).processValidateOperands(operands, markMap);
				if (return_code == ALL_GOOD)
				{
					break;
				}
				else inst = inst._next;
			}
		}
		return return_code;
	}
	protected int validatePositional(String prev_user_op, String next_user_op, int start_position, int bracketLevel)
	{
		// Returns NO_MATCH for every input here.
		return NO_MATCH;

	}
	/**
	 * True when op is a key of the label map, after upper-casing under case-insensitive values.
	 * The lookup happens before HLAsmParser.updateMap is called with the same value and map, so
	 * the result reflects the map as it was before that call.
	 */
	private boolean checkLabel(String op)
	{
		boolean result = false;
		if (keyword_after_equal_are_cs)
		{
			result = _markMap.containsKey(op);
		}
		else
		{
			result = _markMap.containsKey(op.toUpperCase());
		}
		HLAsmParser.updateMap(op, _markMap);
		return result;
	}

	/**
	 * @return the valid_operands
	 */
	public List<Operand> getOperands()
	{
		// Returns the live vector, not a copy, so changes made through it affect later validation.
		return valid_operands;
	}

}
