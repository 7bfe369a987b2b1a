/*
 * Flags TPFDF database macro calls in HLASM source (opcodes ACPDB, TPFDB, DBCLS, DBCPY, DBFRL,
 * DBDEF, DBOPN, DBTAB and DFDLI) and attaches an automatic correction to each flagged instruction.
 * The parser calls isMatch to pick instructions, checkLabel to record each line's label, checkRule
 * to build at most one marker per instruction, and fileParseCompleted to clear the recorded labels
 * between files. A correction either replaces the whole instruction with a rebuilt DBxxx macro
 * that keeps the original remarks, or removes the instruction's lines. Operand analysis and the
 * rewritten operand lists come from OTRDBCHxRulesUtility; this class only chooses the case and
 * packages the marker.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.util.OTRDBCHxRulesUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLineResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLinesResolultion;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRuleQuickFixOnly;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Domian OTRDBCH: CONVERTING TPFDF FROM FLEXIBLE TO QUICFFILE
 * Rule b: If ACPDB / TPFDB / DBCLS, DBCPY, DBFRL, DBDEF, DBOPN, DBTAB or DFDLI macro is found in the source files,
 *   flag it as error with automatic code correction. 
 */
public class OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF  implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule, ISourceScanRuleQuickFixOnly
{
    //
    // rule ID
    //
    private static final String S_RULE_ID = "OTRDBCHb";

    //
    // rule description
    //
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.ruleDescription"); //$NON-NLS-1$

    //
    // fixable error messages and fix descriptions
    //

    /**
     * fixable DBADD macro error message
     */
    private static final String S_ERROR_MESSAGE_ACPDB_ADD = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.errorMessageACPDB_ADD"); //$NON-NLS-1$

    /**
     * fixable DBADD macro fix description
     */
    private static final String S_FIX_DESCRIPTION_ACPDB_ADD = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.fixDescriptionACPDB_ADD"); //$NON-NLS-1$

    /**
     * fixable DBADDRESS macro error message
     */
    private static final String S_ERROR_MESSAGE_ACPDB_ADDRESS = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.errorMessageACPDB_ADDRESS"); //$NON-NLS-1$

    /**
     * fixable DBADDRESS macro error fix description
     */
    private static final String S_FIX_DESCRIPTION_ACPDB_ADDRESS = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.fixDescriptionACPDB_ADDRESS"); //$NON-NLS-1$

    /**
     * fixable DBCLS macro error message
     */
    private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_CLOSE_DBCLS = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.errorMessageACPDB_TPFDB_CLOSE_DBCLS"); //$NON-NLS-1$

    /**
     * fixable DBCLS macro error fix description
     */
    private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_CLOSE_DBCLS = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.fixDescriptionACPDB_TPFDB_CLOSE_DBCLS"); //$NON-NLS-1$

    /**
     * fixable DBCPY macro error message
     */
    private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_COPY_DBCPY = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.errorMessageACPDB_TPFDB_COPY_DBCPY"); //$NON-NLS-1$

    /**
     * fixable DBCPY macro error fix description
     */
    private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_COPY_DBCPY = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.fixDescriptionACPDB_TPFDB_COPY_DBCPY"); //$NON-NLS-1$

    /**
     * fixable DBFRL macro error message
     */
    private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_FREELVL_DBFRL = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.errorMessageACPDB_TPFDB_FREELVL_DBFRL"); //$NON-NLS-1$

    /**
     * fixable DBFRL macro error fix description
     */
    private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_FREELVL_DBFRL = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.fixDescriptionACPDB_TPFDB_FREELVL_DBFRL"); //$NON-NLS-1$

    /**
     * fixable DBDEF macro error message
     */
    private static final String S_ERROR_MESSAGE_DBDEF = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.errorMessageDBDEF"); //$NON-NLS-1$

    /**
     * fixable DBDEF macro fix description
     */
    private static final String S_FIX_DESCRIPTION_DBDEF = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.fixDescriptionDBDEF"); //$NON-NLS-1$

    /**
     * fixable DBOPN macro error message
     */
    private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_OPEN_DBOPN = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.errorMessageACPDB_TPFDB_OPEN_DBOPN"); //$NON-NLS-1$

