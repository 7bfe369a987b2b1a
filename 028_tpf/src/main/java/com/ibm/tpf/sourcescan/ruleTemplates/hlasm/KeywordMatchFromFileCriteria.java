/*
 * Finds the operands of an HLASM statement whose keyword value equals, ignoring case, any entry
 * read from a values file, and can also require the parser's keyword name to fit the inherited
 * keyword pattern. The superclass gets a null value pattern, so the values file alone supplies the
 * acceptable values. The file is read again on every getMatchIndex call, using the rule ID. Both
 * display methods build text from the keyword pattern and the file path, and the "no" text is put
 * in front when the criteria is inverted.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.util.ValuesFileReader;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

public class KeywordMatchFromFileCriteria extends KeywordMatchCriteria
{
	private static final String S_ANY_KEYWORD_DISPLAY_STRING = RuleTemplateResources
			.getString("KeywordMatchFromFileCriteria.anyKeywordDisplayString"); //$NON-NLS-1$

	private static final String S_ANY_VALUE_MATCH_DISPLAY_STRING = RuleTemplateResources
			.getString("KeywordMatchFromFileCriteria.anyValueDisplayString"); //$NON-NLS-1$

	private static final String S_KEY_AND_VALUE_DISPLAY_STRING = RuleTemplateResources
			.getString("KeywordMatchFromFileCriteria.keywordEqualsValueDisplayString"); //$NON-NLS-1$

	private static final String S_NO_STRING = RuleTemplateResources
			.getString("KeywordMatchCriteria.no"); //$NON-NLS-1$

	private static final String S_ANY_VALUE_GENERAL_DISPLAY_STRING = RuleTemplateResources
			.getString("KeywordMatchFromFileCriteria.keywordNameOnlyDisplayString"); //$NON-NLS-1$

	/**
	 * Stands in for the value pattern; it may be null, and the display methods then leave the file
	 * out of the text.
	 */
	private StorableConnectionPath valuesFilePath;

	/**
	 * Constructor.
	 */
	public KeywordMatchFromFileCriteria(ExpressionSupportingString keyword, StorableConnectionPath valuesFilePath)
	{
		// The value pattern is null because the values come from the file; this constructor never
		// inverts the match.
		super(keyword, null, false);
		this.valuesFilePath = valuesFilePath;
	}

	public KeywordMatchFromFileCriteria(ExpressionSupportingString keyword, StorableConnectionPath valuesFilePath, boolean invalidWhenMatched)
	{
		super(keyword, null, invalidWhenMatched);
		this.valuesFilePath = valuesFilePath;
	}

	/**
	 * Returns a string that would display sensibly in a result in the display
	 * tree.
	 */
	public String getMatchDisplayString()
	{
		String text = ""; //$NON-NLS-1$
		// The format depends on which parts are present: with both, the text shows the pattern and
		// the file name; with only one, it shows just that one; with neither, the text stays empty
		// before any prefix.
		if (keywordPattern != null && valuesFilePath != null)
		{
			text = NLS.bind(
					S_KEY_AND_VALUE_DISPLAY_STRING,
					keywordPattern.getPattern(),
					valuesFilePath.getAbsoluteName());
		}
		else if (keywordPattern != null)
		{
			text = NLS.bind(
					S_ANY_VALUE_MATCH_DISPLAY_STRING,
					keywordPattern.getPattern());
		}
		else if (valuesFilePath != null)
		{
			text = NLS.bind(
					S_ANY_KEYWORD_DISPLAY_STRING,
					valuesFilePath.getAbsoluteName());
		}
		if (isInvalidWhenMatched())
		{
			// With no parts present and inversion on, the result is the "no" text followed by a
			// single space.
			text = S_NO_STRING + " " + text; //$NON-NLS-1$
		}
		return text;
	}

	/**
	 * Returns a string that can be used to adequately describe this criteria
	 * during the building of a rule.
	 */
	public String getGeneralDisplayString()
	{
		String result = getMatchDisplayString();

		// Without a values file this replaces the match text with the keyword-name-only text, so
		// the "no" prefix is not included in that case.
		if (keywordPattern != null && valuesFilePath == null)
		{
			result = NLS.bind(
					S_ANY_VALUE_GENERAL_DISPLAY_STRING,
					keywordPattern.getPattern());
		}

		return result;
	}

	/**
	 * Gets the starting indexes (0 based) for the operand blocks that match
	 * this criteria.
	 */
	public int[] getMatchIndex(String[] individualOperands, ExpressionDataManager variableList)
	{
		Vector<Integer> matches = new Vector<Integer>();
		try
		{
			if (individualOperands != null && individualOperands.length > 0)
			{
				// The reader is built only for a non-empty operand array, so an empty or null
				// array returns an empty result without touching the file. Any exception in this
				// block, including one raised while reading, stops the scan and returns the
				// indexes found so far.
				ValuesFileReader valuesReader = new ValuesFileReader(valuesFilePath, getRuleID());
				String[] values = valuesReader.getFileValues();

				for (int i = 0; i < individualOperands.length; i++)
				{
					if (individualOperands[i] != null)
					{
						String nextKeywordName = TPFHLAsmMigrationParser
								.getKeywordName(individualOperands[i]);
						if (nextKeywordName != null)
						{
							// A null keyword pattern, or one whose pattern string is null, accepts
							// every keyword name.
							if (keywordPattern == null || keywordPattern.getPattern() == null || keywordPattern.isMatch(nextKeywordName, variableList))
							{
								String nextValue = TPFHLAsmMigrationParser
										.getKeywordValue(individualOperands[i]);
								if (nextValue != null)
								{
									// Index i is added once for each file entry that equals the
									// value, so repeated entries give repeated indexes: with
									// values {"A","a"} and a matching operand at index 2, the
									// result is [2, 2].
									for(int j = 0; j < values.length; j++)
									{
										if (values[j] != null && nextValue.equalsIgnoreCase(values[j]))
										{
											matches.add(i);
										}
									}
								}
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
			ret[i] = matches.get(i);
		}
		return ret;
	}

	public StorableConnectionPath getValuesFilePath()
	{
		return valuesFilePath;
	}

	/**
	 * Returns null because there is no single operand pattern; the accepted values live in the
	 * file.
	 */
	@Override
	public String getOperandText() {
		return null;
	}
}
