package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.Set;

/**
 * Base class for HLASM syntax error resolutions
 * 
 * This class provides access to the parser error and helpers to locate operands
 * so that we can properly repair the code.
 * 
 * 
 */
public abstract class HLAsmSyntaxErrorResolution extends SyntaxErrorResolution
{
	protected HLAsmSyntaxError _error;

	/**
	 * CTOR
	 * 
	 * @param view
	 * @param error
	 */
	public HLAsmSyntaxErrorResolution(LpexView view, HLAsmSyntaxError error)
	{
		super(view);
		
		_error = error;
	}

	/**
	 * Returns parser error
	 * 
	 * @return
	 */
	public HLAsmSyntaxError getError()
	{
		return _error;
	}
	
	@Override
	public String getContextString()
	{
		return null;
	}

	/**
	 * Find first use of operand on the specified line
	 * 
	 * @param operand
	 * @param lineNum
	 * @return
	 */
	protected LpexDocumentLocation findOperand(String operand, int lineNum)
	{
		// Position -1 returns the first occurrence.
		return findOperand(operand, lineNum, -1);
	}

	/**
	 * 
	 * Find operand at specified position within the operand list.
	 * <br>
	 * This method will find operands on continuation elements, if needed.
	 * <br>
	 * To find first operand allocation, specify -1 for position
	 * <br>
	 * To find second operand allocation, specify 0 for position
	 * <br>
	 * To find third operand allocation, specify 1 for position, etc
	 * 
	 * @param operand
	 * @param lineNum
	 * @param position
	 * @return
	 */
	protected LpexDocumentLocation findOperand(String operand, int lineNum, int position)
	{
		return findOperand(operand, lineNum, position, false);
	}

	/**
	 * Find operand at specified position within the operand list
	 * 
	 * @param operand
	 * @param lineNum
	 * @param position
	 * @param positional Whether or not we should count only positional operands for position
	 * @return
	 */
	protected LpexDocumentLocation findOperand(String operand, int lineNum, int position, boolean positional)
	{
		return findOperand(operand, lineNum, position, positional, null);
	}
	
	/**
	 * 
	 * This method can handle positional operands and will look at continuation lines.
	 * <br>
	 * To find first operand allocation, specify -1 for position
	 * <br>
	 * To find second operand allocation, specify 0 for position
	 * <br>
	 * To find third operand allocation, specify 1 for position, etc
	 * <br>
	 * 
	 * Positional operands are anything without a keyword associated with it.
	 * <br>For example:
	 * 
	 * <pre>
	 * ALIAS,SET
	 * </pre>
	 * <br>
	 * ALIAS and SET have no keywords, so they are positional.  Anything specified
	 * on the line with an equal sign is counted as a keyword.  
	 * 
	 * 
	 * @param operand
	 * @param lineNum
	 * @param position
	 * @param positional Whether or not we should count only positional operands for position
	 * @param locationSet Locations to skip
	 * @return
	 */
	protected LpexDocumentLocation findOperand(String operand, int lineNum, int position, boolean positional, Set<LpexDocumentLocation> locationSet)
	{
		boolean found = false;
		boolean reachedOperands = false;
		
		// An operand ending in "=" matches by prefix, case-insensitively on the line text. For
		// example, "KEY=" matches "key=5".
		boolean onlyMatchStart = operand.endsWith("=");

		// Occurrence counting applies only when a position of 0 or more is requested.
		boolean keepTrackOfPosition = position > -1;

		int element = _view.elementOfLine(lineNum);
		TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended) _view.parser();
	
