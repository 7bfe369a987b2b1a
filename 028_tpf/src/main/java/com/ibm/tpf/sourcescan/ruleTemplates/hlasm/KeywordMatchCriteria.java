/*
 * Matches HLASM keyword operands of the form name=value using an optional keyword pattern and an
 * optional value pattern. The constructor turns blank patterns into null, and a null pattern
 * matches anything, so a keyword-only criterion matches that keyword with any value. getMatchIndex
 * uses the parser to split each operand into its name and value. The display methods and
 * getOperandText rebuild text from the patterns.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

public class KeywordMatchCriteria extends HLASMOperandMatchCriteria {

	private static final String S_ANY_KEYWORD_DISPLAY_STRING = RuleTemplateResources.getString("KeywordMatchCriteria.anyKeywordDisplayString"); //$NON-NLS-1$
	private static final String S_ANY_VALUE_MATCH_DISPLAY_STRING = RuleTemplateResources.getString("KeywordMatchCriteria.anyValueDisplayString"); //$NON-NLS-1$
	private static final String S_KEY_AND_VALUE_DISPLAY_STRING = RuleTemplateResources.getString("KeywordMatchCriteria.keywordEqualsValueDisplayString"); //$NON-NLS-1$
	private static final String S_NO_STRING = RuleTemplateResources.getString("KeywordMatchCriteria.no"); //$NON-NLS-1$
	private static final String S_ANY_VALUE_GENERAL_DISPLAY_STRING = RuleTemplateResources.getString("KeywordMatchCriteria.keywordNameOnlyDisplayString"); //$NON-NLS-1$


	protected ExpressionSupportingString keywordPattern;
	protected ExpressionSupportingString valuePattern;
	public KeywordMatchCriteria(ExpressionSupportingString keyword, ExpressionSupportingString value)
	{
		this(keyword, value, false);
	}
	public KeywordMatchCriteria(ExpressionSupportingString keyword, ExpressionSupportingString value, boolean invalidWhenMatched)
	{
		keywordPattern = keyword;
		valuePattern = value;
		
		// Blank or whitespace-only patterns become null, so later checks treat them as wildcards.
		if(keyword != null && 
				(keyword.getPattern() == null || keyword.getPattern().trim().length() == 0))
			keywordPattern = null;
		
		if(value != null &&
				(value.getPattern() == null || value.getPattern().trim().length() == 0))
			valuePattern = null;
		
		setInvalidWhenMatched(invalidWhenMatched);
	}
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.ruleTemplates.hlasm.HLASMOperandMatchCriteria#getMatchDisplayString()
	 */
	public String getMatchDisplayString() {
		String text = ""; //$NON-NLS-1$
		// Chooses the message by which patterns are present; with neither pattern the text stays
		// empty.
		if(keywordPattern != null && valuePattern != null)
			text = NLS.bind(S_KEY_AND_VALUE_DISPLAY_STRING, keywordPattern.getPattern(), valuePattern.getPattern());
		else if (keywordPattern != null)
			text = NLS.bind(S_ANY_VALUE_MATCH_DISPLAY_STRING, keywordPattern.getPattern());
		else if(valuePattern != null)
			text = NLS.bind(S_ANY_KEYWORD_DISPLAY_STRING, valuePattern.getPattern());
		
		// Inverted criteria get the resource's negation word as a prefix.
		if(isInvalidWhenMatched())
			text = S_NO_STRING + " " + text; //$NON-NLS-1$
		return text;
	}
	public String getGeneralDisplayString() {
		String result = getMatchDisplayString();
		// Keyword-only criteria are replaced entirely by the name-only message, which also drops
		// the prefix added for inverted criteria.
		if(keywordPattern != null && valuePattern == null)
			result = NLS.bind(S_ANY_VALUE_GENERAL_DISPLAY_STRING, keywordPattern.getPattern());
		return result;
	}
	public int[] getMatchIndex(String[] individualOperands,
			ExpressionDataManager variableList) {
		Vector<Integer> matches = new Vector<Integer>();
		if(individualOperands != null)
		{
			for(int i = 0; i < individualOperands.length; i++)
			{
				String nextKeywordName = TPFHLAsmMigrationParser.getKeywordName(individualOperands[i]);
				// Operands for which the parser returns no keyword name are skipped, so only
				// keyword operands can match.
				if(nextKeywordName != null && 
						(keywordPattern == null || keywordPattern.getPattern() == null 
								|| keywordPattern.isMatch(nextKeywordName, variableList)))
				{
					String nextValue = TPFHLAsmMigrationParser.getKeywordValue(individualOperands[i]);
					// A null value pattern accepts any value, including a null value from the
					// parser.
					if(valuePattern == null || valuePattern.getPattern() == null || 
							valuePattern.isMatch(nextValue, variableList))
						matches.add(i);
				}
			}
		}
		// Indices come out in operand order, and no match gives an empty array rather than null.
		int[] ret = new int[matches.size()];
		for(int i = 0; i < matches.size(); i++){
			ret[i] = matches.get(i).intValue();
		}
		return ret;
	}
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.ruleTemplates.hlasm.HLASMOperandMatchCriteria#getOperandText()
	 */
	public String getOperandText() {
		// Returns null when there is no keyword pattern. A keyword-only criterion gives text
		// ending in "=", for example "REG=".
		String operandText = null;
		if(keywordPattern != null && keywordPattern.getPattern() != null)
		{
			operandText = keywordPattern.getPattern() + "="; //$NON-NLS-1$
			if(valuePattern != null && valuePattern.getPattern() != null)
				operandText += valuePattern.getPattern();
		}
		return operandText;
	}
	public String getKeyword() 
	{
		if (keywordPattern != null) {
			return keywordPattern.getPattern();
		}
		return null;
	}
	public String getValue() 
	{
		if (valuePattern != null) {
			return valuePattern.getPattern();
		}
		return null;
	}
}