    /**
     * fixable DBOPN macro fix description
     */
    private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_OPEN_DBOPN = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.fixDescriptionACPDB_TPFDB_OPEN_DBOPN"); //$NON-NLS-1$

    /**
     * fixable DBTAB macro error message
     */
    private static final String S_ERROR_MESSAGE_DBTAB = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.errorMessageDBTAB"); //$NON-NLS-1$

    /**
     * fixable DBTAB macro fix description
     */
    private static final String S_FIX_DESCRIPTION_DBTAB = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.fixDescriptionDBTAB"); //$NON-NLS-1$

    /**
     * fixable DFDLI macro error message
     */
    private static final String S_ERROR_MESSAGE_DFDLI = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.errorMessageDFDLI"); //$NON-NLS-1$

    /**
     * fixable DFDLI macro fix description
     */
    private static final String S_FIX_DESCRIPTION_DFDLI = RulesResources.getString("OTRDBCHb_FlagTPFDFMacrosWithQuickFix_TPFDF.fixDescriptionDFDLI"); //$NON-NLS-1$

    /**
     * Label text keyed by source line number, filled by checkLabel and read by checkRule with the
     * instruction's start line, so a label must be reported before the instruction on that line is
     * checked. The map lives on the instance and is only emptied by fileParseCompleted.
     */
    private HashMap<Integer, String> labelForLine = new HashMap<Integer, String>();

