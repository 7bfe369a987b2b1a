package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.results.PJ32373cMigrationResolution;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.HashMap;
import java.util.Vector;

/**
 * Flags CSECT statements whose labels need migrating.
 *
 */
public class PJ32373c_FlagVariousCSECTStatements implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule {

    /** our rule id */
    private static final String S_RULE_ID = "PJ32373c";
    /**
     * Sizes the parallel fix arrays: slot 0 replaces the CSECT statement and slot 1 inserts the
     * GBLC statement.
     */
    private static final int NUM_FIXES_FOR_RULE = 2;

    /** our rule description */
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ32373c_FlagVariousCSECTStatements.ruleDescription"); //$NON-NLS-1$

    /** our default error message */
    private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ32373c_FlagVariousCSECTStatements.errorMessage"); //$NON-NLS-1$

    private static final String S_FIX_DESCRIPTION_CSECT = RulesResources.getString("PJ32373c_FlagVariousCSECTStatements.fixDescriptionCSECT"); //$NON-NLS-1$
    private static final String S_FIX_DESCRIPTION_GBLC = RulesResources.getString("PJ32373c_FlagVariousCSECTStatements.fixDescriptionGBLC"); //$NON-NLS-1$
    private static final String S_FIX_DESCRIPTION_SYSECT = RulesResources.getString("PJ32373c_FlagVariousCSECTStatements.fixDescriptionSYSECT"); //$NON-NLS-1$
    private static final String S_CSECT_OPCODE = "CSECT"; //$NON-NLS-1$
    private static final String S_CG2_LABEL = "&CG2"; //$NON-NLS-1$
    private static final String S_IS_LABEL = "$IS$"; //$NON-NLS-1$
    private static final String S_SYSECT_LABEL = "&SYSECT"; //$NON-NLS-1$
    private static final String S_SYSSTP_OPCODE = "&SYSSTYP"; //$NON-NLS-1$

    private static final String S_BGSECT_LABEL = "&BGSECT "; //$NON-NLS-1$
    private static final char CH_AMPERSAND = '&';

    private static final String S_MACRO_NAME = "MACRO"; //$NON-NLS-1$

    /**
     * Nine leading spaces put GBLC in column 10 and leave the label field blank.
     */
    private static final String S_GBLC_STATEMENT = "         GBLC &BGSECT"; //$NON-NLS-1$

    /**
     * stores label text (hashed by line number)
     * the labels are cleared when the file parse completes
     */
    private HashMap<Integer, String> labelForLine = new HashMap<Integer, String>();

    /**
     * ConnectionPath of the file we're currently processing (will be null at init)
     */
    private ConnectionPath curFile = null;


    /**
     * Set when the previous statement's opcode was MACRO, so the next statement is known to follow
     * it; reset at the end of each file.
     */
    private static boolean lastStatementWasMACRO = false;
    /**
     * End line of the statement after the first MACRO, plus one; this is where GBLC is inserted in
     * mac files. -1 means no MACRO has been seen.
     */
    private int lineAfterMacroNameStatement = -1;
    /**
     * Ensures only the first MACRO in a file sets lineAfterMacroNameStatement.
     */
    private boolean firstTime = true;

    /**
     * Keeps a CSECT statement until the file parse completes, so the decision can use every
     * recorded label and the MACRO position for the file.
     */
    class CSECTInstruction {
        String opcode;
        String operands;
        HLASMSourceFileRangeLocation location;
        String[] originalLines;

        public CSECTInstruction(String opcode,String operands,HLASMSourceFileRangeLocation location,String[] originalLines){
            this.opcode = opcode;
            this.operands = operands;
            this.location = location;
            this.originalLines = originalLines;
        }
    }

    private Vector<CSECTInstruction> csectInstructions = new Vector<CSECTInstruction>();


