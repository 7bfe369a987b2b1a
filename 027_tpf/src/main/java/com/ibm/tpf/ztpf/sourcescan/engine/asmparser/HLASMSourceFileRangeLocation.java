package com.ibm.tpf.ztpf.sourcescan.engine.asmparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * HLASMSourceFileRangeLocation contains information describing a range of the source text that
 * represents matched text for a rule.  SourceFileRangeLocation extension for ASM files.
 */
public class HLASMSourceFileRangeLocation extends SourceFileRangeLocation
{

	/** instruction position */
	int instructionPosition;

	/**
	 * Builds a range location that also records the instruction position. The range values go
	 * unchanged to the base class.
	 */
	public HLASMSourceFileRangeLocation(int iInstructionPosition, int iStartLineNumber,
			int iStartColumn, int iRelativeEndLine, int iRelativeEndColumn)
	{
		super(iStartLineNumber, iStartColumn, iRelativeEndLine, iRelativeEndColumn);
		this.setInstructionPosition(iInstructionPosition);
	}
	
	/**
	 * Single-line form. Only the start line reaches the base class, and the instruction position
	 * is stored the same way.
	 */
	public HLASMSourceFileRangeLocation(int iInstructionPosition, int iStartLineNumber)
	{
		super(iStartLineNumber);
		this.setInstructionPosition(iInstructionPosition);
	}

	/** 
	 * @return the instructionPosition
	 */
	public int getInstructionPosition()
	{
		return instructionPosition;
	}

	/** 
	 * @param instructionPosition the instructionPosition to set
	 */
	public void setInstructionPosition(int instructionPosition)
	{
		this.instructionPosition = instructionPosition;
	}
}
