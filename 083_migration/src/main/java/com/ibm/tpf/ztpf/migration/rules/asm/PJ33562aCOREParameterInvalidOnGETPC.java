package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * Flags GETPC statements that use CORE and offers an inline fix that replaces it with ADDR.
 */
public class PJ33562aCOREParameterInvalidOnGETPC implements ITPFHLAsmMigrationParserRule
{
	         
	private static final String S_RULE_ID = "PJ33562a"; //$NON-NLS-1$
	  
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ33562aCOREParameterInvalidOnGETPC.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ33562aCOREParameterInvalidOnGETPC.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ33562aCOREParameterInvalidOnGETPC.fixDescription"); //$NON-NLS-1$
	
	private static final String S_GETPC_NAME = "GETPC"; //$NON-NLS-1$
	private static final String S_CORE_PARAMETER_NAME = "CORE"; //$NON-NLS-1$
	private static final String S_ADDR_PARAMETER_NAME = "ADDR"; //$NON-NLS-1$

	public PJ33562aCOREParameterInvalidOnGETPC()
	{
		//default constructor
	}

	/**
	 * This method does the actual analysis and if the GETPC uses the
	 * CORE parameter then create a new Marker
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber, 
			int startColumn, int endLineNumber, int endCol, String caseConformedStatement, String opcode, 
			String operands, String[] lines)
	{
		MarkerInformation marker = null;
		
		// A case-sensitive substring test on the whole operand text is a quick filter before the
		// lines are scanned.
		if ((null != operands)&&(operands.indexOf(S_CORE_PARAMETER_NAME) >= 0)&&
		    (null != lines)&&(lines.length > 0))
		{
			// The loop does not stop at the first hit, so the marker reflects the last line
			// containing CORE. Only the first occurrence on each line is found.
			for (int i=0;i<lines.length;i++)
    		{
				String curLine = lines[i];
    		
    		    //check whether the CORE parameter was specified
    			int indexOfCOREParameterName = curLine.indexOf(S_CORE_PARAMETER_NAME);
    		
    		    if (indexOfCOREParameterName >= 0)
    		    {
    		       //create the fixer that replaces CORE with ADDR
                   InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION,
                                                                                         S_ADDR_PARAMETER_NAME,
                                                                                         true);
	                
		    	   //Create a range location for where the error occurred using
                   //the offset data from the scan
                   HLASMSourceFileRangeLocation theLocation = new HLASMSourceFileRangeLocation(instructionPosition,
                                                                                               startLineNumber+i,
                                                                                               indexOfCOREParameterName+1,
                                                                                               startLineNumber+i,
                                                                                               indexOfCOREParameterName+S_CORE_PARAMETER_NAME.length());
		    	
			       marker = new MarkerInformation(file, 
					                              this, 
					                              theLocation, 
					                              S_ERROR_MESSAGE,
					                              fixInfo.getPersistableString(),
					                              InlineReplaceResolultion.class.getName());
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
			// Exact, case-sensitive match with no trimming, unlike the CALLC rule.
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
		return true;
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