    /**
     * Check if a particular statement is a match
     * @param file the ConnectionPath that this will be parsed from
     * @param opcode - the opcode (usually the instruction's name) (may be null)
     * @param operands - all the operands collapsed into one string (may be null)
     * @return whether this is a match
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands){
        // Every statement must reach checkRule, not only CSECTs, because MACRO positions are
        // tracked there.
        return true;
    }

    /**
     * Records the position of MACRO statements and collects CSECT instructions
     * for processing once the file parse completes.
     * @param file the ConnectionPath that this will be parsed from
     * @param instructionPosition the offset from the beginning of the
     *        source file of where this instruction starts
     * @param startLineNumber the starting line of the instruction
     * @param startColumn - the starting column number of this range
     * @param endLineNumber the line number of the end of the instruction
     * @param endCol - the ending column number
     * @param indent
     * @param opcode - the opcode (usually the instruction's name) (may be null)
     * @param operands - all the operands collapsed into one string (may be null)
     * @param originalLines
     * @return always null; results are returned from fileParseCompleted
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition,
            int startLineNumber, int startColumn, int endLineNumber,
            int endCol, String indent, String opcode, String operands,
            String[] originalLines) {

        // The first file seen stays current until fileParseCompleted resets it to null.
        if(curFile ==null)
        {
            curFile = file;
        }

        // MACRO tracking runs before the extension check, so it happens for cpy files too.
        if (opcode != null && S_MACRO_NAME.equals(opcode)) {
            lastStatementWasMACRO = true;
        }
        else{
            if(lastStatementWasMACRO && firstTime){
                lineAfterMacroNameStatement = endLineNumber + 1;
                firstTime = false;
            }
            lastStatementWasMACRO = false;
        }

        // We won't track CSECT statement in cpy files...
        //
        String fileExtension = "";
        if(file != null){
            fileExtension = file.getFileExtension();
        }
        // A null extension is skipped like cpy; a null file gives "" and is still processed. This
        // comparison is case-sensitive, unlike the mac check.
        if(fileExtension == null || "cpy".equals(fileExtension)){ //$NON-NLS-1$
            return null;
        }

        // Only an opcode that is exactly "CSECT" is collected; a CSECT with null operands is
        // ignored.
        if(opcode == null || operands == null || !S_CSECT_OPCODE.equals(opcode))
        {
            return null;
        }

        csectInstructions.add(new CSECTInstruction(opcode,operands, new HLASMSourceFileRangeLocation(instructionPosition,
                startLineNumber,
                startColumn,
                endLineNumber,
                endCol),originalLines));

        return null;
    }

    /**
     * Stores the label text for the given line.
     *
     * @param labelText the text of the label
     * @param lineNumber - the line number it's on
     * @return always null; results are returned from fileParseCompleted
     */
    public RuleScanResult checkLabel(String labelText, int lineNumber)
    {
        // Keyed by line, so a later label on the same line replaces the earlier one. CSECTs look
        // up the label on their start line.
        labelForLine.put(new Integer(lineNumber), labelText);
        return null;
    }

    // return if the curFile extension is 'mac'
    //
    private boolean isMacFileExtension(ConnectionPath file){

        boolean result = false;
        String fileExtension = "";

        if(file != null){
            fileExtension = file.getFileExtension();
        }

        // The mac extension is matched regardless of case.
        if(fileExtension != null && "mac".equalsIgnoreCase(fileExtension)){ //$NON-NLS-1$
            result = true;
        }

        return result;
    }

    // return if the CSECT statement is an error with label &SYSECT.
    // only applies to mac files.
    //
    private boolean isCSECTASYSECTError(CSECTInstruction instr, boolean isMacFile){
        boolean isError = false;

        // The &SYSECT case exists only for mac files; the label is trimmed before comparison.
        if(instr != null && instr.location != null && isMacFile)
        {
            int startLineNumber = instr.location.getStartLineNumber();
            String label = labelForLine.get(Integer.valueOf(startLineNumber));
            if(label != null)
            {
                label = label.trim();
                if(S_SYSECT_LABEL.equals(label))
                {
                    isError = true;
                }
            }
        }
        return isError;
    }

