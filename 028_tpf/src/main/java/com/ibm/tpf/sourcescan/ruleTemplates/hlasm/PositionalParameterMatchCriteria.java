/*
 * Matches the positional operands of an HLASM statement against a value pattern, either at one
 * 1-based position or at every position. A position given as a string is parsed, and bad or
 * negative input becomes ANY_POSITION. The display methods switch between the any-position and
 * specific-position resource strings. getMatchIndex converts the position into the 0-based indexes
 * it returns. The position field is protected so that the file-based subclass can reuse it.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

public class PositionalParameterMatchCriteria extends HLASMOperandMatchCriteria
{
	private static final transient String S_ANY_POSITION_MATCH_DISPLAY_STRING = RuleTemplateResources
			.getString("PositionalParameterMatchCriteria.anyPositionDisplayString"); //$NON-NLS-1$

	private static final transient String S_POSITION_SPECIFIC_MATCH_DISPLAY_STRING = RuleTemplateResources
			.getString("PositionalParameterMatchCriteria.positionSpecificDisplayString"); //$NON-NLS-1$

	/**
	 * A sentinel for "check every operand"; it has the same value as NO_MATCH_INDEX.
	 */
	public static final transient int ANY_POSITION = -1;

	private static final transient String S_ANY_POSITION_GENERAL_DISPLAY_STRING = RuleTemplateResources
			.getString("PositionalParameterMatchCriteria.positionWithValueOnlyDisplayString"); //$NON-NLS-1$

	private static final transient String S_POSITION_SPECIFIC_GENERAL_DISPLAY_STRING = RuleTemplateResources
			.getString("PositionalParameterMatchCriteria.positionWithValueAndPositionDisplayString"); //$NON-NLS-1$

	/**
	 * Index value to indicate absence of a match.
	 */
	public static final int NO_MATCH_INDEX = -1;

	/**
	 * This is 1-based, or ANY_POSITION. It can also be 0 through the int constructor or the string
	 * "0", and getMatchIndex then matches nothing.
	 */
	protected int position;

	private ExpressionSupportingString valuePattern;

	/**
	 * Constructor.
	 */
	public PositionalParameterMatchCriteria(String position, ExpressionSupportingString value)
	{
		this.position = parsePosition(position);
		valuePattern = value;
	}

	/**
	 * Constructor.
	 */
	public PositionalParameterMatchCriteria(int position, ExpressionSupportingString value)
	{
		this.position = position;
		valuePattern = value;
	}

	/**
	 * Parse the string based representation of the position value.
	 */
	protected int parsePosition(String position)
	{
		// For example, "3" gives 3, while "-2", "abc" and null all give -1. The catch absorbs the
		// NumberFormatException, and "0" stays 0.
		int value = ANY_POSITION;
		try
		{
			value = Integer.parseInt(position);
			if (value < 0)
			{
				value = ANY_POSITION;
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
		return value;
	}

	/**
	 * Returns a string that will adequately describe this criteria during the
	 * setup of a rule.
	 */
	public String getMatchDisplayString()
	{
		String text = ""; //$NON-NLS-1$
		// Both display methods call valuePattern.getPattern() without a null check, so they need a
		// non-null value pattern.
		if (position == ANY_POSITION)
		{
			text = NLS.bind(
					S_ANY_POSITION_MATCH_DISPLAY_STRING,
					valuePattern.getPattern());
		}
		else
		{
			text = NLS.bind(
					S_POSITION_SPECIFIC_MATCH_DISPLAY_STRING,
					position + "", //$NON-NLS-1$
					valuePattern.getPattern());
		}
		return text;
	}

	/**
	 * Returns a string that can be used to adequately describe this criteria
	 * during the building of a rule.
	 */
	public String getGeneralDisplayString()
	{
		String text = ""; //$NON-NLS-1$
		if (position == ANY_POSITION)
		{
			text = NLS.bind(
					S_ANY_POSITION_GENERAL_DISPLAY_STRING,
					valuePattern.getPattern());
		}
		else
		{
			text = NLS.bind(
					S_POSITION_SPECIFIC_GENERAL_DISPLAY_STRING,
					position + "", //$NON-NLS-1$
					valuePattern.getPattern());
		}
		return text;
	}

	/**
	 * Gets the starting indexes (0, 1, 2, etc... based) for the operand blocks
	 * that match this criteria.
	 */
	public int[] getMatchIndex(String[] seperatedOperands, ExpressionDataManager variableList)
	{
		Vector<Integer> matches = new Vector<Integer>();
		if (seperatedOperands != null && seperatedOperands.length > 0)
		{
			if (position == ANY_POSITION)
			{
				for (int i = 0; i < seperatedOperands.length; i++)
				{
					// Every matching index is collected in ascending order, so the result can hold
					// several entries.
					if (valuePattern.isMatch(seperatedOperands[i], variableList))
					{
						matches.add(i);
					}
				}
			}
			else if (position > 0 && seperatedOperands.length >= position)
			{
				String toCheck = seperatedOperands[position - 1];
				if (valuePattern.isMatch(toCheck, variableList))
				{
					matches.add(position - 1);
				}
			}
		}
		int[] ret = new int[matches.size()];
		for (int i = 0; i < matches.size(); i++)
		{
			ret[i] = matches.get(i).intValue();
		}
		return ret;
	}

	@Override
	public String getOperandText() {
		// Unlike the display methods, this one handles a null value pattern.
		if (valuePattern != null) {
			return valuePattern.getPattern();
		}
		return null;
	}
	
	public int getPosition()
	{
		return this.position;
	}
	
	public ExpressionSupportingString getValue()
	{
		return valuePattern;
	}
}
