package com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Vector;

/**
 * A migration rule that also needs where every parsed operand lies in the file, supplied by the
 * scan engine as one list.
 */
public interface ITPFHLAsmMigrationParserRuleRequiringOperandLocations extends ITPFHLAsmMigrationParserRule
{	
	
	/**
	 * A method used to send the HLASMScanEngine's results about where each of the parsed operands are within a given file
	 * 
	 * @param operandLocationResultsVector a vector representing a list of the operand locations within a given file
	 */
	public void setOperandLocations(Vector <SourceFileRangeLocation> operandLocationResultsVector);
	
}