		while (!found)
		{
			String lineText = _view.elementText(element);
			int start = 0;
			
			if (!reachedOperands)
			{
				if (lineText.length() > 0)
				{
					// On the first line this skips the label, blanks, the operation and blanks.
					// Each loop steps one past the character it stops on.
					if (!Character.isWhitespace(lineText.charAt(0)))
					{
						// skip label
						while (start < lineText.length() && !Character.isWhitespace(lineText.charAt(start++)))
							;
					}

					// skip next consecutive whitespace
					while (start < lineText.length() && Character.isWhitespace(lineText.charAt(start++)))
						;
					
					// skip operation
					while (start < lineText.length() && !Character.isWhitespace(lineText.charAt(start++)))
						;
					
					// skip whitespace
					while (start < lineText.length() && Character.isWhitespace(lineText.charAt(start++)))
						;

					// This undoes the last overshoot so start is the index of the first operand
					// character.
					start--;
					reachedOperands = true;
				}
				else
					return null;
			}
			else
			{
				// skip leading whitespace
				while (start < lineText.length() && Character.isWhitespace(lineText.charAt(start++)))
				{
					// skipping
				}
				
				// After the loop, start is one past the first non-blank, so continuation text is
				// accepted only if it begins at or before column 16 (1-based).
				if (start > 16 || lineText.trim().length() == 0)
				{
					// continuation text is missing or starts too far right - stop searching
					return null;
				}
				
				start--;
			}
		
			String styleText = _view.elementStyle(element);
			// Only ',', '(' or ')' whose style character is 't' count as delimiters.
			int commaIdx = findPunctuation(start, lineText, styleText);
			int brackets = 0;

			while (commaIdx > -1)
			{
				if (lineText.charAt(commaIdx) == '(')
				{
					brackets++;
				}
				else if (lineText.charAt(commaIdx) == ')')
				{
					brackets--;
					// A closing parenthesis is included in op and stripped below, with the bracket
					// flag recording that it was there.
					commaIdx++;
				}
				
				if (position > -1)
				{
					// In plain mode every delimiter counts toward the occurrence position.
					if (!positional && !onlyMatchStart)
						position--;
				}

				String op = lineText.substring(start, commaIdx);

				boolean bracket = false;
				if (op.endsWith(")"))
				{
					op = op.substring(0, op.length() - 1);
					bracket = true;
				}
				
				// In positional or prefix mode, only operands of that kind advance the count.
				if ((positional && keepTrackOfPosition && isPositional(styleText, op, start) && (brackets == 0 || !op.startsWith("=")))
					|| (onlyMatchStart && keepTrackOfPosition && op.toUpperCase().startsWith(operand)))
				{
					position--;
				}

				// create location
				LpexDocumentLocation resultLocation = new LpexDocumentLocation(element, start + 1);

				// check whether we should skip this location
				if ((locationSet == null || !contains(locationSet, resultLocation)) && 
					(((op.equals(operand) || (bracket && operand.equals(new StringBuilder(op).append(")").toString()))) && position == -1) || 
					(onlyMatchStart && op.toUpperCase().startsWith(operand) && position == -1)))
				{
					return resultLocation;
				}
				else
				{
					// Inside parentheses, a search for an operand containing '(' keeps start fixed
					// so the whole parenthesized text is compared.
					if (brackets == 0 || operand.indexOf('(') == -1)
					{
						// done checking the list, discard first item and find first comma again
						start = commaIdx + 1;
						commaIdx = findPunctuation(start, lineText, styleText);
					}
					else
					{
						// check for next operand
						commaIdx = findPunctuation(commaIdx + 1, lineText, styleText);
					}
				}
			}
			
			// since there are no more punctuation characters, method above can't get last string...check for it
			if (start < lineText.length() && start < 72)
			{
				int blankIdx = lineText.indexOf(' ', start);
				if (blankIdx == -1)
					blankIdx = lineText.length();
				
				String op = lineText.substring(start, blankIdx);
				
				if (op.length() > 0)
				{
					// No delimiter decremented position for this operand, so the wanted occurrence
					// is position 0 here, not -1.
					if (op.equals(operand) && ((!keepTrackOfPosition || position == 0)) || 
						(onlyMatchStart && op.toUpperCase().startsWith(operand) && (position == 0 || !keepTrackOfPosition)))
					{
						return new LpexDocumentLocation(element, start + 1);
					}
				}
			}
			
			// need to check for continuation
			if (parser.isContinuedElement(element))
			{
				element++;
				
				// ignore hidden lines in continuation
				while (_view.show(element) && element++ <= _view.elements())
					;
				
				// Running past the last element while skipping hidden lines ends the search.
				if (element > _view.elements())
					return null;
			}
			else
			{
				break;
			}
		}
		
		return null;
	}
	
	private boolean contains(Set<LpexDocumentLocation> locationSet, LpexDocumentLocation resultLocation)
	{
		for (LpexDocumentLocation location : locationSet)
		{
			if (location.equals(resultLocation))
				return true;
		}
		return false;
	}

	private int findPunctuation(int start, String lineText, String styleText)
	{
		int commaIdx = lineText.indexOf(',', start);
		while (commaIdx > -1 && styleText.charAt(commaIdx) != 't')
		{
			commaIdx = lineText.indexOf(',', commaIdx + 1);
		}
		
		int openBIdx = lineText.indexOf('(', start);
		while (openBIdx > -1 && styleText.charAt(openBIdx) != 't')
		{
			openBIdx = lineText.indexOf('(', openBIdx + 1);
		}
		
		int closeBIdx = lineText.indexOf(')', start);
		while (closeBIdx > -1 && styleText.charAt(closeBIdx) != 't')
		{
			closeBIdx = lineText.indexOf(')', closeBIdx + 1);
		}
		
		// Returns the earliest of the three delimiters, or -1 if none is found.
		int result = commaIdx;
		if (openBIdx > -1)
		{
			if (result == -1)
				result = openBIdx;
			else
				result = Math.min(result, openBIdx);
		}
		
		if (closeBIdx > -1)
		{
			if (result == -1)
				result = closeBIdx;
			else
				result = Math.min(result, closeBIdx);
		}
		
		return result;
	}
	
	private boolean isPositional(String styleText, String op, int start)
	{
		int indexOfEqual = op.indexOf('=');
		// An operand starting with "=" followed by more text counts as positional.
		if (op.startsWith("=") && op.length() > 1)
		{
			// equal at the beginning of the operand - no keywords
			return true;
		}
		else
		{
			while (indexOfEqual > -1)
			{
				// An '=' with style 't' marks a keyword operand.
				if (styleText.charAt(start + indexOfEqual) == 't')
				{
					// user characters - not a positional parameter
					return false;
				}
				else
				{
					indexOfEqual = op.indexOf('=', indexOfEqual + 1);
				}
			}
			
			return true;
		}
	}
	
	/**
	 * Returns the operand text at the specified location
	 * 
	 * @param location
	 * @return
	 */
	protected String getOperandText(LpexDocumentLocation location)
	{
		String lineText = _view.elementText(location.element);
		String styleText = _view.elementStyle(location.element);
		
		// The operand runs to the next delimiter. Without one, it runs to a blank whose style is
		// '_' or to the end of the line.
		int comma = findPunctuation(location.position - 1, lineText, styleText);
		if (comma == -1)
		{
			int blank = lineText.indexOf(' ', location.position - 1);

			while (blank > -1 && styleText.charAt(blank) != '_')
			{
				blank = lineText.indexOf(' ', blank + 1);
			}
			
			if (blank == -1)
			{
				return lineText.substring(location.position - 1);
			}
			else
				return lineText.substring(location.position - 1, blank);
		}
		
		return lineText.substring(location.position - 1, comma);
	}
}
