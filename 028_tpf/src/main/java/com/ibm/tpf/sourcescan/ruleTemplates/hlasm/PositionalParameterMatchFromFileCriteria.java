/*
 * A positional match whose acceptable values come from a values file instead of a pattern. The
 * superclass gets a null value pattern, and the display, matching and operand-text methods that
 * would use it are overridden here. Operands are compared with file entries ignoring case. The
 * file is read again on every getMatchIndex call, using the rule ID. Position handling and the
 * 1-based to 0-based conversion follow the superclass.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.util.ValuesFileReader;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

public class PositionalParameterMatchFromFileCriteria extends
		PositionalParameterMatchCriteria
{
	private static final transient String S_ANY_POSITION_MATCH_DISPLAY_STRING = RuleTemplateResources
			.getString("PositionalParameterMatchFromFileCriteria.anyPositionDisplayString"); //$NON-NLS-1$

	private static final transient String S_SPECIFIC_POSITION_MATCH_DISPLAY_STRING = RuleTemplateResources
			.getString("PositionalParameterMatchFromFileCriteria.positionSpecificDisplayString"); //$NON-NLS-1$

	private static final transient String S_ANY_POSITION_GENERAL_DISPLAY_STRING = RuleTemplateResources
			.getString("PositionalParameterMatchFromFileCriteria.positionWithValueOnlyDisplayString"); //$NON-NLS-1$

	private static final transient String S_SPECIFIC_POSITION_GENERAL_DISPLAY_STRING = RuleTemplateResources
			.getString("PositionalParameterMatchFromFileCriteria.positionWithValueAndPositionDisplayString"); //$NON-NLS-1$

	/**
	 * This is kept apart from the superclass field, and the display methods call it without a null
	 * check, so it must be non-null for them.
	 */
	private StorableConnectionPath valuesFilePath;

	/**
	 * Constructor.
	 */
	public PositionalParameterMatchFromFileCriteria(String position, StorableConnectionPath valuesFilePath)
	{
		// The value pattern passed up is null; getValue therefore returns null for this class.
		super(position, null);
		this.valuesFilePath = valuesFilePath;
	}
	
	public PositionalParameterMatchFromFileCriteria(int position, StorableConnectionPath valuesFilePath)
	{
		super(position, null);
		this.valuesFilePath = valuesFilePath;
	}

	public String getGeneralDisplayString()
	{
		String text = ""; //$NON-NLS-1$
		if (position == ANY_POSITION)
		{
			text = NLS.bind(
					S_ANY_POSITION_GENERAL_DISPLAY_STRING,
					valuesFilePath.getAbsoluteName());
		}
		else
		{
			text = NLS.bind(
					S_SPECIFIC_POSITION_GENERAL_DISPLAY_STRING,
					position + "", //$NON-NLS-1$
					valuesFilePath.getAbsoluteName());
		}
		return text;
	}

	public String getMatchDisplayString()
	{
		String text = ""; //$NON-NLS-1$
		if (position == ANY_POSITION)
		{
			text = NLS.bind(
					S_ANY_POSITION_MATCH_DISPLAY_STRING,
					valuesFilePath.getAbsoluteName());
		}
		else
		{
			text = NLS.bind(
					S_SPECIFIC_POSITION_MATCH_DISPLAY_STRING,
					position + "", //$NON-NLS-1$
					valuesFilePath.getAbsoluteName());
		}
		return text;
	}

	public int[] getMatchIndex(String[] separatedOperands, ExpressionDataManager variableList)
	{
		Vector<Integer> matches = new Vector<Integer>();
		try
		{
			if (separatedOperands != null && separatedOperands.length > 0)
			{
				// The reader is only built when there are operands. Any exception while reading or
				// matching ends the scan, and the indexes gathered so far are returned.
				ValuesFileReader valuesReader = new ValuesFileReader(valuesFilePath, getRuleID());
				String[] values = valuesReader.getFileValues();

				if (position == ANY_POSITION)
				{
					for (int i = 0; i < separatedOperands.length; i++)
					{
						if (separatedOperands[i] != null)
						{
							// A matching operand is added once for each equal file entry, so
							// repeated entries in the file produce repeated indexes.
							for(int j = 0; j < values.length; j++)
							{
								if (values[j] != null && separatedOperands[i].equalsIgnoreCase(values[j]))
								{
									matches.add(i);
								}
							}
						}
					}
				}
				else if (separatedOperands.length >= position)
				{
					// Position 2 checks separatedOperands[1] and records index 1. If there are
					// fewer operands than the position, nothing is recorded.
					String toCheck = separatedOperands[position - 1];
					if (toCheck != null)
					{
						for(int j = 0; j < values.length; j++)
						{
							if (values[j] != null && toCheck.equalsIgnoreCase(values[j]))
							{
								matches.add(position - 1);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
		int[] ret = new int[matches.size()];
		for (int i = 0; i < matches.size(); i++)
		{
			ret[i] = matches.get(i).intValue();
		}
		return ret;
	}
	
	/**
	 * Returns null because the accepted values come from the file, not from a single pattern.
	 */
	@Override
	public String getOperandText()
	{
		return null;
	}

	public StorableConnectionPath getValuesFilePath()
	{
		return valuesFilePath;
	}
}
