/*
 * Describes one operand change in an HLASM fix, either replacing or removing a matched operand, or
 * inserting a new one. The constructor chosen sets the mode. The two-argument form sets
 * matchedOperand and the replacement text. The one-argument form sets newOperand, which makes
 * isInsertParameterFix true. Display text, removal detection and insertion position all branch on
 * that mode, and the static helpers return new arrays with one fix added or removed.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import org.eclipse.osgi.util.NLS;

public class HLASMOperandFixInformation {

	private static final String S_DISPLAY_REMOVE_FIX_MESSAGE = RuleTemplateResources.getString("PositionalParameterMatchCriteria.displayRemoveParameterMessage"); //$NON-NLS-1$
	private static final String S_DISPLAY_REPLACE_FIX_MESSAGE = RuleTemplateResources.getString("PositionalParameterMatchCriteria.displayReplaceParameterMessage"); //$NON-NLS-1$
	private static final String S_DISPLAY_ADD_FIX_MESSAGE = RuleTemplateResources.getString("HLASMOperandFixInformation.insertParameterDisplay");//$NON-NLS-1$

	/**
	 * Set only by the replace/remove constructor.
	 */
	private HLASMOperandMatchCriteria matchedOperand;
	private String replacementString;
	
	/**
	 * A non-null value marks this as an insert fix.
	 */
	private HLASMOperandMatchCriteria newOperand;
	
	public HLASMOperandFixInformation(HLASMOperandMatchCriteria matchedOperand, String replacementText)
	{
		this.matchedOperand = matchedOperand;
		setReplacementValue(replacementText);
	}
	public HLASMOperandFixInformation(HLASMOperandMatchCriteria newOperandToInsert)
	{
		newOperand = newOperandToInsert;
	}
	/**
	 * Null becomes empty text, which isRemovalFix then treats as a removal.
	 */
	public void setReplacementValue(String replacementString) {
		this.replacementString = replacementString;
		if(this.replacementString == null)
			this.replacementString = ""; //$NON-NLS-1$
	}
	/**
	 * For insert fixes this returns the new operand's text; a keyword criterion with no keyword
	 * pattern gives null here.
	 */
	public String getRawReplacementValue()
	{
		String rawReplacementText = null;
		if(isInsertParameterFix())
			rawReplacementText = newOperand.getOperandText();
		else
			rawReplacementText = replacementString;
		return rawReplacementText;
	}
	/**
	 * Returns empty text when the active mode has no operand set.
	 */
	public String getReplacementDisplayString()
	{
		String replacementString = ""; //$NON-NLS-1$
		if(!isInsertParameterFix() && matchedOperand != null)
		{
			if(getRawReplacementValue() != null)
			{
				if(isRemovalFix())
					replacementString = NLS.bind(S_DISPLAY_REMOVE_FIX_MESSAGE, matchedOperand.getGeneralDisplayString());
				else
					replacementString = NLS.bind(S_DISPLAY_REPLACE_FIX_MESSAGE, matchedOperand.getGeneralDisplayString(), getRawReplacementValue());
			}
		}		
		else if(isInsertParameterFix() && newOperand != null)
		{
			replacementString = NLS.bind(S_DISPLAY_ADD_FIX_MESSAGE, newOperand.getGeneralDisplayString());
		}
		return replacementString;
	}
	
	public boolean isRemovalFix()
	{
		boolean removal = false;
		// Whitespace-only text such as "  " counts as a removal, the same as empty text.
		if(!isInsertParameterFix() && (getRawReplacementValue() == null || (getRawReplacementValue() != null && getRawReplacementValue().trim().length() == 0)))
			removal = true;
		return removal;
	}
	
	public boolean isInsertParameterFix()
	{
		boolean insert = false;
		if(newOperand != null)
			insert = true;
		return insert;
	}
	
	public boolean isReplacementFor(HLASMOperandMatchCriteria matchCriteria)
	{
		boolean match = false;
		// Insert fixes never match. Other fixes compare by matchedOperand's equals against the
		// given criterion.
		if(!isInsertParameterFix() && matchedOperand.equals(matchCriteria))
			match = true;
		return match;
	}
	
	/**
	 * Copies the list into a new array one element longer and leaves the input unchanged; a null
	 * list gives a one-element array.
	 */
	public static HLASMOperandFixInformation[] appendToFixList(HLASMOperandFixInformation[] existingList, HLASMOperandFixInformation nextFix)
	{
		int previousSize = existingList == null ? 0 : existingList.length;
		HLASMOperandFixInformation[] updatedFixList = new HLASMOperandFixInformation[previousSize+1];
		if(existingList != null)
		{
			for(int i = 0; i < previousSize; i++)
			{
				updatedFixList[i] = existingList[i];
			}
		}
		updatedFixList[previousSize] = nextFix;
		return updatedFixList;
	}
	public HLASMOperandMatchCriteria getOperandMatchCriteria() {
		return matchedOperand;
	}
	
	public HLASMOperandMatchCriteria getNewOperandMatchCriteria()
	{
		return newOperand;
	}
	/**
	 * Resolves variable references in the raw text through the ExpressionDataManager, using the
	 * given index and indices.
	 */
	public String getExpandedReplacementValue(ExpressionDataManager variables, int index, int[] indices) {
		return variables.getResolvedString(getRawReplacementValue(), index, indices);
	}

	/**
	 * An out-of-range index, including any index on a null list, returns the original array.
	 * Otherwise it returns a new array one shorter: removing index 1 from [a,b,c] gives [a,c].
	 */
	public static HLASMOperandFixInformation[] removeFromFixList(HLASMOperandFixInformation[] existingList, int removalIndex)
	{
		int previousSize = existingList == null ? 0 : existingList.length;
		HLASMOperandFixInformation[] updatedFixList = existingList;
		if(removalIndex >= 0 && removalIndex < previousSize)
		{
			updatedFixList = new HLASMOperandFixInformation[previousSize-1];
			int updatedIndex = 0;
			if(existingList != null)
			{
				for(int i = 0; i < previousSize; i++)
				{
					if(i != removalIndex)
						updatedFixList[updatedIndex++] = existingList[i];
				}
			}
		}
		return updatedFixList;
	}
	/**
	 * Only meaningful for inserting a positional parameter.
	 * @return the 0 based insertion position (the positional parameter's position minus one),
	 * or -1 for any other kind of fix
	 */
	public int getInsertionPosition()
	{
		int position = -1;
		if(isInsertParameterFix() && newOperand instanceof PositionalParameterMatchCriteria)
		{
			PositionalParameterMatchCriteria posMatch = (PositionalParameterMatchCriteria)newOperand;
			// Converts the 1-based position to a 0-based index; for example, position 3 gives
			// insertion index 2.
			position = posMatch.position;
			position--;
		}
		return position;
	}
}
