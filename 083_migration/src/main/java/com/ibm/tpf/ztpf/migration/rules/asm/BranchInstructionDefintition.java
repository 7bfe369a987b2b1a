/*
 * Holds an instruction name and the 1-based position of its label operand; isMatch compares an
 * opcode with the name ignoring case, and getLabel pulls the label out of an operand string.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;

class BranchInstructionDefintition
{
	String instructionName;
	int labelLocation;
	
	public BranchInstructionDefintition(String instructionName, int labelLocation)
	{
		this.instructionName = instructionName;
		this.labelLocation = labelLocation;
	}
	
	public boolean isMatch(String opcode)
	{
		boolean match = false;
		
		if ((opcode != null) && (0 == opcode.compareToIgnoreCase(instructionName)))
		{
			match = true;
		}
		return match;
	}
	
	public String getLabel(String operands)
	{
		String label = null;
		String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
		// labelLocation counts from 1, so the operand count must reach it; otherwise null is
		// returned.
		if ((seperatedOperands != null) && (seperatedOperands.length >= labelLocation))
		{
			label = seperatedOperands[labelLocation - 1];
			StringBuffer correctedLabel = new StringBuffer();
			// Keeps only the text before the first '(', so an operand such as LAB(R2) yields LAB.
			for (int i = 0; i < label.length(); i++)
			{
				if(label.charAt(i) == '(')
				{
					break;
				}
				else
				{
					correctedLabel.append(label.charAt(i));
				}
			}
			label = correctedLabel.toString();
		}
		return label;
	}
}
