/*
 * Base for criteria that match operands of an HLASM instruction. Subclasses supply getMatchIndex,
 * which returns the indices of matching operands. isMatch and calculateOperandLocation build on
 * that result. invalidWhenMatched inverts the outcome, so a criterion can require that no operand
 * matches.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

public abstract class HLASMOperandMatchCriteria 
{	
	private int lastMatchIndex;
	private boolean invalidWhenMatched = false;
	
	private String ruleID = null;
	
	public HLASMOperandMatchCriteria()
	{
		super();
	}
	public abstract String getMatchDisplayString();
	
	public abstract String getGeneralDisplayString();
	
	public void setRuleID(String newRuleID) 
	{
		ruleID = newRuleID;
	}
	
	public String getRuleID()
	{
		return ruleID;
	}
	
	public boolean isMatch(String[] separatedOperands, ExpressionDataManager variableList)
	{
		int[] matchIndices = getMatchIndex(separatedOperands, variableList);
		boolean matched = false;
		// When invalidWhenMatched is set the result is inverted: zero matching indices gives true,
		// and any match gives false.
		if(matchIndices.length > 0)
			matched = !invalidWhenMatched;
		else
			matched = invalidWhenMatched;
		return matched;
	}
	
	public abstract int[] getMatchIndex(String[] separatedOperands, ExpressionDataManager variableList);
	
	public boolean isInvalidWhenMatched() {
		return invalidWhenMatched;
	}
	
	public void setInvalidWhenMatched(boolean invalidWhenMatched) {
		this.invalidWhenMatched = invalidWhenMatched;
	}
	
	/**
	 * Locates the first matched operand within the original source lines.
	 * @return the matched operand location, or null if there is no match or the
	 * operand text is not found in the original lines
	 */
	public HLASMSourceFileRangeLocation calculateOperandLocation(
			int instructionPosition, int startLineNumber, int startColumn,
			String indent, String[] seperatedOperands, String[] originalLines, ExpressionDataManager variableList) 
	{
		HLASMSourceFileRangeLocation location = null;
		int[] matchIndex = getMatchIndex(seperatedOperands, variableList);
		if (matchIndex.length > 0)
		{
			String matchOperand = seperatedOperands[matchIndex[0]];
			// Searches the lines in order and stops at the first hit. Only the first line starts
			// searching at startColumn; later lines search from index 0.
			for (int i = 0; i < originalLines.length && location == null; i++)
			{
				int index = originalLines[i].indexOf(matchOperand, i == 0 ? startColumn : 0);
				if(index >= 0)
					location = new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber+i, index+1, startLineNumber+i, index + matchOperand.length());
			}
		}
		return location;
	}

	/**
	 * Works the same way as the fix-list append, but for arrays of criteria: it copies into a new
	 * array one element longer.
	 */
	public static HLASMOperandMatchCriteria[] appendToFixList(HLASMOperandMatchCriteria[] existingList, HLASMOperandMatchCriteria newOperand)
	{
		int previousSize = existingList == null ? 0 : existingList.length;
		HLASMOperandMatchCriteria[] updatedOperandList = new HLASMOperandMatchCriteria[previousSize+1];
		if(existingList != null)
		{
			for(int i = 0; i < previousSize; i++)
			{
				updatedOperandList[i] = existingList[i];
			}
		}
		updatedOperandList[previousSize] = newOperand;
		return updatedOperandList;
	}
	public abstract String getOperandText();
}
