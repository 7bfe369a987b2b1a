package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.osgi.util.NLS;

/**
 * This class implements the HLASM migration rule that detects register instructions that need to
 * be converted for 64bit operations.
 */
public class ConvertRegisterInstructions implements ITPFHLAsmMigrationParserRule
{
    /**
     * Identifier returned by getID for the markers of this rule.
     */
    private static final String S_RULE_ID = "CVTREGa";
    
    /**
     * The description string of this rule.
     */
    private static final String S_RULE_DESCRIPTION = SixtyFourBitRulesResources.getString("ConvertRegisterInstructions.ruleDescription");
    
    /**
     * The description string associated with the fixes.
     */
    private static final String S_FIX_DESCRIPTION = SixtyFourBitRulesResources.getString("ConvertRegisterInstructions.fixDescription");       
        
    /**
     * The comparator used to search the sorted array of instructions.
     */
    private static final Comparator REGISTER_COMPARATOR = new InstructionPairComparator();
    
    /**
     * This array defines all of the register instructions that this
     * rule detects.
     * Notice the entries in the array are sorted.  This is because
     * a binary search will be performed on this array using a method of its 
     * own comparator.
     * 
     */
    private static final RegisterInstructionPair[] REG_INSTRUCTIONS = new RegisterInstructionPair[] {
    	new RegisterInstructionPair(
                "A", "AGF"),
    	new RegisterInstructionPair(
                "AHI", "AGHI"),
    	new RegisterInstructionPair(
                "AL", "ALGF"),
    	new RegisterInstructionPair(
                "ALR", "ALGR"),
    	new RegisterInstructionPair(
                "AR", "AGR"),
    	new RegisterInstructionPair(
                "BCT", "BCTG"),
    	new RegisterInstructionPair(
                "BCTR", "BCTGR"),
    	new RegisterInstructionPair(
                "BRCT", "BRCTG"),
    	new RegisterInstructionPair(
                "BXH", "BXHG"),
    	new RegisterInstructionPair(
                "BXLE", "BXLEG"),
    	new RegisterInstructionPair("C", "CGF", "CLGF"),
    	new RegisterInstructionPair(
                "CHI", "CGHI"),
    	new RegisterInstructionPair("CL", "CLGF"),
    	new RegisterInstructionPair(
                "CLR", "CLGR"),
    	new RegisterInstructionPair(
                "CR", "CGR"),
    	new RegisterInstructionPair("L", "LLGF"),
    	new RegisterInstructionPair(
                "LCR", "LCGR"),
    	new RegisterInstructionPair(
                "LH", "LGH"),
    	new RegisterInstructionPair(
                "LHI", "LGHI"),
    	new RegisterInstructionPair(
                "LNR", "LNGR"),
    	new RegisterInstructionPair(
                "LPR", "LPGR"),
    	new RegisterInstructionPair(
                "LR", "LGR"),
    	new RegisterInstructionPair(
                "LTR", "LTGR"),
    	new RegisterInstructionPair(
                "MHI", "MGHI"),
    	new RegisterInstructionPair(
                "NR", "NGR"),
    	new RegisterInstructionPair(
                "OR", "OGR"),
    	new RegisterInstructionPair("S", "SGF"),
    	new RegisterInstructionPair("SL", "SLGF"),
    	new RegisterInstructionPair(
                "SLA", "SLAG"),
    	new RegisterInstructionPair(
                "SLL", "SLLG"),
    	new RegisterInstructionPair(
                "SLR", "SLGR"),
    	new RegisterInstructionPair("SR", "SGR"),
    	new RegisterInstructionPair(
                "SRA", "SRAG"),
    	new RegisterInstructionPair(
                "SRL", "SRLG"),
    	new RegisterInstructionPair(
                "XR", "XGR")    	
    };
        
    //***** Overriden Methods Below *****//

    /**
     * {@inheritDoc}
     */
    @Override
    public String getID() {
        return S_RULE_ID;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getRuleDescription() {
        return S_RULE_DESCRIPTION;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getLanguageType() {
        return "HLASM";
    }

    /**
     * {@inheritDoc}
     */
    public boolean isFixable() {
        // Every opcode this rule matches has a replacement in REG_INSTRUCTIONS, so each marker it
        // creates carries an inline fix.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public int getErrorType() {
        return 2;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isDefinite() {
        // A listed opcode is always flagged; the operands are never examined before the conversion
        // is proposed.
        return true;
    }

    /**
     *  {@inheritDoc}
     *  
     * Implements logic detecting different instructions that need to
     * be converted when upgrading to 64bit.<br />
     * 
     * 1.)  Locate the matching OPCODE name in the instruction array and flag it as warning.<br />  
     * 2.)  Generate an inline replace type marker.
     */
    public RuleScanResult checkRule(
        ConnectionPath file,
        int instructionPositionIndex,
        int startLineNumber,
        int startColumn,
        int endLineNumber,
        int endCol,
        String indent,
        String opcode,
        String operands,
        String[] originalLines) {       
        
        MarkerInformation marker = null;

        // The search is only correct while REG_INSTRUCTIONS stays sorted by original instruction
        // in the same case-insensitive order the comparator uses. A new pair must be inserted in
        // order, e.g. LTR between LR and MHI. Lowercase opcodes such as lr find the uppercase
        // entry.
        int index = Arrays.binarySearch(REG_INSTRUCTIONS, opcode, REGISTER_COMPARATOR);

        if ( index >= 0) {
        	 // For a three-name pair such as C, the replacement offered is the second name, CGF.
        	 // The marker end column is inclusive, so LR starting at column 10 covers columns 10
        	 // to 11.
        	 RegisterInstructionPair match = REG_INSTRUCTIONS[index];
             //The marker covers only the opcode on the first line of the instruction.
             HLASMSourceFileRangeLocation opcodeLocation = new HLASMSourceFileRangeLocation(
                 instructionPositionIndex,
                 startLineNumber,
                 startColumn,
                 startLineNumber,
                 startColumn + opcode.length() - 1);
        
             //Describe the fix with the original and the replacement instruction.
             String fixDescription = NLS.bind(S_FIX_DESCRIPTION,match.getOriginalInstruction(), match.getReplacementInstruction());
        
             // The replacement text reaches the marker only through the persistable string of this
             // info.
             InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(fixDescription, match.getReplacementInstruction());

             // The resolution is given by class name, alongside the persisted fix info that it
             // reads.
             marker = new MarkerInformation(
                 file,
                 this,
                 opcodeLocation,
                 S_RULE_DESCRIPTION,
                 fixInfo.getPersistableString(),        
                 InlineReplaceResolultion.class.getName());
        }

        //The marker stays null when the opcode is not one of the listed instructions.
        RuleScanResult result = new RuleScanResult(marker);
        
        return result;
    }

    /**
     * {@inheritDoc} 
     * <p>
     * Implements a check for the instructions that this rule
     * can deal with.<br />
     * The opcode is checked against an array of known mnemonics.<br />
     * If a match is found this rule applies.  Otherwise it does not.
     * </p>
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands) {
        boolean match = false;
        
        // A null opcode never matches and skips the search.
        if (opcode != null) {
	        int index = Arrays.binarySearch(REG_INSTRUCTIONS, opcode, REGISTER_COMPARATOR);
	        
	        if (index >= 0) {
	            match = true;
                }
        }
        
        return match;
    }
}