   // return if the CSECT statement is an error other than the &SYSECT case.
   // an unlabelled CSECT is always an error.
   //
   private boolean isCSECTAnErrorExcludingSYSECT(CSECTInstruction instr, boolean isMacFile){
       boolean isError = false;

       // Non-mac files flag &CG2, or any label without '&' except $IS$. Mac files flag &CG2, $IS$,
       // or any label without '&'. Other '&' labels, including &SYSECT, pass here.
       if(instr != null && instr.location != null)
       {
           int startLineNumber = instr.location.getStartLineNumber();
           String label = labelForLine.get(Integer.valueOf(startLineNumber));
           // An unlabelled CSECT is flagged in both file types.
           if(label == null)
           {
               isError = true;
           }
           else
           {
               label = label.trim();
               if(!isMacFile){
                   if(S_CG2_LABEL.equals(label) || (!S_IS_LABEL.equals(label) && label.indexOf(CH_AMPERSAND) < 0))
                   {
                       isError = true;
                   }
               }
               else{
                   if(S_CG2_LABEL.equals(label) || S_IS_LABEL.equals(label) || label.indexOf(CH_AMPERSAND) < 0) // mac file will allow SYSECT...
                   {
                       isError = true;
                   }
               }
           }
       }
       return isError;
   }


    /**
     * Builds the markers for the collected CSECT instructions once the file parse completes
     * @return RuleScanResult - the marker information.  If the result is null
     * then no marker information is present
     */
    public RuleScanResult fileParseCompleted()
    {
        RuleScanResult ret = null;

        // now process the vector
        Vector<MarkerInformation> markers = new Vector<MarkerInformation>();

        // Labels and state are still cleared below when nothing was collected.
        if(csectInstructions != null && csectInstructions.size()>0)
        {
            // store if the file extension is 'mac'
            //
            boolean isMacFile = isMacFileExtension(curFile);

            for(int i=0;i<csectInstructions.size();i++)
            {
                CSECTInstruction curInstr = csectInstructions.elementAt(i);
                if(curInstr != null)
                {
                    // Both checks can be true for &SYSECT-free labels only; the else-if gives the
                    // &SYSECT fix priority, so each CSECT gets at most one marker.
                    boolean isSYSECTError = isCSECTASYSECTError(curInstr, isMacFile);
                    boolean isErrorExcludingSYSECT = isCSECTAnErrorExcludingSYSECT(curInstr, isMacFile);

                    if(isSYSECTError)
                    {
                        HLASMSourceFileRangeLocation curLoc =  curInstr.location;
                        // Starting at column 1 makes the replacement cover the label field as well
                        // as the opcode and operands.
                        HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation( curLoc.getInstructionPosition(),
                                curLoc.getStartLineNumber(),
                                1,
                                curLoc.getEndLineNumber(),
                                curLoc.getEndColumnNumber());

                        // Gives "&SYSECT  &SYSSTYP", with two spaces between the label and the
                        // opcode.
                        String fixedInstruction = S_SYSECT_LABEL + "  " + S_SYSSTP_OPCODE;
                        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION_SYSECT, fixedInstruction);
                        markers.add(new MarkerInformation(curFile, this,location,S_ERROR_MESSAGE, fixInfo.getPersistableString(),
                                InlineReplaceResolultion.class.getName()));
                    }
                    else if(isErrorExcludingSYSECT)
                    {
                        String[] fixTexts = new String[NUM_FIXES_FOR_RULE];
                        String[] fixDescriptions = new String[NUM_FIXES_FOR_RULE];
                        SourceFileRangeLocation[] fixLocations = new SourceFileRangeLocation[NUM_FIXES_FOR_RULE];
                        boolean[] fixIsAdditionalLine = new boolean[NUM_FIXES_FOR_RULE];


                        // Rebuilds the statement as an &BGSECT CSECT with no operands, keeping the
                        // remarks from the original lines; the result can span several lines.
                        String[] fixedText = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(S_BGSECT_LABEL, S_CSECT_OPCODE, new String[0], 
                                                                          TPFHLASMRemarkParser.fetchRemarks(curInstr.originalLines));
                        // build the fix string
                        //
                        StringBuffer buf = new StringBuffer();
                        // Lines are joined with CRLF into one replacement string.
                        for(int j=0;j<fixedText.length;j++){
                            if(j>0)
                            {
                                buf.append("\r\n");
                            }
                            buf.append(fixedText[j]);
                        }

                        fixTexts[0] = buf.toString();
                        fixDescriptions[0] = S_FIX_DESCRIPTION_CSECT;
                        HLASMSourceFileRangeLocation curLoc =  curInstr.location;
                        fixLocations[0] = new HLASMSourceFileRangeLocation( curLoc.getInstructionPosition(),
                                                                                    curLoc.getStartLineNumber(),
                                                                                    1,
                                                                                    curLoc.getEndLineNumber(),
                                                                                    curLoc.getEndColumnNumber());
                        fixIsAdditionalLine[0] = false;


                        fixTexts[1] = S_GBLC_STATEMENT;
                        fixDescriptions[1] = S_FIX_DESCRIPTION_GBLC;
                        int insertLineFixLocation = 1;
                        if(isMacFile){
                            insertLineFixLocation = lineAfterMacroNameStatement;
                        }

                        // An insertion point, not a range, so the columns and end line are zero;
                        // fixIsAdditionalLine[1] marks it as a new line.
                        fixLocations[1] = new HLASMSourceFileRangeLocation(curLoc.getInstructionPosition(), insertLineFixLocation, 0, 0, 0);
                        fixIsAdditionalLine[1] = true;
                        PJ32373cMigrationResolution resolution = new PJ32373cMigrationResolution(fixDescriptions, fixTexts, fixLocations, fixIsAdditionalLine);
                        // The marker is anchored on the CSECT statement, and both fixes travel in
                        // the resolution.
                        markers.add(new MarkerInformation(curFile,
                                                           this,
                                                           fixLocations[0],
                                                           S_ERROR_MESSAGE,
                                                           resolution.getPersistentString(),
                                                           PJ32373cMigrationResolution.class.getName()));
                    }
                }
            }
        }

