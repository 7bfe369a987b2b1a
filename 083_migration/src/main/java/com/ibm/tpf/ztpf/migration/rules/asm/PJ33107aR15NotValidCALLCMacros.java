package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import org.eclipse.osgi.util.NLS;

/**
 * Flags a CALLC whose first operand names R15 inside its parentheses. No automatic fix is offered.
 */
public class PJ33107aR15NotValidCALLCMacros implements ITPFHLAsmMigrationParserRule {
	         
	private static final String S_RULE_ID = "PJ33107a"; //$NON-NLS-1$
	  
	public static final String S_CALLC_MACRO_NAME = "CALLC"; //$NON-NLS-1$
	/**
	 * Matching is by substring and the first hit wins, so the order matters: "(R15)" is tried
	 * before "R15", and "15" matches anywhere in the parameter text.
	 */
	public static final String[] R15_NAMES = new String[] {"(R15)","R15","(15)","15","(RDB)","RDB"};  //$NON-NLS-6$ //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$

	private static final String S_ERROR_MESSAGE = RulesResources
	.getString("PJ33107aR15NotValidCALLCMacros.errorMessage"); //$NON-NLS-1$

	private static final String S_RULE_DESCRIPTION = RulesResources
	.getString("PJ33107aR15NotValidCALLCMacros.ruleDescription"); //$NON-NLS-1$


	public PJ33107aR15NotValidCALLCMacros()
	{
		//default constructor
	}

	/**
	 * This method does the actual analysis and if the first CALLC operand
	 * refers to R15 then create a new Marker
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber, 
			int startColumn, int endLineNumber, int endCol, String caseConformedStatement, String opcode, 
			String operands, String[] lines)
	{
		MarkerInformation marker = null;
		
		//now separate the operands and check the first operand for one of the forbidden
		//values
		
        String[] operandStrings = TPFHLAsmMigrationParser.separateOperands(operands);
        
        if (null != operandStrings)
        {
           // A CALLC with only one operand is never flagged.
           if (operandStrings.length > 1)
           {
              String firstOperand = operandStrings[0];
              
              if (null != firstOperand)
              {
            	 int firstOpeningParenthesisIndex = firstOperand.indexOf("(");
            	 int lastClosingParenthesisIndex = firstOperand.lastIndexOf(")");
            	 
            	 if ((firstOpeningParenthesisIndex != -1)&&(lastClosingParenthesisIndex != -1))
            	 {
	            	 // Takes the text between the first '(' and the last ')'. For example,
	            	 // "FUNC(R15)" gives "R15".
	            	 String parameter = firstOperand.substring(firstOpeningParenthesisIndex + 1,lastClosingParenthesisIndex);	

	            	 if (null != parameter)
	            	 {
	            		for (int i=0;i<R15_NAMES.length;i++)
	            		{
		            	    // The offset within the parameter is added to the parameter's column
		            	    // on the line to position the marker.
		            	    int index = parameter.indexOf(R15_NAMES[i]);
		            	    
		            	    if (index >= 0)
		            	    {
		            	       int lineNumber = 0;
		            	    	   
	  			               //find the line number and position on the line for the range
		           			   int operandsColumn = 0;
		            			
		            		   // Uses the first source line that contains the parameter text. If
		            		   // none does, the line and column stay 0.
		            		   for (int j=0;j<lines.length;j++)
		            		   {
		            		      if (null != lines[j])
		            		      {
		            		         int found = lines[j].indexOf(parameter);
		            		         
		            		         if (found >= 0)
		            		         {
		  			        	        lineNumber = startLineNumber + j;
		  			        	        
		  			        	        //out of the entire line, find the start of the parameter
		  			        	        operandsColumn = lines[j].indexOf(parameter);
		  			        	        break;
		  			             }
		   	            	  }
		            		   }
		            		   
		            		   String errorMessage = NLS.bind(S_ERROR_MESSAGE,R15_NAMES[i]);

	                            //Create a range location for where the error occurred using
	                            //the offset data from the scan
	                            HLASMSourceFileRangeLocation theLocation =
	                                                                     new HLASMSourceFileRangeLocation(instructionPosition,
	                                                                                                      lineNumber,
	                                                                                                      operandsColumn+index+1,
	                                                                                                      lineNumber,
	                                                                                                      operandsColumn+index+R15_NAMES[i].length());
		            		   
		            		    marker = new MarkerInformation(file, 
			                                                   this, 
				            		                           theLocation,
				            		                           errorMessage);
		            		    // One marker per statement, for the first name in R15_NAMES found.
		            		    break;
		            		}
	            		}
	            	 }
            	 }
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
			// Exact, case-sensitive match after trimming.
			if (S_CALLC_MACRO_NAME.equals(opcode.trim()))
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