    /**
     * Utility method to get DBCLS / DBCPY / DBOPN marker
     * @param file
     * @param spaces
     * @param newOperands the valid operands in DBxxx syntax
     * @param instructionPosition
     * @param startLineNumber
     * @param startColumn
     * @param endLineNumber
     * @param endColumn
     * @param originalLines
     * @param fixedMacroName valid macro name "DBxxx"
     * @param fixDescription 
     * @param errorMessage
     * @return marker
     */
    private MarkerInformation getACPDB_TPFDB_DBxxx_MacroMarker(ConnectionPath file, String spaces, String[] newOperands, int instructionPosition, int startLineNumber, int startColumn, int endLineNumber, int endColumn, String[] originalLines, String fixedMacroName, String fixDescription, String errorMessage) {
        // Rebuilds the instruction under the fixed macro name with the corrected operands,
        // reattaching the remarks taken from the original lines; the leading spaces derived from
        // the label are passed through to the builder.
        InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(fixDescription, TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(spaces, fixedMacroName, newOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines)));
        // The range starts at column 1 rather than startColumn, so the replacement covers the
        // whole first line, label field included, up to endColumn on the end line.
        return new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, endColumn),
                                                         errorMessage,
                                                         resolution.getPersistableString(), InlineReplaceResolultion.class.getName());
    }

    /**
     * Utility method to get DBFRL marker
     * @param file
     * @param instructionPosition
     * @param startLineNumber
     * @param startColumn
     * @param endLineNumber
     * @param endColumn
     * @param originalLines
     * @return marker
     */
    private MarkerInformation getACPDB_TPFDB_FREELVL_DBFRLMacroMarker(ConnectionPath file, int instructionPosition, int startLineNumber, int startColumn, int endLineNumber, int endColumn, String[] originalLines) {
        // The range starts at column 1 so the removal covers entire lines, not just the opcode and
        // operands.
        HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, endColumn);
        if (originalLines != null) {
            location.setEndLineNumber(startLineNumber + originalLines.length - 1);

            String lastLine = originalLines[originalLines.length - 1];
            if (lastLine != null) {
            	// Ends the range at the last character of the last original line so the whole line
            	// is removed.
            	location.setEndColumnNumber(originalLines[originalLines.length - 1].length());
            }
        }

        // The removal fix carries only its description; no replacement text is needed.
        RemoveLineResolutionInfo resolution = new RemoveLineResolutionInfo(S_FIX_DESCRIPTION_ACPDB_TPFDB_FREELVL_DBFRL, false);
        return new MarkerInformation(file, this, location, S_ERROR_MESSAGE_ACPDB_TPFDB_FREELVL_DBFRL,
                                                         resolution.getPersistableString(), RemoveLinesResolultion.class.getName());
    }
    
    // @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber, int startColumn, int endLineNumber, int endColumn, String indent, String opcode, String operands, String[] originalLines)
    {
        // Stays null unless one case below matches, in which case checkRule returns null instead
        // of a result.
        MarkerInformation marker = null;
        // Both opcode and operands must be present; a macro with no operands is never flagged
        // here, not even DFDLI.
        if (opcode != null && operands != null) {
            // The original lines are needed both for remarks and for the end column, so an empty
            // array ends the check.
            if (originalLines != null && originalLines.length > 0)
            {
                // The operand string is split into separate operands once, and every utility check
                // below works on that array.
                String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);

                if (separatedOperands != null && separatedOperands.length > 0) {

                    // Uses the label recorded for this instruction's first line to get the leading
                    // spaces for the rebuilt instruction, so that checkLabel's entry for the line
                    // takes effect in the fix.
                    String spaces = OTRDBCHxRulesUtility.getLeadingSpaces(labelForLine.get(startLineNumber));

                    // Falls back to the parser's end column only when the last original line is
                    // null; otherwise the range ends at that line's full length, which also covers
                    // any trailing remarks.
                    int endCol = endColumn;
                    String lastLine = originalLines[originalLines.length - 1];
                    if (lastLine != null) {
                    	endCol = lastLine.length();
                    }

                    // ACPDB analysis for macros which has fixable for ACPDB amd TPFDB macro
                    boolean isACPDBMacro = "ACPDB".equalsIgnoreCase(opcode);
                    boolean isTPFDBMacro = "TPFDB".equalsIgnoreCase(opcode);
                    // ACPDB and TPFDB share one path that tries several macro forms in turn; every
                    // other opcode matched by isMatch is handled by the plain opcode switch in the
                    // else branch.
                    if (isACPDBMacro || isTPFDBMacro) {

                    	// Set by the first matching form so later checks are skipped, which makes
                    	// the order of checks the priority: ADD, ADDRESS (ACPDB only), then CLOSE,
                    	// COPY, FREELVL, OPEN.
                    	boolean resultFound = false;
                    	String[] newOperands = null;

                    	// The ADD and ADDRESS forms are tried only for ACPDB; TPFDB goes straight
                    	// to the shared checks below.
                    	if (isACPDBMacro) {
                            // check ACPDB,ADD
                            newOperands = OTRDBCHxRulesUtility.isACPDB_ADDMacroForOTRDBCHb(separatedOperands);
                    		// A non-null array means the operands match the ADD form and holds the
                    		// operands for the replacement DBADD macro.
                    		if (newOperands != null) {
                                resultFound = true;
                                InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION_ACPDB_ADD, TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(spaces, "DBADD", newOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines)));
                                marker = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, endCol),
                                                               S_ERROR_MESSAGE_ACPDB_ADD,
                                                               resolution.getPersistableString(), InlineReplaceResolultion.class.getName());
                    		}

                    		// check ACPDB,ADDRESS
                    		if (!resultFound) {
                    			// For the ADDRESS form the utility returns the shared operands
                    			// followed by two trailing entries, one for the BEGORD and one for
                    			// the ENDORD instruction.
                    			newOperands = OTRDBCHxRulesUtility.isACPDB_ADDRESSMacroForOTRDBCHb(separatedOperands);
                    			if (newOperands != null) {

                    				// With fewer than two entries no marker is built and
                    				// resultFound stays false, so the CLOSE, COPY, FREELVL and
                    				// OPEN checks still run.
                    				int newOperandsLength = newOperands.length;
                    				if (newOperandsLength >= 2) { // at least 2 entries
                    					// The last two entries are taken before the array is
                    					// trimmed below.
                    					String BEGORDParameter = newOperands[newOperandsLength - 2];
                    					String ENDORDParameter = newOperands[newOperandsLength - 1];

                    					// Drops the final entry and leaves a slot at the end for
                    					// one order parameter. For [A, B, X, Y] the copy is [A, B,
                    					// X]; its last slot becomes X for the first DBADR and then
                    					// Y for the second. With exactly two entries the copy is a
                    					// single slot holding each parameter in turn.
                    					String[] actualNewOperands = Arrays.copyOf(newOperands, newOperandsLength - 1);

                    					if (BEGORDParameter != null && ENDORDParameter != null && actualNewOperands != null) {

                    						// The first DBADR carries the BEGORD parameter in the
                    						// last operand slot.
                    						actualNewOperands[actualNewOperands.length - 1] = BEGORDParameter;

                    						// The first instruction gets the label-derived leading
                    						// spaces and the original remarks.
                    						String[] BEGORDInstruction = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(spaces,
                    																	                                                  "DBADR",
                    																	                                                  actualNewOperands,
                    																	                                                  TPFHLASMRemarkParser.fetchRemarks(originalLines));

                    						// The same array is reused for the second instruction
                    						// by overwriting only the last slot; the first
                    						// instruction has already been built by this point.
                    						actualNewOperands[actualNewOperands.length - 1] = ENDORDParameter;

                    						// The second DBADR uses a fixed run of blanks instead
                    						// of the label-derived spaces, so only the first
                    						// rebuilt instruction reflects the line's label. It
                    						// gets the same remarks as the first.
                    						String[] ENDORDInstruction = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks("         ",
                    																			                                      "DBADR",
                    																			                                      actualNewOperands,
                    																			                                      TPFHLASMRemarkParser.fetchRemarks(originalLines));

                    						// Joins both instruction line arrays, first then
                    						// second, so a single inline replacement swaps the
                    						// original macro for two DBADR macros.
                    						String[] fullReplacement = new String[BEGORDInstruction.length + ENDORDInstruction.length];
                    						System.arraycopy(BEGORDInstruction, 0, fullReplacement, 0, BEGORDInstruction.length);
                    						System.arraycopy(ENDORDInstruction, 0, fullReplacement, BEGORDInstruction.length, ENDORDInstruction.length);

                    						InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION_ACPDB_ADDRESS, fullReplacement);
                    						// The range covers the whole original instruction from
                    						// column 1 to the end of its last line, which the
                    						// two-instruction replacement takes over.
                    						marker = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, endCol),
                    								                       S_ERROR_MESSAGE_ACPDB_ADDRESS,
                    								                       resolution.getPersistableString(), InlineReplaceResolultion.class.getName());

                    						// Only set once a marker exists; if either order
                    						// parameter is null the later checks still run.
                    						resultFound = true;
                    					}
                    				}
                    			}
                    		}
                    	}

                    	// check DBCLS
                    	if (!resultFound) {
							// False selects the ACPDB/TPFDB form of the CLOSE check; the DBCLS
							// branch below calls the same utility with true. This case builds its
							// marker inline, but the result matches what
							// getACPDB_TPFDB_DBxxx_MacroMarker would return.
							newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_CLOSE_DBCLSMacroForOTRDBCHb(separatedOperands, false);
							if (newOperands != null) {
                                InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION_ACPDB_TPFDB_CLOSE_DBCLS, TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(spaces, "DBCLS", newOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines)));
                                marker = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, endCol),
					                                           S_ERROR_MESSAGE_ACPDB_TPFDB_CLOSE_DBCLS,
					                                           resolution.getPersistableString(), InlineReplaceResolultion.class.getName());
					            resultFound = true;
							}
                    	}

                    	// check DBCPY
                       	if (!resultFound) {
                            // Same pattern as CLOSE: false for the ACPDB/TPFDB form, with a
                            // non-null array holding the DBCPY operands.
                            newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_COPY_DBCPYMacroForOTRDBCHb(separatedOperands, false);
					    			
                            if (newOperands != null) {
					    			
                                marker = getACPDB_TPFDB_DBxxx_MacroMarker(file, spaces, newOperands, instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, originalLines,
                                						                  "DBCPY", S_FIX_DESCRIPTION_ACPDB_TPFDB_COPY_DBCPY, S_ERROR_MESSAGE_ACPDB_TPFDB_COPY_DBCPY);
					            resultFound = true;
                            }
                    	}
					
                    	// check DBFRL
                    	if (!resultFound) {
                            // The FREELVL form yields only a yes or no, because its fix deletes
                            // the instruction instead of rewriting it.
                            boolean isError = OTRDBCHxRulesUtility.isACPDB_TPFDB_FREELVL_DBFRLMacroForOTRDBCHb(separatedOperands, false);
                            if (isError) {
                            	marker = getACPDB_TPFDB_FREELVL_DBFRLMacroMarker(file, instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, originalLines);
                            	resultFound = true;
                            }
                    	}
					
                    	// check DBOPN
                    	if (!resultFound) {
                    		// OPEN is the last form tried; if nothing matched up to here, marker
                    		// stays null for this ACPDB or TPFDB instruction.
                    		newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_OPEN_DBOPNMacroForOTRDBCHb(separatedOperands, false);
					    			
                            if (newOperands != null) {
                            	marker = getACPDB_TPFDB_DBxxx_MacroMarker(file, spaces, newOperands, instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, originalLines,
                            							                  "DBOPN", S_FIX_DESCRIPTION_ACPDB_TPFDB_OPEN_DBOPN, S_ERROR_MESSAGE_ACPDB_TPFDB_OPEN_DBOPN);
                            	resultFound = true;
                            }
                    	}
                    }
                    else {
                        // DBxxx and DFDLI macro analysis

                    	// check DBCLS
                    	if ("DBCLS".equalsIgnoreCase(opcode)) {

                            // True selects the check for an existing DBCLS call; a non-null array
                            // means its operands need rewriting and holds the corrected ones.
                            String[] newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_CLOSE_DBCLSMacroForOTRDBCHb(separatedOperands, true);
                            if (newOperands != null) {

                                marker = getACPDB_TPFDB_DBxxx_MacroMarker(file, spaces, newOperands, instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, originalLines,
                                                                          "DBCLS", S_FIX_DESCRIPTION_ACPDB_TPFDB_CLOSE_DBCLS, S_ERROR_MESSAGE_ACPDB_TPFDB_CLOSE_DBCLS);
                            }
                    	}
                    	else if ("DBCPY".equalsIgnoreCase(opcode)) {

                            // An existing DBCPY is rebuilt with the corrected operands the utility
                            // returns, in the same way as DBCLS.
                            String[] newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_COPY_DBCPYMacroForOTRDBCHb(separatedOperands, true);
                            if (newOperands != null) {

                                marker = getACPDB_TPFDB_DBxxx_MacroMarker(file, spaces, newOperands, instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, originalLines,
			                                                              "DBCPY", S_FIX_DESCRIPTION_ACPDB_TPFDB_COPY_DBCPY, S_ERROR_MESSAGE_ACPDB_TPFDB_COPY_DBCPY);
                            }
                    	}
                    	else if ("DBFRL".equalsIgnoreCase(opcode)) {

                    		// An existing DBFRL gets the same line-removal fix as the FREELVL form
                    		// of ACPDB or TPFDB.
                    		boolean isError = OTRDBCHxRulesUtility.isACPDB_TPFDB_FREELVL_DBFRLMacroForOTRDBCHb(separatedOperands, true);
							if (isError) {
                                marker = getACPDB_TPFDB_FREELVL_DBFRLMacroMarker(file, instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, originalLines);
							}		
                    	}
                    	else if ("DBDEF".equalsIgnoreCase(opcode)) {

                            // DBDEF has its own operand check with no form flag; a non-null array
                            // holds the operands for the rebuilt DBDEF.
                            String[] newOperands = OTRDBCHxRulesUtility.isDBDEFMacroForOTRDBCHb(separatedOperands);
                            if (newOperands != null) {

                                InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION_DBDEF, TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(spaces, "DBDEF", newOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines)));
                                marker = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, endCol),
                                        					   S_ERROR_MESSAGE_DBDEF,
                                                               resolution.getPersistableString(), InlineReplaceResolultion.class.getName());
                            }
                    	}
                    	else if ("DBOPN".equalsIgnoreCase(opcode)) {

                    		// An existing DBOPN is rebuilt with corrected operands, in the same
                    		// way as DBCLS and DBCPY.
                    		String[] newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_OPEN_DBOPNMacroForOTRDBCHb(separatedOperands, true);
                            if (newOperands != null) { 

                                marker = getACPDB_TPFDB_DBxxx_MacroMarker(file, spaces, newOperands, instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, originalLines,
                                        					              "DBOPN", S_FIX_DESCRIPTION_ACPDB_TPFDB_OPEN_DBOPN, S_ERROR_MESSAGE_ACPDB_TPFDB_OPEN_DBOPN);
                            }
                    	}
                    	else if ("DBTAB".equalsIgnoreCase(opcode)) {
                    		 
                    		// DBTAB is only flagged when the utility reports an error, and its fix
                    		// removes the instruction's lines.
                    		boolean isError = OTRDBCHxRulesUtility.isDBTABMacroForOTRDBCHb(separatedOperands);
  						     if (isError) { 

                                 // Builds the same whole-line removal range as
                                 // getACPDB_TPFDB_FREELVL_DBFRLMacroMarker, reusing lastLine from
                                 // above for the null test.
                                 HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, endCol);
                                 if (originalLines != null) {
                                     location.setEndLineNumber(startLineNumber + originalLines.length - 1);
                                     if (lastLine != null) {
                                     	location.setEndColumnNumber(originalLines[originalLines.length - 1].length());
                                     }
                                 }
  
 								 RemoveLineResolutionInfo resolution = new RemoveLineResolutionInfo(S_FIX_DESCRIPTION_DBTAB, false);
                                 marker = new MarkerInformation(file, this, location, S_ERROR_MESSAGE_DBTAB,
									                            resolution.getPersistableString(), RemoveLinesResolultion.class.getName());
 							  }
                    	}
                    	else if ("DFDLI".equalsIgnoreCase(opcode)) {

                            // DFDLI has no operand test: any DFDLI with non-empty operands is
                            // flagged and its lines are removed.
                            HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, endCol);
                            if (originalLines != null) {
                                location.setEndLineNumber(startLineNumber + originalLines.length - 1);
                                if (lastLine != null){
                                	location.setEndColumnNumber(originalLines[originalLines.length - 1].length());
                                }
                            }

                            // False is passed here as in every other removal fix in this class.
                            RemoveLineResolutionInfo resolution = new RemoveLineResolutionInfo(S_FIX_DESCRIPTION_DFDLI, false);
                            marker = new MarkerInformation(file, this, location, S_ERROR_MESSAGE_DFDLI,
                                    					   resolution.getPersistableString(), RemoveLinesResolultion.class.getName());
                    	}
                    }
                }
            }
        }

        // A null result tells the caller that this instruction produced no marker.
        RuleScanResult result = null;
        if (marker != null) {
            result = new RuleScanResult(marker);
        }
        return result;
    }

    // @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        // Matching ignores case and looks only at the opcode; the operands are examined later in
        // checkRule.
        if ( opcode != null && ("ACPDB".equalsIgnoreCase(opcode) ||
        	                   "TPFDB".equalsIgnoreCase(opcode) ||
        	                   "DBCLS".equalsIgnoreCase(opcode) ||
        	                   "DBCPY".equalsIgnoreCase(opcode) ||
        	                   "DBFRL".equalsIgnoreCase(opcode) ||
        	                   "DBDEF".equalsIgnoreCase(opcode) ||
        	                   "DBOPN".equalsIgnoreCase(opcode) ||
        	                   "DBTAB".equalsIgnoreCase(opcode) ||
        	                   "DFDLI".equalsIgnoreCase(opcode)))
        {
            return true;
        }

        return false;
    }

	/**
	 * Records the label for its line and never reports anything itself; a later entry for the same
	 * line number replaces an earlier one.
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber) {
        labelForLine.put(lineNumber, labelText);
        return null;
    }
    
    // @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#fileParseCompleted()
    public RuleScanResult fileParseCompleted()
    {
        // Replaces the label map with a new empty one after each file so labels from one file
        // cannot affect the spacing of fixes in the next file.
        labelForLine = new HashMap<Integer, String>();
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.sourcescan.engine.ISourceScanRule#getErrorType()
     */
    public int getErrorType()
    {
        // Fixed error type reported to the scan engine for every marker from this rule.
        return 1;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.sourcescan.engine.ISourceScanRule#getID()
     */
    @Override
    public String getID()
    {
        return S_RULE_ID;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.sourcescan.engine.ISourceScanRule#getLanguageType()
     */
    public String getLanguageType()
    {
        return ("HLASM");
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.sourcescan.engine.ISourceScanRule#getRuleDescription()
     */
    @Override
    public String getRuleDescription()
    {
        return S_RULE_DESCRIPTION;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.sourcescan.engine.ISourceScanRule#isDefinite()
     */
    public boolean isDefinite() {
        // Reported as definite, so matched instructions are flagged as errors instead of possible
        // problems.
        return true;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.sourcescan.engine.ISourceScanRule#isFixable()
     */
    public boolean isFixable() {
        // Each marker built by checkRule carries a replace or remove-lines resolution, which is
        // consistent with reporting the rule as fixable.
        return true;
    }

}
