/*
 * Flags assembler instructions whose opcode is ACPDB, TPFDB, DBADD or DBRED and, when a helper in
 * OTRDBCHxRulesUtility recognises the operands, reports one marker that carries an inline
 * replacement with a new opcode and a rewritten operand list. checkLabel stores each label in
 * labelForLine under its line number. checkRule later reads the label for the instruction's start
 * line to work out the indentation of the replacement. So a line's label has to be recorded before
 * that line's instruction is checked for it to count. For ACPDB and TPFDB the operands run through
 * a fixed sequence of helper checks, and fileParseCompleted empties the label map between files.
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

import java.util.HashMap;

/**
 * Keeps per-file state in labelForLine, so one instance must not be used to scan two files at the
 * same time. Labels from one file would then be looked up by line numbers of the other.
 */
public class OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF
      implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{

   /**
    * Identifier returned by getID.
    */
   private static final String S_RULE_ID = "OTRDBCHa";

   /**
    * Loaded once, when the class is initialised, through RulesResources. getRuleDescription
    * returns it unchanged.
    */
   private static final String S_RULE_DESCRIPTION =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.ruleDescription"); //$NON-NLS-1$

   /**
    * Each error message below pairs with the fix description after it. The message becomes the
    * marker text, and the fix description labels the InlineReplaceResolutionInfo. This pair is
    * used when the instruction is rewritten as DBADD, either from ACPDB/TPFDB or from a DBADD
    * instruction itself.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_ADD_DBADD =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_ADD_DBADD"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_ADD_DBADD =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_ADD_DBADD"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBADR opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_ADDRESS =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_ADDRESS"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_ADDRESS =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_ADDRESS"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBCKP opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_CHECKPOINT =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_CHECKPOINT"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_CHECKPOINT =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_CHECKPOINT"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBCLR opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_CLEAR =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_CLEAR"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_CLEAR =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_CLEAR"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBCLS opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_CLOSE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_CLOSE"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_CLOSE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_CLOSE"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBCPY opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_COPY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_COPY"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_COPY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_COPY"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBCRE opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_CREATE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_CREATE"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_CREATE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_CREATE"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBIFB opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_DBIFB =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_DBIFB"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_DBIFB =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_DBIFB"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBDEL opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_DELETE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_DELETE"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_DELETE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_DELETE"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBDIX opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_DEINDEX =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_DEINDEX"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_DEINDEX =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_DEINDEX"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBDSP opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_DISPLAY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_DISPLAY"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_DISPLAY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_DISPLAY"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBFRL opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_FREELVL =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_FREELVL"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_FREELVL =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_FREELVL"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBIDX opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_INDEX =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_INDEX"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_INDEX =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_INDEX"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBKEY opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_KEY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_KEY"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_KEY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_KEY"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBMOD opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_MODIFY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_MODIFY"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_MODIFY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_MODIFY"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBMRG opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_MERGE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_MERGE"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_MERGE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_MERGE"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBOPN opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_OPEN =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_OPEN"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_OPEN =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_OPEN"); //$NON-NLS-1$

   /**
    * Pair used when the instruction is rewritten as DBRED. That happens from ACPDB/TPFDB, where
    * this check overrides earlier matches, or from a DBRED instruction itself.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_READ_DBRED =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_READ_DBRED"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_READ_DBRED =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_READ_DBRED"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBREP opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_REPLACE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_REPLACE"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_REPLACE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_REPLACE"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBRET opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_RETAIN =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_RETAIN"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_RETAIN =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_RETAIN"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBRST opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_RESTORE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_RESTORE"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_RESTORE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_RESTORE"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBSPA opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_SPACE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_SPACE"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_SPACE =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_SPACE"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBSRT opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_SORT =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_SORT"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_SORT =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_SORT"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBTLD opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_TAPELOAD =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_TAPELOAD"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_TAPELOAD =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_TAPELOAD"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBTLG opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_TAPELOG =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_TAPELOG"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_TAPELOG =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_TAPELOG"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBTRD opcode.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_TAPEREAD =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_TAPEREAD"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_TAPEREAD =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_TAPEREAD"); //$NON-NLS-1$

   /**
    * Pair used when an ACPDB or TPFDB instruction is rewritten with the DBUKY opcode. It is the
    * last candidate in the ACPDB/TPFDB chain.
    */
   private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_UKY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.errorMessageACPDB_TPFDB_UKY"); //$NON-NLS-1$

   private static final String S_FIX_DESCRIPTION_ACPDB_TPFDB_UKY =
         RulesResources.getString("OTRDBCHa_FlagTPFDFMacrosWithAutomaticFix_TPFDF.fixDescriptionACPDB_TPFDB_UKY"); //$NON-NLS-1$

   // Label text seen on each line, keyed by line number
   private HashMap<Integer, String> labelForLine = new HashMap<Integer, String>();

   /**
    * Builds a marker whose inline replacement is the given macro with the new operands, keeping the original remarks.
    */
   private MarkerInformation getACPDB_TPFDB_MacroMarker(ConnectionPath iFile, String leadingSpaces,
         String[] newOperands, int startOffset, int startLine, int startCol, int endLine, int endCol, String opcode,
         String fixDescription, String errorMessage, String[] originalLines)
   {
      // The replacement text is built from the leading spaces, the new opcode passed by the caller
      // and the rewritten operands. Any remarks pulled from the instruction's original source
      // lines are appended, so remarks on the flagged lines carry over into the fix.
      InlineReplaceResolutionInfo resolution =
            new InlineReplaceResolutionInfo(fixDescription, TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(
                  leadingSpaces, opcode, newOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines)));
      // The range starts at column 1 of the start line and runs to endLine/endCol. The
      // replacement, which begins with leadingSpaces, therefore covers the instruction from the
      // first column of its first line. The resolution is stored as a persistable string with the
      // resolution class name, so it can be rebuilt when the fix is applied.
      return new MarkerInformation(iFile, this, new HLASMSourceFileRangeLocation(startOffset, startLine,
                  1, endLine, endCol), errorMessage, resolution
                  .getPersistableString(), InlineReplaceResolultion.class.getName());
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr
    * .core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
    */
   public RuleScanResult checkRule(ConnectionPath iFile, int startOffset, int startLine, int startCol, int endLine,
         int endCol, String fullInstr, String opcode, String operands, String[] originalLines)
   {
      // if there are no operands, return no markers
      MarkerInformation marker = null;

      // A null opcode, null operands, or a null or empty originalLines array skips all checks. In
      // that case marker stays null and the method returns null.
      if ((opcode != null) && (operands != null) && (originalLines != null) && (originalLines.length > 0))
      {
         // The raw operand string is split into separate operands. If that yields null or no
         // elements, none of the helper checks runs and no marker is produced.
         String[] tmp = TPFHLAsmMigrationParser.separateOperands(operands);
         if ((tmp != null) && (tmp.length > 0))
         {
            // Computed once and shared by every candidate fix for this instruction. The label
            // comes from labelForLine for startLine; if checkLabel recorded nothing for that line,
            // the map lookup yields null and that null is what getLeadingSpaces receives.
            String leadingSpaces = OTRDBCHxRulesUtility.getLeadingSpaces(labelForLine.get(startLine));

            // Reused across all the checks below. Each helper returns null when the operands do
            // not fit its pattern, and otherwise the operand array for the new macro. Only a
            // non-null result produces a marker.
            String[] newOperands;
            // Both tests are case-insensitive, so "acpdb" and "Tpfdb" take the same path as the
            // upper-case forms. The flag is passed to the helpers that need to tell the two
            // opcodes apart.
            boolean isACPDBMacro = "ACPDB".equalsIgnoreCase(opcode); //$NON-NLS-1$
            boolean isTPFDBMacro = "TPFDB".equalsIgnoreCase(opcode); //$NON-NLS-1$
            // ACPDB and TPFDB go through the candidate chain. DBADD and DBRED each have a single
            // check further down, and any other opcode produces no marker.
            if (isACPDBMacro || isTPFDBMacro)
            {
               // Gates each later check, so normally the first helper that returns operands
               // decides the replacement macro. The DBRED check below is the one exception.
               boolean foundMatch = false;

               // see if it is a ACPDB/TPFDB macro to fix for DBADD
               newOperands = OTRDBCHxRulesUtility
                     .isACPDB_TPFDB_ADD_DBADDMacroForOTRDBCHa(tmp, false, isACPDBMacro);
               // In this path the helper gets false as its second argument, while the DBADD branch
               // passes true. It also gets isACPDBMacro, so its result can differ between ACPDB
               // and TPFDB.
               if (newOperands != null)
               {
                  foundMatch = true;
                  marker =
                        getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                              startCol, endLine, endCol, "DBADD", //$NON-NLS-1$
                              S_FIX_DESCRIPTION_ACPDB_TPFDB_ADD_DBADD, S_ERROR_MESSAGE_ACPDB_TPFDB_ADD_DBADD, originalLines);
               }

               // From here on each check runs only while no earlier check has matched. Example: if
               // the DBADD check returns null and the DBADR check returns operands, foundMatch
               // turns true and DBCKP through DBOPN are skipped.
               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBADR
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_ADDRESSMacroForOTRDBCHa(tmp, isACPDBMacro);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBADR", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_ADDRESS, S_ERROR_MESSAGE_ACPDB_TPFDB_ADDRESS, originalLines);
                  }
               }

               // This helper, like most in the chain, receives only the operands and not the
               // opcode flag. It treats ACPDB and TPFDB alike; only the DBADD, DBADR, DBDEL, DBKEY
               // and DBRST checks are told which opcode was used.
               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBCKP
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_CHECKPOINTMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBCKP", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_CHECKPOINT, S_ERROR_MESSAGE_ACPDB_TPFDB_CHECKPOINT, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBCLR
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_CLEARMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBCLR", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_CLEAR, S_ERROR_MESSAGE_ACPDB_TPFDB_CLEAR, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBCLS
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_CLOSEMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBCLS", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_CLOSE, S_ERROR_MESSAGE_ACPDB_TPFDB_CLOSE, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBCPY
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_COPYMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBCPY", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_COPY, S_ERROR_MESSAGE_ACPDB_TPFDB_COPY, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBCRE
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_CREATEMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBCRE", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_CREATE, S_ERROR_MESSAGE_ACPDB_TPFDB_CREATE, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBIFB
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_DBIFBMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBIFB", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_DBIFB, S_ERROR_MESSAGE_ACPDB_TPFDB_DBIFB, originalLines);
                  }
               }

               // The DBDEL check is one of the few given isACPDBMacro. The same operands may yield
               // a marker for one opcode and not the other.
               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBDEL
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_DELETEMacroForOTRDBCHa(tmp, isACPDBMacro);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBDEL", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_DELETE, S_ERROR_MESSAGE_ACPDB_TPFDB_DELETE, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBDIX
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_DEINDEXMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBDIX", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_DEINDEX, S_ERROR_MESSAGE_ACPDB_TPFDB_DEINDEX, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBDSP
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_DISPLAYMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBDSP", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_DISPLAY, S_ERROR_MESSAGE_ACPDB_TPFDB_DISPLAY, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBFRL
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_FREELVLMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBFRL", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_FREELVL, S_ERROR_MESSAGE_ACPDB_TPFDB_FREELVL, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBIDX
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_INDEXMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBIDX", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_INDEX, S_ERROR_MESSAGE_ACPDB_TPFDB_INDEX, originalLines);
                  }
               }

               // The DBKEY check also receives isACPDBMacro, so the opcode spelling can change
               // whether it matches.
               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBKEY
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_KEYMacroForOTRDBCHa(tmp, isACPDBMacro);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBKEY", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_KEY, S_ERROR_MESSAGE_ACPDB_TPFDB_KEY, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBMOD
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_MODIFYMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBMOD", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_MODIFY, S_ERROR_MESSAGE_ACPDB_TPFDB_MODIFY, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBMRG
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_MERGEMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBMRG", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_MERGE, S_ERROR_MESSAGE_ACPDB_TPFDB_MERGE, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBOPN
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_OPENMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBOPN", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_OPEN, S_ERROR_MESSAGE_ACPDB_TPFDB_OPEN, originalLines);
                  }
               }

               // the DBRED check runs even when an earlier match was found and then takes precedence
               newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_READ_DBREDMacroForOTRDBCHa(tmp, false);
               // A match here replaces any marker chosen earlier and sets foundMatch, so DBREP
               // through DBUKY are skipped. Example: operands that match both DBADR and DBRED end
               // up with a DBRED marker. Operands matching only DBREP reach that check only
               // because this one returned null.
               if (newOperands != null)
               {
                  foundMatch = true;
                  marker =
                        getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                              startCol, endLine, endCol, "DBRED", //$NON-NLS-1$
                              S_FIX_DESCRIPTION_ACPDB_TPFDB_READ_DBRED, S_ERROR_MESSAGE_ACPDB_TPFDB_READ_DBRED, originalLines);
               }

               // DBREP and the checks after it run only when no earlier check and not the DBRED
               // check matched.
               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBREP
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_REPLACEMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBREP", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_REPLACE, S_ERROR_MESSAGE_ACPDB_TPFDB_REPLACE, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBRET
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_RETAINMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBRET", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_RETAIN, S_ERROR_MESSAGE_ACPDB_TPFDB_RETAIN, originalLines);
                  }
               }

               // The DBRST check also receives isACPDBMacro.
               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBRST
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_RESTOREMacroForOTRDBCHa(tmp, isACPDBMacro);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBRST", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_RESTORE, S_ERROR_MESSAGE_ACPDB_TPFDB_RESTORE, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBSPA
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_SPACEMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBSPA", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_SPACE, S_ERROR_MESSAGE_ACPDB_TPFDB_SPACE, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBSRT
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_SORTMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBSRT", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_SORT, S_ERROR_MESSAGE_ACPDB_TPFDB_SORT, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBTLD
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_TAPELOADMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBTLD", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_TAPELOAD, S_ERROR_MESSAGE_ACPDB_TPFDB_TAPELOAD, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBTLG
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_TAPELOGMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBTLG", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_TAPELOG, S_ERROR_MESSAGE_ACPDB_TPFDB_TAPELOG, originalLines);
                  }
               }

               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBTRD
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_TAPEREADMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBTRD", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_TAPEREAD, S_ERROR_MESSAGE_ACPDB_TPFDB_TAPEREAD, originalLines);
                  }
               }

               // Last candidate in the chain. If it also returns null, marker is still null and
               // the instruction is not flagged.
               if (!foundMatch)
               {
                  // see if it is a ACPDB/TPFDB macro to fix for DBUKY
                  newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_UKYMacroForOTRDBCHa(tmp);
                  if (newOperands != null)
                  {
                     foundMatch = true;
                     marker =
                           getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine,
                                 startCol, endLine, endCol, "DBUKY", //$NON-NLS-1$
                                 S_FIX_DESCRIPTION_ACPDB_TPFDB_UKY, S_ERROR_MESSAGE_ACPDB_TPFDB_UKY, originalLines);
                  }
               }
            }
            else if ("DBADD".equalsIgnoreCase(opcode)) //$NON-NLS-1$
            {
               // see if it is a DBADD macro to fix
               newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_ADD_DBADDMacroForOTRDBCHa(tmp, true, false);
               // Here the helper gets true and false, unlike the chain above. A DBADD instruction
               // can therefore be rewritten as DBADD with new operands.
               if (newOperands != null)
               {
                  marker =
                        getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine, startCol,
                              endLine, endCol, "DBADD", S_FIX_DESCRIPTION_ACPDB_TPFDB_ADD_DBADD, //$NON-NLS-1$
                              S_ERROR_MESSAGE_ACPDB_TPFDB_ADD_DBADD, originalLines);
               }
            }
            else if ("DBRED".equalsIgnoreCase(opcode)) //$NON-NLS-1$
            {
               // see if it is a DBRED macro to fix
               newOperands = OTRDBCHxRulesUtility.isACPDB_TPFDB_READ_DBREDMacroForOTRDBCHa(tmp, true);
               // DBRED instructions use the same helper as the chain, but with true. A match
               // produces a DBRED marker with rewritten operands.
               if (newOperands != null)
               {
                  marker =
                        getACPDB_TPFDB_MacroMarker(iFile, leadingSpaces, newOperands, startOffset, startLine, startCol,
                              endLine, endCol, "DBRED", S_FIX_DESCRIPTION_ACPDB_TPFDB_READ_DBRED, //$NON-NLS-1$
                              S_ERROR_MESSAGE_ACPDB_TPFDB_READ_DBRED, originalLines);
               }
            }
         }
      }

      // At most one marker is produced per instruction, so the result either wraps that single
      // marker or is null.
      RuleScanResult result = null;
      if (marker != null)
      {
         result = new RuleScanResult(marker);
      }
      return result;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr
    * .core.ConnectionPath, java.lang.String, java.lang.String)
    */
   public boolean isMatch(ConnectionPath iFile, String opcode, String operands)
   {
      // iFile and operands are ignored. The decision rests only on the opcode.
      boolean returnValue = false;
      if ((opcode != null))
      {
         // Matches, case-insensitively, the same four opcodes that checkRule handles; for example
         // "dbred" matches, and "DBDEL" does not. A null opcode leaves the result false.
         if (!("ACPDB".equalsIgnoreCase(opcode) || //$NON-NLS-1$
               ("TPFDB".equalsIgnoreCase(opcode)) || "DBADD".equalsIgnoreCase(opcode) || "DBRED".equalsIgnoreCase(opcode)))  //$NON-NLS-1$  //$NON-NLS-2$
         {
            // return value already false.
         }
         else
         {
            returnValue = true;
         }
      }
      return returnValue;
   }

   /**
    * Only records the label and never flags it. A second call for the same line number replaces
    * the earlier label.
    */
   public RuleScanResult checkLabel(String label, int lineNum)
   {
      // The line number used here is the key checkRule later looks up with startLine.
      labelForLine.put(lineNum, label);
      return null;
   }

   public RuleScanResult fileParseCompleted()
   {
      // Reset the map of labels for the next file in the same scan.
      labelForLine = new HashMap<Integer, String>();
      // Returns null, so finishing a file adds no markers of its own.
      return null;
   }

   public int getErrorType()
   {
      return 1;
   }

   /**
    * Value of S_RULE_ID.
    */
   public String getID()
   {
      return S_RULE_ID;
   }

   public String getLanguageType()
   {
      // The rule reports only the "HLASM" language type, matching the assembler parser types it
      // works with.
      return "HLASM"; //$NON-NLS-1$
   }

   public String getRuleDescription()
   {
      // Returns the description loaded from RulesResources at class initialisation.
      return S_RULE_DESCRIPTION;
   }

   public boolean isDefinite()
   {
      // Returns true unconditionally; nothing in this class depends on the input.
      return true;
   }

   public boolean isFixable()
   {
      // True because every marker built in this class goes through getACPDB_TPFDB_MacroMarker,
      // which always attaches an inline replacement resolution.
      return true;
   }
}
