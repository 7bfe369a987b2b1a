/*
 * Flags TMSPC instructions, matched ignoring case, whose function name cannot be derived or whose
 * function declaration cannot be located. Depending on a preference, the declaration is looked up
 * either by a remote index search or by a project search. The parser reports labels through
 * checkLabel, and the most recent label and its line are kept in shared fields that checkRule
 * passes to the name lookup. A label therefore has to be reported before the TMSPC that follows
 * it, and fileParseCompleted clears those fields so no label carries into the next file.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.preferences.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.migration.util.RISResultForPJ29640mn;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;

import org.eclipse.osgi.util.NLS;

/**
 * Flags TMSPC macro calls whose function name is missing or whose function declaration cannot be found.
 */
public class PJ29640nTMSPCNoFunctionHLAsmParserRule implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
    public static final String S_RULE_ID = "PJ29640n";   
    
    public static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("PJ29640nTMSPCNoFunctionHLAsmParserRule.ruleDescription");   
    public static final String S_ERROR_MESSAGE_FUNCTION_DECLARATION_NOT_FOUND = 
        RulesResources.getString("PJ29640nTMSPCNoFunctionHLAsmParserRule.errorMessageFunctionNotFound");       
    public static final String S_ERROR_MESSAGE_NO_FUNCTION_NAME = 
        RulesResources.getString("PJ29640nTMSPCNoFunctionHLAsmParserRule.errorMessageFunctionNameNotFound");      
    
    /**
     * Will store the last label stored from a call to checkLabel().  It will be re-initialized to null after the end 
     * of parsing the file.
     */
    String lastLabel = null;
    /**
     * Will store the line number that contains the last label stored from a call to checkLabel().  It will be re-initialized
     *  to -1 after the end of parsing the file.
     */
    int lastLabelLine = -1;
    
    public PJ29640nTMSPCNoFunctionHLAsmParserRule() 
    { 
        super(); 
    } 
    
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
	    boolean match = false;
	    // The comparison ignores case, so tmspc and Tmspc match as well; a null opcode never
	    // matches.
	    if (opcode != null && "TMSPC".compareToIgnoreCase(opcode) == 0)
	    {
	        match = true;
	    }
		return match;
	}

    public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, 
            String indent, String opcode, String operands, String[] originalLines)
    {
        MarkerInformation marker = null;
        String errorMessage = null; 
        if (opcode != null && "TMSPC".compareToIgnoreCase(opcode) == 0)
        {
            // The name is derived from the operands together with the last label seen and its line
            // number, which is whatever checkLabel last stored while scanning this file.
            String functionName = PJ29640mTMSPCtoPRLGCHLAsmParserRule.getFunctionName(startLineNumber, operands, lastLabelLine, lastLabel);

            if (functionName != null && functionName.length() > 0)
            {
                CPPNamedTypeNode functionDeclaration = null;
                
                // The preference is read on each TMSPC, so a change takes effect for the next
                // instruction scanned.
                boolean useRIS = PropertyAndPreferenceAccessor.isUseRISForPJ29640mnSelected();
                if (useRIS)
                {
                    // if the use RIS boolean is selected - we need to use RIS (Remote Index search) to find the declaration of this 
                    // function

                    RISResultForPJ29640mn result = FindFunctionDeclarationUtility.getFunctionDeclarationRemoteIndexSearch(functionName, file);
                    // A null remote result leaves functionDeclaration null, so the instruction is
                    // flagged as not found.
                    if (result != null)
                    {
                        functionDeclaration = result.getFunctionDeclaration();
                        // The remote search can return a message alongside a declaration; that
                        // message is attached to the result as an error further down, independent
                        // of whether a marker is created.
                        errorMessage = result.getMessage();
                    }
                }
                else
                {
                    // the use RIS boolean was not selected - search the project for the declaration of this function

                    functionDeclaration = FindFunctionDeclarationUtility.getFunctionDeclaration(functionName, file);                                        
                }

                if (functionDeclaration == null)
                {
                    String errorMsg = NLS.bind(S_ERROR_MESSAGE_FUNCTION_DECLARATION_NOT_FOUND, functionName);
                    // The marker covers only the opcode on the first line: for startColumn 10 the
                    // range ends at 10 + 5 - 1 = 14, the five columns of TMSPC, however far the
                    // operands extend.
                    HLASMSourceFileRangeLocation instructionLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, 
                           startLineNumber, startColumn, startLineNumber, startColumn + "TMSPC".length() - 1);
                    marker = new MarkerInformation(file, this, instructionLocation, errorMsg);
                }
            }
            else
            {
                // Reached when the derived name is null or empty; the same opcode-only range is
                // used, with a message that takes no function name.
                HLASMSourceFileRangeLocation instructionLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, 
                       startLineNumber, startColumn, startLineNumber, startColumn + "TMSPC".length() - 1);
                marker = new MarkerInformation(file, this, instructionLocation, S_ERROR_MESSAGE_NO_FUNCTION_NAME);                
            }
        }
        
        // A result object is returned even when marker is null, and it may carry only the remote
        // search message.
        RuleScanResult result = new RuleScanResult(marker);
        if (errorMessage != null)
        {
            result.setErrors(new String[]{errorMessage});
        }        
        return result;
    }
    
	public RuleScanResult checkLabel(String labelText, int lineNumber)
	{
	    lastLabel = labelText;
	    // Only the latest label is kept; each new label overwrites the previous one and its line.
	    lastLabelLine = lineNumber;
	    return null;
	}

	public RuleScanResult fileParseCompleted()
	{
	    lastLabel = null;
        // -1 marks that no label has been seen in the next file.
        lastLabelLine = -1;	    
		return null;
	}

	@Override
	public String getID()
	{
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType()
	{
		return "HLASM";
	}

	public boolean isFixable()
	{
		return false;
	}

	public boolean isDefinite()
	{
		return false;
	}
	
    public int getErrorType()
    {
        return 1;
    }	
}
