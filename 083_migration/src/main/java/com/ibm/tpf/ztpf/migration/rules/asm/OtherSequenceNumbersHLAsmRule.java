package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmSequenceNumberCheckingRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.SequenceNumberResolutionPlaceHolder;

/**
 * The rule, called OtherSequenceNumbersHLAsmRule, flags
 * HLASM source files that use sequence numbers.
 * 
 */
public class OtherSequenceNumbersHLAsmRule implements ITPFHLAsmSequenceNumberCheckingRule
{
    public static final String S_RULE_ID = "OTRSEQNa";
    public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherSequenceNumbersHLAsmRule.ruleDescription");   //$NON-NLS-1$
    public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherSequenceNumbersHLAsmRule.errorMessage"); //$NON-NLS-1$
    
    
   /**
    * This rule never matches individual statements.
    *
    */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        // Because this always returns false, statement scanning never produces a result from this
        // rule. Files are reported only through flagFileAsSequenced.
        return false;
    }

    /**
     * Not used by this rule; files are flagged through flagFileAsSequenced.
     *
     * @return null
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
    		                        int startColumn, int endLineNumber, int endCol, String indent, String opcode,
    		                        String operands, String[] originalLines)
    {
        // Since isMatch never matches, no caller that follows the isMatch contract reaches this.
        return null;
    }
    
    /**
     * Flag the incoming file if it uses sequence numbers.
     *
     * @param file the current file           
     * 
     * @return a rule scan result containing the information specific to the result
     */
    public RuleScanResult flagFileAsSequenced(ConnectionPath file)
    {
    	// set the source location to the start of the file 
        SourceFileRangeLocation sl = new SourceFileRangeLocation(1,1,1,1);
        
        /*
         * The sequence number resolution place holder is used as the resolution
         * generator for this marker.
         */
        MarkerInformation mi = new MarkerInformation(file,
	                                                 this,
	                                                 sl,
	                                                 S_ERROR_MESSAGE,
	                                                 "",
		                                             SequenceNumberResolutionPlaceHolder.class.getName());

	    // The resolution data string is empty. Only the placeholder class name ties the marker to
	    // a resolution, which is how isFixable can return true without inline replacement data.
	    // The location 1,1,1,1 marks the file as a whole rather than any single statement.
	    return new RuleScanResult(mi);
    }

   /**
    * @return the id of this rule
    */
    public String getID()
    {
        return S_RULE_ID;
    }

    /**
     * @return A description of the work completed by this rule.
     */
    public String getRuleDescription()
    {
        return S_RULE_DESCRIPTION;
    }

    /**
     * Returns the language type this rule applies to.
     *
     * @return the language type 
     */
    public String getLanguageType()
    {
        return "HLASM"; //$NON-NLS-1$
    }

    /**
     * This rule is fixable.
     *
     * @return see brief description
     */
    public boolean isFixable()
    {
        // The fix is supplied through the SequenceNumberResolutionPlaceHolder named on the marker,
        // not by this class.
        return true;
    }

    /**
     * Method getErrorType
     *
     * @return int
     */
    public int getErrorType()
    {
        return 1;
    }

    /**
     * Method isDefinite
     *
     * @return boolean
     */
    public boolean isDefinite()
    {
        return true;
    }
}
