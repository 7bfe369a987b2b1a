package com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * Contract for a rule run by the HLASM source scan. isMatch picks the files and sections the rule
 * applies to. checkRule receives one parsed instruction: its line and column span, label, name and
 * raw operands, plus the whole file contents. Rules may also implement
 * ITPFHLAsmMigrationParserFileAdditionalInformationRule, or one of the sub-interfaces, to receive
 * more per-file information.
 */
public interface ITPFHLAsmMigrationParserRule extends ISourceScanRule
{
   /**
    * The name of the language that actually performs the source scanning 
    */
   public static final String S_HLASM_LANGUAGE_NAME = "HLASM"; //$NON-NLS-1$
   
   /**
    * A method that allows a particular rule to define which file names it applies to and doesn't
    * 
    * @param currentFileName the name of the file with which we are performing an asmparser source scan
    * @param sectionName the name of the current section
    * @param languageName the name of the language that maps to this file name. Use this file's language
    *    name rather than passing in S_HLASM_LANGUAGE_NAME.
    * @return true if the rule should be run for the given file name and false otherwise.
    */
   public boolean isMatch(ConnectionPath currentFileName, String sectionName, String languageName);
   
   /**
    * A method that decides whether or not the given input line passes the scan
    * 
    * @param logicalFileName the logical (absolute-path) of the file being scanned
    * @param startLineNumber the first line of the instruction
    * @param endLineNumber the last line of the instruction
    * @param startColumnNumber the first column of the instruction
    * @param endColumnNumber the last column of the instruction
    * @param startLineOffset the line offset within the current file that complies to this label/section in the migration
    *    parser engine
    * @param operandLabel the label of this command (not wrapped in a SourceFileLocationRange). Will also be null if is not present
    * @param operandName the name of this instruction
    * @param operandList the raw operand list text for this parsed operation/instruction
    * @param fileContents the contents of the file being scanned
    * @return RuleScanResult object that says the results of this Rule scan
    */
   public RuleScanResult checkRule(ConnectionPath logicalFileName, int startLineNumber, int endLineNumber, int startColumnNumber, int endColumnNumber, int startLineOffset, String operandLabel, String operandName, String operandList,
         String[] fileContents);
}