        // All per-file state must be reset here, whether or not markers were produced, so the next
        // file starts with no CSECTs, labels, file or MACRO position.
        csectInstructions.clear();

        // clear the labels (for memory)
        labelForLine.clear();
        curFile = null;
        lastStatementWasMACRO = false;
        lineAfterMacroNameStatement = -1;
        firstTime = true;

        // Returns null when no CSECT was flagged.
        if(markers.size()>0)
        {
            MarkerInformation[] markersArray = new MarkerInformation[markers.size()];
            markersArray = markers.toArray(markersArray);
            ret = new RuleScanResult(markersArray);
        }

        // if you don't have any yet, return null
        return ret;
    }

    /**
     * Return something that uniquely defines this rule.
     * @return the unique ID
     */
    @Override
    public String getID()
    {
        return S_RULE_ID;
    }

    /**
     * Return the description of this rule.
     * @return the rule description
     */
    @Override
    public String getRuleDescription()
    {
        return S_RULE_DESCRIPTION;
    }

    /**
     * Return the language type for this rule.
     * @return the language as a string
     */
    public String getLanguageType()
    {
        return "HLASM";
    }

    /**
     * Whether this rule is fixable.
     * @return whether this is fixable
     */
    public boolean isFixable()
    {
        return true;
    }

    /** the error type
     * @return the error type
     */
    public int getErrorType()
    {
        return 1;
    }

    /**
     * Whether this is a definite rule, or just a potential problem
     * @return whether this is definite
     */
    public boolean isDefinite()
    {
        return true;
    }

}
