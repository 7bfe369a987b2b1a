package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * Flags GETPC statements that use FILE. No automatic fix is offered.
 */
public class PJ33562bFILEParameterInvalidOnGETPC implements ITPFHLAsmMigrationParserRule
{
	         
	private static final String S_RULE_ID = "PJ33562b"; //$NON-NLS-1$
	  
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ33562bFILEParameterInvalidOnGETPC.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ33562bFILEParameterInvalidOnGETPC.errorMessage"); //$NON-NLS-1$
	
	private static final String S_GETPC_NAME = "GETPC"; //$NON-NLS-1$
	private static final String S_FILE_PARAMETER_NAME = "FILE"; //$NON-NLS-1$

	public PJ33562bFILEParameterInvalidOnGETPC()
	{
		//default constructor
	}

	/**
	 * This method does the actual analysis and if the GETPC uses the
	 * FILE parameter then create a new Marker
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber, 
			int startColumn, int endLineNumber, int endCol, String caseConformedStatement, String opcode, 
			String operands, String[] lines)
	{
		MarkerInformation marker = null;
		
		// A case-sensitive substring test on the operands, so any operand text containing FILE
		// passes this filter.
		if ((null != operands)&&(operands.indexOf(S_FILE_PARAMETER_NAME) >= 0)&&
		    (null != lines)&&(lines.length > 0))
		{
			// Scanning continues after a hit, so only the last line containing FILE gets the
			// marker, at its first occurrence on that line.
			for (int i=0;i<lines.length;i++)
    		{
				String curLine = lines[i];
    		
    		    //check whether the FILE parameter was specified
    			int indexOfFILEParameterName = curLine.indexOf(S_FILE_PARAMETER_NAME);
    		
    		    if (indexOfFILEParameterName >= 0)
    		    {
	    		   //Create a range location for where the error occurred using
                   //the offset data from the scan
                   HLASMSourceFileRangeLocation theLocation = new HLASMSourceFileRangeLocation(instructionPosition,
                                                                                               startLineNumber+i,
                                                                                               indexOfFILEParameterName+1,
                                                                                               startLineNumber+i,
                                                                                               indexOfFILEParameterName+S_FILE_PARAMETER_NAME.length());
		    	
			       marker = new MarkerInformation(file, 
					                              this, 
					                              theLocation, 
					                              S_ERROR_MESSAGE);
	    		}
    		}
		}

		//If we have a marker then return a RuleScanResult
		RuleScanResult ret = null;

		if (null != marker)
		{
			ret = new RuleScanResult(marker);
		}

		return ret;
	}

	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		if (null != opcode)
		{
			// Exact, case-sensitive match with no trimming.
			if (S_GETPC_NAME.equals(opcode))
			{
				return true;
			}
		}	
		
		return false;
	}

	public int getErrorType()
	{
		return 1;
	}
	
	public boolean isDefinite()
	{
		return true;
	}
	
	
	public boolean isFixable()
	{
		return false;
	}
	
   /**
    * This is a unique identifier for the rule.
    */
	@Override
	public String getID()
	{
		return S_RULE_ID;
	}

   /**
    * Description string for the rule.
    * This is used in the options page.
    */
   public String getRuleDescription()
   {
      return S_RULE_DESCRIPTION;
   }

	@Override
	public String getLanguageType() {
		return "HLASM";
	}
}
