package com.ibm.tpf.ztpf.sourcescan.engine.asmparser;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.InstructionsAndHLAsmSettingsMap;
import com.ibm.lpex.hlasm.macroFiles.MacroFilesMaps;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.sourcescan.api.rules.manager.IEnterprisePluginRuleForModel;
import com.ibm.tpf.sourcescan.api.rules.manager.IHLAsmCustomPluginRulesManager;
import com.ibm.tpf.sourcescan.api.rules.manager.SourceScanEnginesExtensionUtility;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.results.api.IResultFilter;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleDependencyAnalyzer;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;
import com.ibm.tpf.util.IAllocatorFileManager;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmCommentRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRuleRequiringAnnotations;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRuleRequiringOperandLocations;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmSequenceNumberCheckingRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRuleRequiringOtherRuleResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Parser class for HLASM source.
 */
public class TPFHLAsmMigrationParser {

	ITPFHLAsmMigrationParserRule[] rules= new ITPFHLAsmMigrationParserRule[0];
	String[] fileContents= null;
	MarkerInformation[] results = new MarkerInformation[0];
	Vector<String> repairedContent = null;
	ConnectionPath file = null;
	
	IResultFilter resultFilter = null;
	
	/**
	 * An instruction counter that increases every time an instruction is processed,
	 * and also used as a unique ID of that instruction.
	 */
	int instructionCount = 0;
	
	ITPFHLAsmCommentRule[] commentRules = null;
	
	Vector<IAnnotationResult> annotationResults = new Vector<IAnnotationResult>();
	
	private HashSet<String> failedRules = new HashSet<String>(); // maintains a list of rule IDs that failed
	
	private HashMap<String, HashSet<String>> errorsByRule = null; // a hash where the key is the rule ID and
																  // the value is a HashSet of errors
	
	/**
	 * The index number of the current pass.  Each pass represents a set of spell check rules to run
	 * that are not dependendent upon each other.  Variable is -1 if no passes are used for the current
	 * run of the parser
	 */
	private int currentPassNumber = -1;
	
	/**
	 * The plugin rules manager that provides rules that are plugged in to the HLASM parser
	 * at runtime and set up using an extension point.  
	 */
	private IHLAsmCustomPluginRulesManager hlasmCustomPluginRulesManager = null;
	
	/**
	 * Variables used only when a rule requires operand locations
	 */
	//the label associated with the instruction being parsed
	private String labelForInstruction = null;
	//start and end information on the boundaries of the operands for an instruction
	private Vector<SourceFileRangeLocation> operandLocationsForInstruction = null;

	//start line and column of the operand currently being parsed; kept across wrapped lines
	//so that an operand continued onto the next line gets its original starting point
	private int curOperandStartLine = -1;
	private int curOperandStartColumn = -1;
	
	private boolean parsingSabretalkFile = false;
	
	//the Sabretalk lines as read, before they are rewritten into assembler layout
	private String[] originalFileContents = null;
	
	
	public TPFHLAsmMigrationParser(ISupportedBaseItem file) {
		this(file, false);
	}
	
	public TPFHLAsmMigrationParser(ISupportedBaseItem file, boolean parsingSabretalkFile) {
		// A null file reads as an empty array, which parses as one empty line.
		fileContents = readFile(file);
		if (file == null) {
			this.file = null;
		}
		else {
			this.file = file.getConnectionPath();
		}
		errorsByRule = new HashMap<String,HashSet<String>>();
		hlasmCustomPluginRulesManager = SourceScanEnginesExtensionUtility.getHLAsmCustomPluginRulesManager();
		
		this.parsingSabretalkFile = parsingSabretalkFile;
		if (parsingSabretalkFile) {
			processFileContentsForSabretalk();
		}
	}
	
	public TPFHLAsmMigrationParser(ConnectionPath parentFile, String[] fileSection, int lineOffset) {
		this(parentFile, fileSection, lineOffset, false);
	}
	
	/**
	 * The section array is used as given; sectionLineOffset is added to reported line numbers so
	 * they match the whole file.
	 */
	public TPFHLAsmMigrationParser(ConnectionPath parentFile, String[] fileSection, int lineOffset, boolean parsingSabretalkFile){
		fileContents = fileSection;
		sectionLineOffset = lineOffset;
		file = parentFile;
		errorsByRule = new HashMap<String,HashSet<String>>();
		hlasmCustomPluginRulesManager = SourceScanEnginesExtensionUtility.getHLAsmCustomPluginRulesManager();
		
		this.parsingSabretalkFile = parsingSabretalkFile;
		if (parsingSabretalkFile) {
			processFileContentsForSabretalk();
		}
	}
	
	/**
	 * Rewrites Sabretalk lines into assembler layout, keeping the array length so line numbers
	 * still match the file. Only lines starting with "X", or with "." but not ".*", keep text;
	 * every other line, including ".*" comments and null entries, becomes empty.
	 */
	private void processFileContentsForSabretalk() {
		if (fileContents != null) {
			String[] newFileContents = new String[fileContents.length];
			for (int i = 0; i < fileContents.length; i++) {
				String curLine = fileContents[i];
				if (curLine != null && curLine.length() > 0) {
					if (curLine.startsWith(CONTINUATION_CHARACTER) ||
						curLine.startsWith(".") && !curLine.startsWith(".*")) {
						
						if (curLine.startsWith(".")) {
							if (curLine.length() > MAX_LINE_LENGTH) {
								// Drops the leading character but keeps the column-72 character in
								// column 72. Example: an 80-character line gives indices 0-69 from
								// columns 2-71, a blank at index 70 and the old column-72
								// character at index 71; columns 73-80 are dropped.
								newFileContents[i] = curLine.substring(1, MAX_LINE_LENGTH) + " " +
												     curLine.charAt(MAX_LINE_LENGTH);
							}
							else {
								// The rest of the line moves one column to the left.
								newFileContents[i] = curLine.substring(1);
							}
						}
						
						else if (curLine.startsWith(CONTINUATION_CHARACTER)) {
							// The "X" becomes a blank, so the line keeps its length and columns.
							newFileContents[i] = " " + curLine.substring(1);
						}
						else {
							newFileContents[i] = curLine;
						}
					}
					else {
						newFileContents[i] = "";
					}
				}
				else {  // blank line or null line
					newFileContents[i] = "";
				}
			}
			originalFileContents = fileContents;
			fileContents = newFileContents;
		}
	}
	
	public void setCommentRules(ITPFHLAsmCommentRule[] commentRules) {
		this.commentRules = commentRules;
	}
	
	/**
	 * Retrieve all results for a rule by the rule ID.  Warnings of rule "otrregsa" without a fix are removed
	 * from the internal results array.
	 * (used to pass along results between passes)
	 * @param ruleID the rule ID
	 * @return results for the rule
	 */
	private MarkerInformation[] getResultsForRule(String ruleID) {
		// Results of "otrregsa" are returned only when getFixClassID() is null. Those are also
		// removed from results, so getScanResults no longer reports them. Results of other rules
		// stay in place. IDs match case-insensitively.
		Vector<MarkerInformation> retVec = new Vector<MarkerInformation>();
		
		try {
			if (ruleID != null) {
				boolean[] delete = new boolean[results.length];
				Arrays.fill(delete, false);
				int numDeleted = 0;
				for (int i = 0; i < results.length; i++) {
					if (results[i] != null && results[i].getErrorID() != null &&
						results[i].getErrorID().equalsIgnoreCase(ruleID)) {
						if ("otrregsa".equalsIgnoreCase(ruleID)) {
							if(results[i].getFixClassID() == null) {
								delete[i] = true;
								numDeleted++;
								retVec.add(results[i]);
							}
						} else {
							retVec.add(results[i]);
						}
					}
				}
				
				// Kept entries are copied in their original order into a smaller array.
				if (numDeleted > 0) {
					MarkerInformation[] newResults = new MarkerInformation[results.length - numDeleted];
					int newResultsIndex = 0;
					for (int i = 0; i < results.length; i++) {
						if (!delete[i]) {
							newResults[newResultsIndex] = results[i];
							newResultsIndex++;
						}
					}
					results = newResults;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			if (ruleID != null && file != null) {
				SourceScanEnginePlugin.writeTrace(getClass().getName(), 
						NLS.bind("Error retrieving results for rule: {0}, while parsing file: {1}", ruleID, file.getAbsoluteName()), //$NON-NLS-1$
						30);
			}
		}
		
		MarkerInformation[] ret = new MarkerInformation[retVec.size()];
		ret = retVec.toArray(ret);
		
		return ret;
	}
	
	/**
	 * Full run of all passes for a source file with given rules and a filter for the results
	 * @param rules the rules to parse the source file against, split into passes
	 * @param resultFilter the filter to apply to results before adding them to the overall results of the
	 * 						parse
	 */
	public void scan(ITPFHLAsmMigrationParserRule[] rules, IResultFilter resultFilter)
	{
		// The filter must be set before handleSequenceNumbers, since those results also pass
		// through addResult.
		this.rules = rules;
		this.resultFilter = resultFilter;
		
		// Runs once per scan with the full rule list, before the passes narrow this.rules.
		handleSequenceNumbers();
		
		try {
			// Each pass holds rules that do not depend on each other; a rule needing another
			// rule's results sits in a later pass.
			Vector<HashSet<ISourceScanRule>> rulesPerPass = 
			    RuleDependencyAnalyzer.getInstance().getRulesDistributedByPass(rules);
			
			if (rulesPerPass != null) {
				for (int i = 0; i < rulesPerPass.size(); i++) {
					
					HashSet<ISourceScanRule> rulesInCurrentPassHash = rulesPerPass.get(i);
					if (rulesInCurrentPassHash != null) {
						
						ITPFHLAsmMigrationParserRule[] rulesInCurrentPass = new ITPFHLAsmMigrationParserRule[rulesInCurrentPassHash.size()];
						rulesInCurrentPass = rulesInCurrentPassHash.toArray(rulesInCurrentPass);
						
						// Pass 0 has no earlier results to hand over.
						if (i > 0) {
							// before running the rules, check if any of them require results from other passes,
							// and if they do give them the results
							for (int j = 0; j < rulesInCurrentPass.length; j++) {
								if (rulesInCurrentPass[j] != null &&
									rulesInCurrentPass[j] instanceof ISourceScanRuleRequiringOtherRuleResults) {
									ISourceScanRuleRequiringOtherRuleResults curRule = (ISourceScanRuleRequiringOtherRuleResults)rulesInCurrentPass[j];
									String[] dependsOnRuleIDs = curRule.getRequiredRuleIDs();
									
									if (dependsOnRuleIDs != null) {
										for (int k = 0; k < dependsOnRuleIDs.length; k++) {
											// For "otrregsa" this also removes the returned
											// markers from the final results.
											MarkerInformation[] resultsForRule = getResultsForRule(dependsOnRuleIDs[k]);
											curRule.processResultsFromRule(dependsOnRuleIDs[k], resultsForRule);
										}
									}
								}
							}
						}
						
						//set the pass number in case any of the rules need to know which pass is running
						currentPassNumber = i;
						
						// Every pass parses the whole file again; instructionCount and
						// annotationResults are not reset between passes.
						scan(rulesInCurrentPass);
					}
				}
			}
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			SourceScanEnginePlugin.writeTrace(getClass().getName(),
					NLS.bind("Error running all source scan passes for file: {0}", file.getAbsoluteName()), //$NON-NLS-1$
					30);
		}
		
	}
	
	/**
	 * Full run of all rules for a source file, but no results filter applied.
	 * @param rules the rules to parse the source file against
	 */
	public void scan(ITPFHLAsmMigrationParserRule[] rules) {
		// Replaces this.rules, so the rule checks and getCustomPluginRuleIDs see only this pass's
		// rules.
		this.rules = rules;
		parseAll();
		
		if ((failedRules != null) && (failedRules.size() > 0)) { // some spell check rules have failed to run -> display a message to the user 
			
			SystemMessage hlasmFailures = SourceScanEnginePlugin.getDefault().getPluginMessage("TPFE1003"); //$NON-NLS-1$
			StringBuffer bufIDs = new StringBuffer();
			
			// bufIDs will contain the IDs of rules that have failed
			Iterator<String> iter = failedRules.iterator();
			while (iter.hasNext()) {
				bufIDs.append(iter.next());
				if(iter.hasNext()) {
					bufIDs.append(", ");
				}
			}
			// Substitutions, in order: the number of failed rules, the file's UNC name, and the
			// IDs joined by ", " in HashSet order.
			hlasmFailures.makeSubstitution(new Integer(failedRules.size()), file.getUNCName(), bufIDs.toString());
			TPFCommonConsole.write(hlasmFailures.getFullMessageID() + " - " + hlasmFailures.getLevelOneText() +  //$NON-NLS-1$
					"\n" + hlasmFailures.getLevelTwoText()); //$NON-NLS-1$
		}
		
	}

	/**
	 * @return a list of rule IDs that are custom HLASM plugin rule (rules created through the extension point and allow users
	 * to apply their own logic and use frequency as they need to during parsing).
	 */
	private Vector<String> getCustomPluginRuleIDs() {
		// Only the current pass's rules are searched; null entries are skipped.
		Vector<String> result = new Vector<String>();
		
		if (rules != null) {
			for (int i = 0; i < rules.length; i++) {
				if ((rules[i] != null) && (rules[i] instanceof IEnterprisePluginRuleForModel)) {
					result.add(rules[i].getID());
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Parses every line of the file, then runs the rules that need the whole file.
	 */
	private void parseAll() {
		// One slot more than the line count: the do/while always parses line 0, so an empty file
		// still has a slot for it.
		lineBits = new long[getLineCount()+1];
		      
		macroState = MACRO_NONE;
		try {
			if (hlasmCustomPluginRulesManager != null) {
				// signal the plugin-rules manager that parsing of the file started
				hlasmCustomPluginRulesManager.startFileParse(file, getLineCount());
			}
			
			int element = 0;
			int endElement = getLineCount();
			// Lines must be parsed in order, because each line reads the classes stored for the
			// line above.
			do {
				parseLine(element, false);
				
				// Overwrites what setElementClasses stored, so the stored value is exactly this
				// line's classes.
				long lineClass = m_classes;
				lineBits[element] = lineClass;
			} while (++element < endElement);
			
			/* 
			 * Now that all lines of source have been parsed, find which rules
			 * use this additional information (Rules relying on full file parsing specifically), and execute
			 * their checks.
			 */
			for (int i=0; i<rules.length; i++) {
				try {
					if (rules[i] instanceof ITPFHLAsmMigrationParserFileAdditionalInformationRule) {
						ITPFHLAsmMigrationParserFileAdditionalInformationRule contentRule = 
							    (ITPFHLAsmMigrationParserFileAdditionalInformationRule)rules[i];
					
						RuleScanResult results = contentRule.fileParseCompleted();
						
						addResults(results, rules[i].getID());
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					if (rules[i] != null) {
						failedRules.add(rules[i].getID());
						SourceScanEnginePlugin.writeTrace(getClass().getName(), 
								"Error checking rule: " + rules[i].getID(), //$NON-NLS-1$
								20);
					}
				}
			}	
			
			// Runs after the file-level rules; errors from the manager are filed under
			// "CUSTOM_HLASM_PLUGIN_RULE".
			if (hlasmCustomPluginRulesManager != null) {
				// allow the custom plugin rules manager to check the results in memory (all instructions, labels, etc.)
				addResults(hlasmCustomPluginRulesManager.endFileParse(getCustomPluginRuleIDs()), "CUSTOM_HLASM_PLUGIN_RULE");
			}
		}
		catch (Exception e)
		{
			SourceScanEnginePlugin.writeTrace(getClass().getName(),
					"Error Parsing File : " + e.getMessage(), 30, Thread.currentThread()); //$NON-NLS-1$
		}
		
		
	}

	int furthestLineSoFar = -1;
	        		  	  
	/** Starts a continuation line (last column is nonblank) */
	protected long classContinue       = 0x0001L;	// 1
	/** Line contains forward reference */
	protected long classForwardLink    = 0x0002L;	// 2
	/** Line contains backward reference */
	protected long classBackwardLink   = 0x0004L;	// 4
	/** Line contains highlighted code */
	protected long classCode           = 0x0008L;	// 8
	/** Line contains a comment */
	protected long classComment        = 0x0010L;	// 16
	/** Line contains an error */
	protected long classError          = 0x0020L;	// 32
	/** Line contains sequence number (columns 73-80) */
	protected long classSequence       = 0x0040L;	// 64
	/** Inside of a quoted string */
	protected long classQString        = 0x0080L;	// 128
	/** Line contains a remark */
	protected long classRemark         = 0x0100L;	// 256
	/** Line contains an operand */
	protected long classOperand        = 0x0200L;	// 512
	/** Operands of the instruction are still pending */
	protected long classPendingOp      = 0x0400L;	// 1024
	/** Line is an instruction */
	protected long classOperLine       = 0x0800L;	// 2048
	protected long classMachineIns     = 0x1000L;	// 4096
	protected long classAssemIns     = 0x2000L;	// 8192
	/** Line contains a label */
	protected long classLabel     = 0x4000L;	// 16384
	protected long classBranch     = 0x8000L;	// 32768
	protected long classUnknown     = 0x10000L; // 65536
	/** Line begins a box:  MACRO */
	protected long classAsmMacroB      = 0x20000L;	// 131072
	/** Line ends a box:  MEND */
	protected long classAsmMacroE      = 0x40000L;	// 262144
	/** Line is inside a box */
	protected long classAsmMacroN      = 0x80000L;	// 524288
	/** Venture into a box (macro call) */
	protected long classMacroCall      = 0x100000L;	// 1048576
		
	/** Line contains any highlighting (off value must be ~classAll) */
	protected long classAll            = 0x200000L;	// 2097152

	private int macroState = MACRO_NONE;
	
	/**
	 * Classes of the line being parsed; reset at the start of parseLine.
	 */
	long m_classes;
	  	
	private static final int MACRO_NONE  = 0;
		
	/** Maximum length of a line */
	private static final int MAX_LINE_LENGTH     = 71;
	
	/**
	 * Written into column 72 by the line builders, and read as a line prefix in Sabretalk input.
	 */
	public static final String CONTINUATION_CHARACTER = "X";
	
	/**
	 * Paren depth of the operand field; carries across continuation lines.
	 */
	int m_paren;
	/**
	 * Operand text of the current instruction over all its lines; cleared after checkRules.
	 */
	String m_all_operands = ""; //$NON-NLS-1$

	/**
	 * Characters that may come before an attribute letter in parseOperands.
	 */
	static String Specials = "+-,=.*()`/&"; //$NON-NLS-1$

	/**
	 * Attribute letters in both cases, checked before a quote.
	 */
	static String Attributes = "TLSIKNDOtlsikndo"; //$NON-NLS-1$

	String lineInstruction;
	int endOperationLine;
	int endOperationColumn;

	/**
	 * One entry of classes per line, read by the next line to learn whether and in what state it
	 * continues.
	 */
	private long[] lineBits;

	/**
	 * sectionLineOffset is used when the parser is
	 * being run on a section of the file being edited.  This is needed
	 * to handle multi-line instructions correctly
	 */
	int sectionLineOffset = 0;
	
	/**
	 * Parses a single line of the source and sets its line classes.
	 * @param lxLine the zero based line number
	 * @param ignore_pending true to check the rules even if the operands continue on the next line
	 */
	private void parseLine(int lxLine, boolean ignore_pending) {
		m_classes = 0;
		String line = getLineText(lxLine);
		furthestLineSoFar = Math.max(furthestLineSoFar, lxLine);
		int len = line.length();
		
		// Column 72 (index 71) is the continuation column, columns 73-80 hold sequence numbers,
		// and text past column 80 is only traced.
		if (len > MAX_LINE_LENGTH) {
			if (line.charAt(MAX_LINE_LENGTH) != ' ') {
				m_classes |= classContinue;
			}
			if (len > 72) {
				for (int i = 72; i < len && i < 80; i++) {
				}
				m_classes |= classSequence;
			}
			if (len > 80) {
				if (isBlank(line, 80, line.length())) {
					for (int i = 80; i < len; i++) {
					}
				}
				else {
					for (int i = 80; i < len; i++) {
					}
					SourceScanEnginePlugin.writeTrace(getClass().getName(),
							"Error on Line:" + lxLine + " - Text beyond Column 80.", 275, Thread.currentThread()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		// the previous line is continued onto this line
		if (lxLine - 1 >= 0 && (lineBits[lxLine - 1] & classContinue) != 0) {
			if (line.length() < 16 && isBlank(line)) {
				for (int i = 0; i < len; i++) {
				}
			}
			else if (!isBlank(line, 0, 15)) {
				for (int i = 0; i < 15 && i < len; i++) {
				}
				for (int i = 15; i < len && i < MAX_LINE_LENGTH; i++) {
				}
				SourceScanEnginePlugin.writeTrace(getClass().getName(),
						"Error on Line:" + lxLine + " - Text below column 15.", 275, Thread.currentThread()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (isBlank(line, 0, MAX_LINE_LENGTH - 1) && (lineBits[lxLine - 1] & classQString) != 0) {
				SourceScanEnginePlugin.writeTrace(getClass().getName(),
						"Error on Line:" + lxLine + " - Un ended string.", 275, Thread.currentThread()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// On a continuation line the operands resume in column 16 (index 15).
			if (line.length() >= 16 && !Character.isWhitespace(line.charAt(15))) {
				if ((lineBits[lxLine - 1] & classOperand) != 0) {
					// Passes the previous line's classes, so quote, paren and operand state carry
					// over.
					int pos = parseLayout(line, 0, MAX_LINE_LENGTH - 1);
					pos = parseOperands(line, lxLine, pos, lineBits[lxLine - 1], ignore_pending);
					pos = parseLayout(line, pos, MAX_LINE_LENGTH - 1);
					parseRemarks(line, pos);
				}
				else if ((lineBits[lxLine - 1] & classOperand) == 0 && (lineBits[lxLine - 1] & classPendingOp) != 0
						|| lineBits[lxLine - 1] == (classRemark | classContinue)) {
					// The previous line ended before its operands or held only remarks, so this
					// line is remarks. Rules run only if this line does not itself continue in
					// column 72.
					parseRemarks(line, 0);
					// charAt(71) is reached only when the line has at least 72 characters.
					if (len < 72 || Character.isWhitespace(line.charAt(71))) {
						checkRules(lxLine, len, lineInstruction, m_all_operands);
					}
				}
			}
			else {
				// Column 16 is blank, so the line is remarks; a pending instruction is checked if
				// this line ends the statement.
				if ((lineBits[lxLine - 1] & (classOperand | classPendingOp)) != 0
						|| lineBits[lxLine - 1] == (classRemark | classContinue)) {
					parseRemarks(line, 0);
					if (len < 72 || Character.isWhitespace(line.charAt(71))) {
						checkRules(lxLine, len, lineInstruction, m_all_operands);
					}
				}
				if (!isBlank(line, 0, 16)) {
					for (int i = 0; i < 16 && i < len; i++) {
					}
					for (int i = 16; i < len && i < MAX_LINE_LENGTH; i++) {
					}
					SourceScanEnginePlugin.writeTrace(getClass().getName(),
							"Error on Line:" + lxLine + " - Text before column 16.", 275, Thread.currentThread()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else {
					parseRemarks(line, 0);
				}
			}
			if (macroState != MACRO_NONE) {
				if ((m_classes & classError) == 0) {
					m_classes |= classForwardLink | classBackwardLink;
				}
				else {
					macroState = MACRO_NONE;
				}
			}
			// Every branch stores its classes and returns, so the checks below see only lines that
			// are not continuations.
			setElementClasses(lxLine);
			return;
		}
		
		// blank line
		if (isBlank(line, 0, MAX_LINE_LENGTH - 1)) {
			if (lxLine - 1 >= 0 && (lineBits[lxLine - 1] & classQString) != 0) {
				SourceScanEnginePlugin.writeTrace(getClass().getName(),
						"Error on Line:" + lxLine + " - Unended String.", 275, Thread.currentThread()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (macroState != MACRO_NONE) {
				if ((m_classes & classError) == 0) {
					m_classes |= classForwardLink | classBackwardLink;
				}
				else {
					macroState = MACRO_NONE;
				}
			}
			for (int i = 0; i < len && i < MAX_LINE_LENGTH; i++) {
			}
			setElementClasses(lxLine);
			return;
		}
		
		// instruction line
		if (!line.startsWith("*") && !line.startsWith(".*")) { //$NON-NLS-1$ //$NON-NLS-2$
			// Only a non-comment line with text in columns 1-71 gets here, so charAt(0) below has
			// a character.
			int pos = 0;
			if (!Character.isWhitespace(line.charAt(0))) {
				pos = parseName(line, lxLine);
			}
			else {
				// Cleared so a label is not carried over to a later unlabeled instruction.
				labelForInstruction = null;
			}
			pos = parseLayout(line, pos, MAX_LINE_LENGTH - 1);
			pos = parseOperation(line, lxLine, pos, ignore_pending);
			pos = parseLayout(line, pos, MAX_LINE_LENGTH - 1);
			parseRemarks(line, pos);
			if (macroState != MACRO_NONE) {
				if ((m_classes & classError) == 0) {
					m_classes |= classForwardLink | classBackwardLink;
				}
				else {
					macroState = MACRO_NONE;
				}
			}
			setElementClasses(lxLine);
			return;
		}
		
		// full line comment
		String commentText = ""; //$NON-NLS-1$
		// Text is limited to columns 1-71. The "*" or ".*" marker is removed unless it is the
		// whole text, so a bare "*" is passed as "*".
		for (int i = 0; i < len && i < MAX_LINE_LENGTH; i++) {
			commentText += line.charAt(i);
		}
		if (line.startsWith("*") && commentText.length() > 1) { //$NON-NLS-1$
			commentText = commentText.substring(1);
		}
		else if (line.startsWith(".*") && commentText.length() > 2) { //$NON-NLS-1$
			commentText = commentText.substring(2);
		}
		// 1-based location covering the whole physical line, sequence columns included; its ID is
		// the count of instructions checked so far.
		HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(instructionCount, lxLine + 1, 1,
				lxLine + 1, line.length());
		checkFullLineCommentRules(new String[] { commentText }, location);
		m_classes |= classComment;
		if (macroState != MACRO_NONE) {
			if ((m_classes & classError) == 0) {
				m_classes |= classForwardLink | classBackwardLink;
			}
			else {
				macroState = MACRO_NONE;
			}
		}
		setElementClasses(lxLine);
	}
	
	/**
	 * Runs the comment rules against a full line comment and collects the annotations found.
	 * Only done during the first pass.
	 */
	private void checkFullLineCommentRules(String[] commentText, HLASMSourceFileRangeLocation location) {
		// Limited to pass 0, so each annotation is gathered once although every pass reads the
		// comments again. With the one-pass scan(rules), currentPassNumber stays -1 and comment
		// rules do not run.
		if (commentText != null && commentRules != null && commentRules.length > 0 && currentPassNumber == 0) {
			for (int i = 0; i < commentRules.length; i++) {
				try {
					Vector<IAnnotationResult> results = commentRules[i].parseFullLineComment(commentText, location, file);
					if (results != null && results.size() > 0) {
						annotationResults.addAll(results);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					if (commentRules[i] != null && commentRules[i].getClass() != null) {
						SourceScanEnginePlugin.writeTrace(getClass().getName(),
								"Error checking comment rule: " + commentRules[i].getClass().getName(), //$NON-NLS-1$
								20);
					}
				}
			}
		}
	}
	
	/**
	* This method checks each character to see if it is blank.
	* @return true if all of the characters in the string are blank;  
	*         false if the string contains text data
	*/
	private boolean isBlank(String s) {
		int end = s.length();
		for (int start = 0; start < end; start++) {
			if ((s.charAt(start) == ' ') || (s.charAt(start) == '\t')) {
			}
			else {
				return false;
			}
		}
		return true;
	}

 	/**
	* This method checks each character between start and end
	* character to see if the result is blank.
	* @return true if all of the characters in the string are blank;  
	*         false if the string contains any text data
	*/
	private boolean isBlank(String s, int start, int end) {
		if (end > s.length()) {
			end = s.length();
		}
		while (start < end) {
			
			if ((s.charAt(start) == ' ') || (s.charAt(start) == '\t')) {
			}
			else{ 
				return false;
			}
			
			start++;
		}
		return true;
	}

	private int parseLayout(String line, int startColumn, int endColumn) {
		int i = startColumn;
		for (i = startColumn; i <= endColumn; ++i) {
			if (i >= line.length()) {
				break;
			}
			if (!Character.isWhitespace(line.charAt(i))) {
				break;
			}
		}

		return (i);
	}
	
	private void parseRemarks(String line, int startColumn) {
		if (startColumn >= line.length() || startColumn >= MAX_LINE_LENGTH) {
			return;
		}

		int i = startColumn;
		while (i < line.length() && i < MAX_LINE_LENGTH) {
			++i;
		}
		m_classes |= classRemark;
		
	}
	
	private int parseName(String line, int lineNumber) {
		int firstColumn = 0;
		String labelText = ""; //$NON-NLS-1$
		
		int endname = -1;

		// single quote is a valid character
		if (line.charAt(0) != '\'') {
			for (int i = 0; i < line.length(); i++) {
				if (line.charAt(i) <= ' ') {
					endname = i - 1;
					break;
				}
				labelText+=line.charAt(i);
			}
		} else {
			endname = line.indexOf('\'', 1);
		}

		if (endname < 0) {
			endname = line.length() - 1;
		}

		if (endname >= MAX_LINE_LENGTH)
			endname = MAX_LINE_LENGTH - 1;

		
		int i = firstColumn;
		while (i <= endname) {
			if (i >= line.length()) {
				break;
			}
			++i;
		}
		
		//store the current label to be used in case the rules need to know the 
		//label for the upcoming instruction
		labelForInstruction = labelText;
		
		//if one of the selected rules is dependent on a label, get the label
		//information and check the rule to see if it matches the label
		for (int j=0; j<rules.length; j++) {
			try {
				if (rules[j] instanceof ITPFHLAsmMigrationParserFileAdditionalInformationRule) {
					ITPFHLAsmMigrationParserFileAdditionalInformationRule extraInfoRule =
						(ITPFHLAsmMigrationParserFileAdditionalInformationRule)rules[j];
					
					//add 1 to the line numbers, since our line tracking starts at zero but the editor lines start at 1
					RuleScanResult result = extraInfoRule.checkLabel(labelText,
																	 lineNumber + 1);
				
					addResults(result, rules[j].getID());
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				if (rules[j] != null) {
					failedRules.add(rules[j].getID());
					SourceScanEnginePlugin.writeTrace(getClass().getName(), 
							"Error checking rule: " + rules[j].getID(), //$NON-NLS-1$
							20);
				}
			}
		}
		
		int retVal = endname + 1;
		m_classes |= classCode | classLabel;
		return retVal;
	}

	/**
	 * Starts a new instruction, clearing its operands, operand locations and operand start.
	 * Example: a line holding only a label yields the opcode "" rather than null, and rules still
	 * run for it.
	 */
	private int parseOperation(String line, int element, int startColumn, boolean ignore_pending) {
		int firstColumn = startColumn;
	
		int endOperation = -1;
		lineInstruction = null;
		endOperationLine = -1;
		endOperationColumn = -1;

		m_classes |= classCode | classOperLine;
		m_all_operands = ""; //$NON-NLS-1$
		operandLocationsForInstruction = new Vector<SourceFileRangeLocation>();
		curOperandStartLine = -1; 
		curOperandStartColumn = -1;
		
		int i = firstColumn;
		while (i < line.length()) {
			if (line.charAt(i) <= ' ') {
				endOperation = i - 1;
				break;
			}
			++i;
		}

		// No blank after the opcode means it runs to the end of the line.
		if (endOperation < firstColumn) {
			endOperation = line.length() - 1;
		}

		if (endOperation >= MAX_LINE_LENGTH)
			endOperation = MAX_LINE_LENGTH - 1;

		lineInstruction = extractInstructionName(line, firstColumn,
				endOperation);
		
		// Rules receive the opcode in upper case.
		lineInstruction = lineInstruction.toUpperCase();

		//store end element/column of the instruction for use with remarks
		endOperationLine = element;
		endOperationColumn = endOperation;
		
		i = firstColumn;
		while (i <= endOperation) {
			if (i >= line.length()) {
				break;
			}
			++i;
		}

		m_classes |= classUnknown;

		// For line 0 there is no previous line, so 0 is passed as its classes.
		i = parseLayout(line, endOperation + 1, MAX_LINE_LENGTH - 1);
		
		
		i = parseOperands(line, element, i,
				(element - 1) >= 0 ? lineBits[element - 1] : 0, ignore_pending);
		

		return (i);
	}
	
	/**
	 * @return true if the instruction has parameters, false if it does not
	 */
	public static boolean hasOperandsToParse(String lineInstruction) {
		boolean hasOperandsToParse = true; // returns TRUE by default
		
		try {
			if (lineInstruction != null && lineInstruction.trim().length() > 0) {
				IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
				
				//get default macro from User's preferences
				String baseMacroFile = store.getString("com.ibm.tpf.lpex.editor.preferences.macroFile"); //$NON-NLS-1$
				String userMacroFile = store.getString("com.ibm.tpf.lpex.editor.preferences.userMacroFile"); //$NON-NLS-1$
				
				IAllocatorFileManager allocatorManager = SourceScanEnginesExtensionUtility.getzTPFMigrationAllocatorFileManager();
				
				// Project macro files replace the editor preferences only if both are set and
				// neither is "NO_PROJECT".
				if (allocatorManager != null) {
					String projBaseMacroFile = allocatorManager.getCurrentProjectBaseMacroFile();
					String projUserMacroFile = allocatorManager.getCurrentProjectUserMacroFile();
					
					if (projBaseMacroFile == null || "NO_PROJECT".equals(projBaseMacroFile) || //$NON-NLS-1$
							projUserMacroFile == null || "NO_PROJECT".equals(projUserMacroFile)) { //$NON-NLS-1$
						// use default macro file from TPF Editor preferences store
					}
					else {
						// else use the project-persisted setting of macro file for this instruction
						baseMacroFile= projBaseMacroFile;
						userMacroFile= projUserMacroFile;
					}
					
				}

				InstructionsAndHLAsmSettingsMap instMap = MacroFilesMaps.getInstructions(baseMacroFile, userMacroFile, null, 0);
				if (instMap != null) {
					IInstruction instr = instMap.findInstruction(lineInstruction.trim(), false);
					if (instr != null && !instr.hasParameters()) {
						// user doesn't have to specify operands for this instruction
						hasOperandsToParse = false;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			
			// just return TRUE if there are any exceptions
			hasOperandsToParse = true;
		}
		
		return hasOperandsToParse;
	}

	/**
	 * Returns a string that contains the Instruction field of an assembler source line
	 * 
	 * @param s1    the line of text
	 * @param startColumn  Starting column
	 * @param endColumn  Ending column
	 * @return the instruction text, or an empty string if the columns are not within the line
	 */
	static String extractInstructionName(String s1, int startColumn, int endColumn) {
		
		String rv;
		// endColumn is inclusive: columns 9-10 of "LABEL    LA R1,X" give "LA".
		if (startColumn < 0 || endColumn < 0 || s1 == null || s1.length() <= endColumn) {
			rv = ""; //$NON-NLS-1$
		} else {
			rv = s1.substring(startColumn, endColumn+1);
		}
		
		return rv;
	}

	
	private void setElementClasses(int element) {
		// Keeps the bits stored earlier for this line except classAll, then adds this line's
		// classes.
		long classes = (lineBits[element] & ~classAll);
		lineBits[element] = classes | m_classes;
	}
	
	/**
	 * Scans the operand field of one physical line from index startColumn, appending to the
	 * operands of the current instruction and recording each operand's 1-based start and end
	 * columns. Returns the index just past the last operand character.
	 */
	private int parseOperands(String line, int element, int startColumn, long classes, boolean ingore_pending) {

		String m_operands = ""; //$NON-NLS-1$
		
		boolean hasOperandsToParse = hasOperandsToParse(lineInstruction);
		
		// Without a continuation from the previous line, quote, operand and paren state start
		// over. Otherwise the string and operand state carry in, and m_paren keeps its value so a
		// parenthesis opened above still counts.
		if ((classes & classContinue) == 0) { // Previous line has no continuation
			// Line does not begin inside operand field
			m_classes &= ~(classOperand | classQString | classPendingOp);
			m_paren = 0;
		} else {
			if ((classes & classOperand) != 0)
				m_classes |= classOperand; // Line begins inside operand field

			if ((classes & classQString) != 0)
				m_classes |= classQString; // Line begins inside string
		}
		int len = line.length();
		int end = startColumn - 1; 
		
		//boolean to help make sure we catch the end of each operand for the case where they are wrapped
		//and when it may be unclear when paren groups or special characters are part of an operand versus
		//not.  So this is set when an operand is determined to be fully ended (by a space after it for example)
		boolean lastOperandDone = false;
		
		// -1 means no operand is in progress. A partial operand wrapped from the previous line
		// keeps its start, so its location spans both lines.
		if (curOperandStartLine == -1) {
			curOperandStartLine = element;
			curOperandStartColumn = startColumn + 1;
		} 
		
		char lastChr = 0;
		int pos = startColumn + 1;;
		// pos is the 1-based column, so the character read is at index pos - 1; nothing past
		// column 71 belongs to the operand field.
		for (pos = startColumn + 1; pos <= len; ++pos) {
			if (pos > MAX_LINE_LENGTH) 
				break;

			char chr = line.charAt(pos - 1);
			if (chr == ' ' || chr == ',') {
				// An operand ends at a blank or comma only outside quotes, at paren depth 0 and
				// not straight after a comma. Example: "R1,R2" starting at index 15 records
				// columns 16-17 for R1, and the next operand starts at column 19.
				if (lastChr != ',' && (m_classes & classQString) == 0 && m_paren == 0) { // Ending operand?
					SourceFileRangeLocation operandRange = new SourceFileRangeLocation(curOperandStartLine + sectionLineOffset + 1, curOperandStartColumn, 
							element + sectionLineOffset + 1, pos -1);
					operandLocationsForInstruction.add(operandRange);
				
					lastOperandDone = true;
					curOperandStartLine = element;
					curOperandStartColumn = pos + 1;
				}
			}

			// A blank outside quotes ends the field when no parenthesis is open. It also ends the
			// field right after a comma, where a trailing comma leaves the rest to the
			// continuation line.
			if (chr == ' ' && (m_classes & classQString) == 0 && (m_paren == 0 || lastChr == ',')) {
				break;
			}
			
			end = pos - 1;
			if (chr == '\'') {
				String DIGITS = "+-0123456789"; //$NON-NLS-1$
				// A quote directly after an attribute letter is an attribute reference, not a
				// string delimiter. Example: "L'FIELD" at the start of the field begins no string,
				// while in "C'AB'" the C is not an attribute letter, so the quotes open and close
				// a string.
				boolean attrib_char = pos > (startColumn + 1)
						&& (m_classes & classQString) == 0
						&& Attributes.indexOf(line.charAt(pos - 2)) >= 0;

				// The attribute letter must start the field, or follow a blank or a special
				// character other than a quote or ampersand. So in "AL'X" the L belongs to a name
				// and the quote starts a string.
				boolean good_prev_char = (pos == (startColumn + 2))
						|| (pos > (startColumn + 2)
								&& (line.charAt(pos - 3) == ' ' || line
										.charAt(pos - 3) != '\''
										&& line.charAt(pos - 3) != '&'
										&& Specials.indexOf(line
												.charAt(pos - 3)) >= 0));

				// A sign or digit after the quote makes it a string even after an attribute
				// letter, as in "D'10'".
				boolean digit_follows = (pos < len && pos < MAX_LINE_LENGTH)
						&& DIGITS.indexOf(line.charAt(pos)) >= 0;

				if (!attrib_char || !good_prev_char || digit_follows) {
					m_classes ^= classQString; // Begin or end string
				}

			} else if ((m_classes & classQString) == 0) {
				Specials.indexOf(chr);
			}

			// Save the char
			m_operands += chr;
			
			//if the current position is the first position of the next operand being wrapped, clear the lastOperandDone
			//to avoid putting in bad locations information
			if (pos == curOperandStartColumn) {
				// Reaching the first column of the next operand means that operand is only partly
				// scanned, so its start must survive to the next line.
				lastOperandDone = false;
			}
			
		
			// Update the paren count
			if ((m_classes & classQString) == 0) {
				// Parentheses inside quotes do not change the depth.
				if (chr == '(') {
					++m_paren;
				} else if (chr == ')') {
					--m_paren;
				}
			}
			
			lastChr = chr;
			
			// The last character of a line that is not continued closes the final operand, since
			// no blank follows it; here the end column is pos itself.
			if (pos == len && (m_classes & classContinue) == 0 && (m_classes & classQString) == 0 && m_paren == 0) {
				//catch the case where the instruction goes through to the end of the line (important
				//when the instruction has no parammeters)
				SourceFileRangeLocation operandRange = new SourceFileRangeLocation(curOperandStartLine + sectionLineOffset + 1, curOperandStartColumn, 
						element + sectionLineOffset + 1, pos);
				operandLocationsForInstruction.add(operandRange);
			}
		}
		
		// Every operand closed on this line had nothing started after it, so the next call begins
		// a fresh operand.
		if (lastOperandDone) {
			curOperandStartLine = -1;
			curOperandStartColumn = -1;
		}

		// No operand character came from this line, which tells the next line that the operands
		// are still to come.
		if (end < startColumn) {
			m_classes |= classPendingOp; // No operands parsed
		}

		m_classes &= ~classOperand;
		// The next line starts inside the operand field when this line continues and took no
		// operands, left a parenthesis open or ended on a comma. It does too when the operands ran
		// right up to column 71.
		if ((m_classes & classContinue) != 0 && 
				(m_operands.length() == 0 || m_paren != 0 || m_operands.endsWith(","))) { //$NON-NLS-1$
			m_classes |= classOperand;
		} else if ((m_classes & classContinue) != 0 && (len < pos || MAX_LINE_LENGTH < pos) && end == MAX_LINE_LENGTH - 1) {
			m_classes |= classOperand;
		}

		m_classes |= classCode;

		// An open string on a line that is not continued ends the instruction without running the
		// rules.
		if ((m_classes & classQString) != 0 && (m_classes & classContinue) == 0) {
			// string is not ended and the line is not continued
			SourceScanEnginePlugin.writeTrace(getClass().getName(), 
					"Error on Line: " + element + " - Unended String.", //$NON-NLS-1$ //$NON-NLS-2$
					275, Thread.currentThread());
			
			if (!hasOperandsToParse) {
				// clear the operands before returning
				m_all_operands = ""; //$NON-NLS-1$
				operandLocationsForInstruction.clear();
			}
			
			return end + 1;
		} 
		
		// lineInstruction is null once checkRules has run for this instruction, so text on later
		// lines is not accumulated.
		if (lineInstruction == null) {
			if (!hasOperandsToParse) {
				// clear the operands before returning
				m_all_operands = ""; //$NON-NLS-1$
				operandLocationsForInstruction.clear();
			}
			
			return end + 1;
		}
		
		String m_all_operands = this.m_all_operands;
		this.m_all_operands = m_all_operands + m_operands;
		// A continued line only accumulates operands. Rules run on the instruction's last line, so
		// a multi-line instruction is checked once with all its operands.
		if ((m_classes & classContinue) != 0) {
			m_classes |= classPendingOp;
			if (!ingore_pending) {
				if (!hasOperandsToParse) {
					// clear the operands before returning
					this.m_all_operands = ""; //$NON-NLS-1$
					operandLocationsForInstruction.clear();
				}
				
				return end + 1;
			}
		}

		
		// For an instruction defined without parameters, rules get empty operands and the end
		// column of the opcode.
		if (!hasOperandsToParse) {
			// clear the operands before calling check rules
			this.m_all_operands = ""; //$NON-NLS-1$
			operandLocationsForInstruction.clear();
			
			// call checkrules with an empty operands string
			checkRules(element, endOperationColumn, lineInstruction, this.m_all_operands);
		}
		else {
			checkRules(element, end, lineInstruction, this.m_all_operands);
		}
		
		return end + 1;
		
	}
	
	private int getLineCount() {
		return fileContents.length;
	}
	
	private String getLineText(int lineNumber) {
		String text = "";
		if (lineNumber >= 0 && lineNumber < fileContents.length) {
			text = fileContents[lineNumber];
		}
		return text;
	}
	
	/**
	 * Runs every rule against one complete instruction. lineNumber is its last line and
	 * columnNumber the index of its last operand character. A null opcode runs nothing and leaves
	 * the counter unchanged.
	 */
	private void checkRules(int lineNumber, int columnNumber, String opcode, String operands) {
		try {
			if (opcode != null) {
				
				// Incremented before the rules, so IDs start at 1. It is never reset, so IDs stay
				// unique over all passes of this parser.
				instructionCount++;
				
				for (int i=0; i<rules.length; i++) {
					try {
						// Annotations and operand locations are handed over before isMatch, so the
						// rule already has them there.
						if (rules[i] != null && rules[i] instanceof ITPFHLAsmMigrationParserRuleRequiringAnnotations) {
							// give the rule the list of annotations found in the file so far
							// (see checkFullLineCommentRules)
							((ITPFHLAsmMigrationParserRuleRequiringAnnotations)rules[i]).setAnnotationsFromFile(annotationResults);
						}
						if (rules[i] != null && rules[i] instanceof ITPFHLAsmMigrationParserRuleRequiringOperandLocations) {
							// give the rule the list of locations of the operands of the instruction
							// that is being checked
							((ITPFHLAsmMigrationParserRuleRequiringOperandLocations)rules[i]).setOperandLocations(operandLocationsForInstruction);
						}
						
						boolean ruleMatches = rules[i].isMatch(file, opcode, operands);
						// With a plugin rules manager present, the block runs even for rules that
						// do not match, so the instruction can reach the manager.
						if (ruleMatches  || hlasmCustomPluginRulesManager != null) {
						
							// locate the start line for the instruction
							int startLine = lineNumber;
							int endLine = lineNumber;
							
							// Walks back while the line above is marked as continued, to reach the
							// instruction's first line.
							while ((startLine-1) >= 0 && (lineBits[startLine-1] & classContinue) != 0) {
								--startLine;
							}
							
							String startLineText = fileContents[startLine];
							
							int startColumn = getStartColumn(startLineText, opcode);				
									
							int endColumn = columnNumber;
							
							String opcodeLine = getLineText(startLine);
							String indent = ""; //$NON-NLS-1$
							
							int j=0;
							while (opcodeLine != null && j<opcodeLine.length() && Character.isWhitespace(opcodeLine.charAt(j))) {
								indent+= opcodeLine.charAt(j);
								j++;
							}
							
							String[] originalLines = new String[endLine-startLine+1];
							int nextIndex = 0;
							for (int nextLine = startLine; nextLine <= endLine; nextLine++) {
								originalLines[nextIndex++] = getLineText(nextLine);
							}
							
							// now that we know indentation and other information about the line
							// invoke the rule
							if(ruleMatches) {
								// Lines and columns go out 1-based, and lines also get
								// sectionLineOffset so a parsed section reports whole-file line
								// numbers.
								RuleScanResult result = rules[i].checkRule(file, instructionCount,
										                           startLine+sectionLineOffset+1, startColumn+1,
										                           endLine+sectionLineOffset+1, endColumn+1,
										                           indent, 
										                           opcode, operands,
										                           originalLines);
								
									addResults(result, rules[i].getID());
								}
							else { //custom user plugin rule	
								// Tied to i == 0 so an instruction reaches the manager at most
								// once, not once per rule.
								if (i == 0 && (hlasmCustomPluginRulesManager != null)) {
									//add parsed instruction information to the custom plugin rules manager so it
									//may track it for its rules in the endFileparse call
									//add 1 to the lines since our line parsing is zero based, 
									//but custom rules are 1 based in line number like 
									//the editor, so add 1 to keep in sync.
									hlasmCustomPluginRulesManager.addParsedInstruction(startLine+sectionLineOffset+1,
																					   startColumn+1,
																					   endLine+sectionLineOffset+1,
																					   endColumn+1,
																					   indent,
																					   labelForInstruction,
																					   opcode,
																					   operands,
																					   operandLocationsForInstruction,
																					   originalLines);		
								}
							}
						}
					}
					catch (Exception e) {
						// A failing rule is recorded in failedRules and the remaining rules still
						// run.
						e.printStackTrace();
						if (rules[i] != null) {
							failedRules.add(rules[i].getID());
							SourceScanEnginePlugin.writeTrace(getClass().getName(), 
									"Error checking rule: " + rules[i].getID(), //$NON-NLS-1$
									20);
						}
					}
				}
			}
		}
		catch (Exception e) {
			SourceScanEnginePlugin.writeTrace(getClass().getName(), 
					NLS.bind("Error checking ASM rules while parsing file ''{0}''.  Exception: {1}", //$NON-NLS-1$
							file,
							e.getMessage()),
					30);
		}
		
		// clear instruction related variables
		lineInstruction = null;
		m_all_operands = ""; //$NON-NLS-1$
	}
	
	/**
	 * Searches for the opcode only from the first whitespace on, so a label spelled like the
	 * opcode is skipped. Example: "LA  LA R1,X" gives 4. Returns -1 if the line has no whitespace
	 * or the opcode is not found after it.
	 */
	private int getStartColumn(String lineText, String opcode) {
		int startColumn = -1;
		if (lineText != null && opcode != null) {
			int index = 0;
			while (index < lineText.length()) {
				if (Character.isWhitespace(lineText.charAt(index))) {
					startColumn = lineText.toUpperCase().indexOf(opcode, index);
					break;
				}
				
				index++;
			}
		}
		
		return startColumn;
	}
	
	private void addResults(RuleScanResult ruleResult, String ruleID) {
		if (ruleID != null && ruleResult != null) {
			MarkerInformation[] results = ruleResult.getFlaggedMarkers();
			
			if (results != null) {
				for (int i=0; i<results.length; i++) {
					addResult(results[i]);
				}
			}
			
			String[] errors = ruleResult.getErrors();
			if (errors != null) {
				HashSet<String> hashErrors = errorsByRule.get(ruleID);
				if (hashErrors == null) {
					hashErrors = new HashSet<String>();
				}
				for (int i=0; i<errors.length; i++) {
					if (errors[i] != null) {
						hashErrors.add(errors[i]);
					}
				}
				// Adds to any set stored earlier for this rule ID, so the errors of every
				// instruction are kept; a null errors array leaves the old set.
				errorsByRule.put(ruleID, hashErrors);
			}
		}
	}

	/**
	 * Add warning information to the existing warnings
	 * @param result
	 */
	private void addResult(MarkerInformation result) {
		// Null markers and those rejected by the filter are dropped, so results never holds null.
		if (result == null) {
			return;
		}
		
		if (resultFilter != null) {
			if (!resultFilter.includeResult(result)) {
				return;
			}
		}
		
		// The array grows by one entry per marker, in the order reported.
		int oldSize = results.length;
		MarkerInformation[] updatedResults = new MarkerInformation[oldSize + 1];
		
		for (int i=0; i<oldSize; i++) {
			updatedResults[i] = results[i];
		}
		
		// shift the marker columns for lines that start with a character in the original file
		if (parsingSabretalkFile) {
			SourceFileRangeLocation loc = result.getErrorLocation();
			int startCol = loc.getStartColumnNumber();
			int endCol = loc.getEndColumnNumber();
			int startLine = loc.getStartLineNumber();
			int endLine = loc.getEndLineNumber();
			
			// A single-line marker starting in column 1 keeps its start and only its end moves
			// right by one. A multi-line marker moves only its start, since its end lies on
			// another line.
			if (startCol == 1 && 
					startLine == endLine &&
					startLine > 0 &&
					startLine-1 < originalFileContents.length &&
					originalFileContents[startLine-1] != null &&
					originalFileContents[startLine-1].startsWith(".")) {
				
				// shift end column right by 1
				loc.setEndColumnNumber(endCol + 1);
			}
			else if (startCol > 1 && 
					 startLine > 0 &&
					 startLine-1 < originalFileContents.length &&
					 originalFileContents[startLine-1] != null &&
					 originalFileContents[startLine-1].startsWith(".")) {
				
				loc.setStartColumnNumber(startCol + 1);
				if (startLine == endLine) {
					loc.setEndColumnNumber(endCol + 1);
				}
			}
		}
		
		updatedResults[oldSize] = result;
		
		results = updatedResults;
	}
	
	
	/**
	 * Filter the overall marker results to remove markers that overlap a related marker
	 * @param originalResults results to filter from
	 * @return a new results array with unneeded markers removed
	 */
	private MarkerInformation[] filterResults(MarkerInformation[] originalResults) {
		MarkerInformation[] ret = null; // return value
		
		Vector<MarkerInformation> retVec = new Vector<MarkerInformation>();
		// Markers with a null error ID are left out of the returned array.
		for (int i = 0; i < originalResults.length; i++) {
			if (originalResults[i].getErrorID() != null) {
				String curErrorID = originalResults[i].getErrorID();
				if (curErrorID.equalsIgnoreCase("ret8609a") || //$NON-NLS-1$
					curErrorID.equalsIgnoreCase("ret8610a")) { //$NON-NLS-1$
					// drop ret8609a if it overlaps ret8773a, and ret8610a if it overlaps ret8774a
					boolean isRET8609a = curErrorID.equalsIgnoreCase("ret8609a"); //$NON-NLS-1$
					boolean shouldNotIncludeResult = false;
					for (int j = 0; j < originalResults.length; j++) {
						if (i != j && originalResults[j].getErrorID() != null) {
							String newCurErrorID = originalResults[j].getErrorID();
							if ((isRET8609a && newCurErrorID.equalsIgnoreCase("ret8773a")) || //$NON-NLS-1$
								(!isRET8609a && newCurErrorID.equalsIgnoreCase("ret8774a"))) { //$NON-NLS-1$
								if (originalResults[i].getErrorLocation().isOverlapped(originalResults[j].getErrorLocation())) {
									shouldNotIncludeResult = true;
									break;
								}
							}
						}
						
					}
					if (!shouldNotIncludeResult) {
						retVec.add(originalResults[i]);
					}
				}
				else { // default
					retVec.add(originalResults[i]);
				}
			}
		}
		
		ret = new MarkerInformation[retVec.size()];
		ret = retVec.toArray(ret);
		
		return ret;
	}
	
	/**
	 * @return warning information as an MarkerInformation array
	 */
	public MarkerInformation[] getScanResults() {
		// Filtering runs on every call and does not change results.
		return filterResults(results);
	}
	
	/**
	 * @return the list of annotations found
	 */
	public Vector<IAnnotationResult> getDecipheredAnnotations() {
		// Returns the live vector, not a copy.
		return annotationResults;
	}
	
	/**
	 * @return the errors related to each rule
	 */
	public HashMap<String, HashSet<String>> getErrorsByRule() {
		return errorsByRule;
	}

	/**
	 * Breaks a string into tokens for each operand.
	 * @param operands - the original string containing operands.
	 * @return a String array of the operands.
	 */
	public static String[] separateOperands(String operands) {
		Vector<String> seperatedOperands = new Vector<String>();
		if (operands != null && operands.length() > 0) {
	         seperatedOperands = AssemblerInstruction.getAllTokens(operands);
		}
		String[] seperatedStrings = new String[seperatedOperands.size()];
		seperatedStrings = seperatedOperands.toArray(seperatedStrings);
		return seperatedStrings;
	}

	/**
	 * Gets a keyword's value from the operands string.
	 * @param keyword - the simple keyword name string without any = sign on it.
	 * @param operands - the original string containing operands.
	 * @return the value of the passed in keyword or null if the operands did not contain that keyword or if its value could not be determined.
	 */
	public static String getKeywordValue(String keyword, String operands) {
		String value = null;
		String[] seperatedOperands = separateOperands(operands);
		int index = getKeywordIndex(keyword, seperatedOperands);
		if (index >= 0) {
			value = getKeywordValue(seperatedOperands[index]);
		}
		return value;
	}

	/**
	 * Gets a keyword's value
	 * @param keywordOperand - the keyword operand including its assigned value.
	 * @return the value of the passed in keyword operand or null if it is not a keyword operand or if its value could not be determined.
	 */
	public static String getKeywordValue(String keywordOperand) {
		String value = null;
		// Examples: "REG=R2" gives "R2", "REG=" gives "", "R2" gives null. Only the first "="
		// splits, so "A=B=C" gives "B=C".
		if (keywordOperand != null && keywordOperand.indexOf("=") >= 0) { //$NON-NLS-1$
			int valueStart = keywordOperand.indexOf("=") + 1; //$NON-NLS-1$
			// nothing on the right side of the = gives an empty value
			if (keywordOperand.length() > valueStart) {
				value = keywordOperand.substring(valueStart);
			}
			else {
				value = ""; //$NON-NLS-1$
			}
		}
		return value;
	}

	/**
	 * Gets a keyword's name
	 * @param keywordOperand - the keyword operand including its assigned value.
	 * @return the name of the passed in keyword operand or null if it is not a keyword operand or if its name could not be determined.
	 */
	public static String getKeywordName(String keywordOperand) {
		String name = null;
		// The "=" must not be first: "=F'1'" gives a null name, while getKeywordValue still
		// returns "F'1'".
		if (keywordOperand != null && keywordOperand.indexOf("=") > 0) { //$NON-NLS-1$
			int nameEnd = keywordOperand.indexOf("="); //$NON-NLS-1$
			name = keywordOperand.substring(0, nameEnd);
		}
		return name;
	}

	/**
	 * Finds which index the passed in keyword is at in the seperated operands.
	 * @param keyword - the simple keyword name string without any = sign on it.
	 * @param seperatedOperands - a String[] of operands.
	 * @return -1 if the keyword could not be found otherwise it returns the index of the keyword in the seperatedOperands.
	 */
	public static int getKeywordIndex(String keyword, String[] seperatedOperands) {
		int index = -1;
		if (seperatedOperands != null && keyword != null && keyword.length() > 0) {
			// The first operand starting with the upper-cased keyword plus "=" wins; elements must
			// not be null.
			String modifiedKeyword = keyword.toUpperCase() + "="; //$NON-NLS-1$
			for (int i = 0; i < seperatedOperands.length; i++) {
				if (seperatedOperands[i].toUpperCase().startsWith(modifiedKeyword)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Width left for operands when the line carries a remark and one separating blank. A
	 * 9-character remark gives 71 - 10 = 61; with no remark for the line, the full 71.
	 */
	private static int getAdjustedMax(Vector<String> remarks, int remarkIndex) {
		int currentMaxLineLength;
		if (remarks != null && remarkIndex < remarks.size()) {
			currentMaxLineLength = MAX_LINE_LENGTH - (remarks.get(remarkIndex).trim().length() + 1);
		}
		else {
			currentMaxLineLength = MAX_LINE_LENGTH;
		}
		return currentMaxLineLength;
	}

	/**
	 * Creates a properly aligned assemble instruction that operands and remarks aligned and formatted correctly.
	 * @param firstLinePrefix - utilized only in the case where the instruction made by these operands will not be the first
	 * source line on the screen (as in the case of forward operand change where multiple instructions will build up the single
	 * source line) - so that wrapped operands can be aligned correctly.
	 * @param opcode - the opcode name for the instruction.
	 * @param opcodeStartingColumn - the starting column for the opcode. (1 based)
	 * @param operands - a String[] of each component of the operand field of the instruction.
	 * @param remarks - a Vector<String> of each remark line.
	 * @return a String[] of the the lines for the properly aligned instruction.
	 */
	public static String[] buildMultiLineInstructionWithRemarks(String firstLinePrefix, String opcode, int opcodeStartingColumn,
			String[] operands, Vector<String> remarks) {
		// Lays out operands from column 16 and wraps with "X" in column 72. Each output line pairs
		// with the remark of the same index.
		int remarkIndex = 0;
		int currentMaxLineLength = getAdjustedMax(remarks, remarkIndex);
		Vector<String> lines = new Vector<String>();
		String nextLine = new String();
		nextLine = firstLinePrefix;
		for (int i = nextLine.length(); i < opcodeStartingColumn - 1; i++) {
			nextLine += " "; //$NON-NLS-1$
		}
		nextLine += opcode + " "; //$NON-NLS-1$
		int nextOperand = 0;

		// Tabs are expanded only when operands follow, so the padding below measures real columns.
		if (operands.length > 0) {
			//use the line tab settings of the LPEX file to determine how many spaces to put in there
			LpexView dummyView = new LpexView("temp.asm"); //$NON-NLS-1$
			nextLine = AutoCommentProfile.expandLineTabs(nextLine, dummyView.query("tabs")); //$NON-NLS-1$
			dummyView.dispose();
		}

		// Pads the line to 15 characters so the first operand starts in column 16: "         LA "
		// (12 characters) gets 3 blanks. A longer line is not padded.
		int padding = 16 - nextLine.length() - 1;
		if (padding > 0) {
			for (int i = 0; i < padding; i++) {
				nextLine += " "; //$NON-NLS-1$
			}
		}
		int lastAttempted = nextOperand;
		int attempts = 0;
		boolean anyOpsAdded = false;
		
		// attempts counts tries of the same operand. The first try must fit the remark-reduced
		// width; a second try may use all 71 columns; if it still does not fit, the operand is
		// split across lines.
		while (nextOperand < operands.length) {
			if (lastAttempted == nextOperand) {
				attempts++;
			}
			else {
				attempts = 1;
			}
			lastAttempted = nextOperand;
			String nextToAdd = operands[nextOperand];
			int nextLength = nextToAdd.length();
			// Every operand but the last is followed by a comma, which counts in the length.
			int curLineLength = nextLine.length() + nextLength + 1;
			if (nextOperand == operands.length - 1) {
				curLineLength--;
			}

			if ((curLineLength > currentMaxLineLength) && (attempts <= 1 || curLineLength > MAX_LINE_LENGTH)) {
				if (attempts > 1) {
					while (nextToAdd.length() > 0) {
						int nextToAddLength = nextToAdd.length();
						int lengthOfFirstPartOfOperand = nextToAddLength;
						int newCurLineLength = nextLine.length() + lengthOfFirstPartOfOperand + 1;
						if (nextOperand == operands.length - 1) {
							newCurLineLength--;
						}
						if (newCurLineLength <= currentMaxLineLength) {
							nextLine += nextToAdd;
							anyOpsAdded = true;
							nextToAdd = ""; //$NON-NLS-1$
							break;
						}
						// Takes as much of the operand as fits before column 72. Example: with a
						// 60-character line and a 20-character operand, 11 characters fill up to
						// 71, "X" goes in column 72 and the other 9 continue from column 16 of the
						// next line.
						int firstPartOfOperandIndex = MAX_LINE_LENGTH - nextLine.length() - 1;
						// A line already 71 characters long leaves no room; the loop stops and the
						// leftover text is traced below.
						if (firstPartOfOperandIndex <= 0) {
							break;
						}
						else if (nextToAddLength < (firstPartOfOperandIndex + 1)) {
							firstPartOfOperandIndex = nextToAddLength - 1;
						}

						nextLine += nextToAdd.substring(0, firstPartOfOperandIndex + 1);

						for (int i = nextLine.length(); i < MAX_LINE_LENGTH; i++) {
							nextLine += " "; //$NON-NLS-1$
						}
						nextLine += CONTINUATION_CHARACTER; 

						lines.addElement(nextLine);
						remarkIndex++;
						currentMaxLineLength = getAdjustedMax(remarks, remarkIndex);

						// Fifteen blanks, so continued text starts in column 16.
						nextLine = "               "; // position operand //$NON-NLS-1$
						anyOpsAdded = false;
						if (firstPartOfOperandIndex + 1 < nextToAddLength) {
							nextToAdd = nextToAdd.substring(firstPartOfOperandIndex + 1);
						}
						else {
							nextToAdd = ""; //$NON-NLS-1$
						}
					}
					if (nextToAdd.length() == 0) {
						nextOperand++;
						if (operands.length > nextOperand) {
							nextLine += ",";// moved here to allow breaking operands that were needing to be broken up using a continuation line //$NON-NLS-1$
						}
					} else {
						// will cause an infinite loop so do not do anything.
						SourceScanEnginePlugin
								.writeTrace(
										TPFHLAsmMigrationParser.class.getName(),
					"Problem creating fixed instruction lines, possible infinite loop", 40); //$NON-NLS-1$
						break;
					}					
				}
				else { // one additional attempt to fit an operand in the max
						// length is needed
					// get the remark which must be within the max length.
					String curRemark = null;
					if (remarkIndex < remarks.size()) {
						curRemark = remarks.elementAt(remarkIndex);
					}
					// Same as: operands already on this line, or no non-blank remark for it.
					// Otherwise nothing changes and the operand is retried with the full width.
					if (anyOpsAdded
							|| !(curRemark != null && (curRemark == null || curRemark.trim().length() != 0)))
					{
						for (int i = nextLine.length(); i < MAX_LINE_LENGTH; i++) {
							nextLine += " "; //$NON-NLS-1$
						}
						nextLine += CONTINUATION_CHARACTER; 

						// only add the continuation line if it relates to
						// another continuation line and this means it must
						// have something in it
						if (nextLine.substring(0, MAX_LINE_LENGTH).trim()
								.length() > 0) {
							lines.addElement(nextLine);
						}
						remarkIndex++;
						currentMaxLineLength = getAdjustedMax(remarks, remarkIndex);

						nextLine = "               "; // position operand //$NON-NLS-1$
						anyOpsAdded = false;
					}	
				}
			}
			else {
				nextLine += operands[nextOperand++]; // add operand and any
														// comma or paren if need
														// be
				anyOpsAdded = true;
				if (operands.length > nextOperand) {
					nextLine += ","; //$NON-NLS-1$
				}
			}
		}
		// The last, unfinished line is always added, even without operands.
		lines.addElement(nextLine);
		// add remarks to each line
		if (remarks != null && remarks.size() > 0) {
			lines = TPFHLASMRemarkParser.appendRemarks(remarks, lines);
		}
		
		
		String[] stringLines = new String[lines.size()];
		stringLines = lines.toArray(stringLines);
		return stringLines;
	}

	/**
	 * Creates a properly aligned assemble instruction that operands and remarks aligned and formatted correctly.
	 * @param firstLinePrefix - utilized only in the case where the instruction made by these operands will not be the first
	 * source line on the screen (as in the case of forward operand change where multiple instructions will build up the single
	 * source line) - so that wrapped operands can be aligned correctly.
	 * @param opcode - the opcode name for the instruction.
	 * @param operands - a String[] of each component of the operand field of the instruction.
	 * @param remarks - a Vector<String> of each remark line.
	 * @return a String[] of the the lines for the properly aligned instruction.
	 */
	public static String[] buildMultiLineInstructionWithRemarks(String firstLinePrefix, String opcode, String[] operands, Vector<String> remarks) {
	
		// Same layout as the overload above, but the opcode follows firstLinePrefix directly, with
		// no padding to an opcode column.
		int remarkIndex = 0;
		int currentMaxLineLength = getAdjustedMax(remarks, remarkIndex);
		Vector<String> lines = new Vector<String>();
		String nextLine = new String();
		nextLine = firstLinePrefix + opcode + " "; //$NON-NLS-1$
		int nextOperand = 0;

		if (operands.length > 0) {
			//use the line tab settings of the LPEX file to determine how many spaces to put in there
			LpexView dummyView = new LpexView("temp.asm"); //$NON-NLS-1$
			nextLine = AutoCommentProfile.expandLineTabs(nextLine, dummyView.query("tabs")); //$NON-NLS-1$
			dummyView.dispose();
		}

		int padding = 16 - nextLine.length() - 1;
		if (padding > 0) {
			for (int i = 0; i < padding; i++) {
				nextLine += " "; //$NON-NLS-1$
			}
		}
		int lastAttempted = nextOperand;
		int attempts = 0;
		boolean anyOpsAdded = false;
		while (nextOperand < operands.length) {
			if (lastAttempted == nextOperand) {
				attempts++;
			}
			else {
				attempts = 1;
			}
			lastAttempted = nextOperand;
			String nextToAdd = operands[nextOperand];
			int nextLength = nextToAdd.length();
			int curLineLength = nextLine.length() + nextLength + 1;
			if (nextOperand == operands.length - 1) {
				curLineLength--;
			}

			if ((curLineLength > currentMaxLineLength) && (attempts <= 1 || curLineLength > MAX_LINE_LENGTH)) {
				if (attempts > 1) {
					while (nextToAdd.length() > 0) {
						int nextToAddLength = nextToAdd.length();
						int lengthOfFirstPartOfOperand = nextToAddLength;
						int newCurLineLength = nextLine.length() + lengthOfFirstPartOfOperand + 1;
						if (nextOperand == operands.length - 1) {
							newCurLineLength--;
						}
						if (newCurLineLength <= currentMaxLineLength) {
							nextLine += nextToAdd;
							anyOpsAdded = true;
							nextToAdd = ""; //$NON-NLS-1$
							break;
						}
						int firstPartOfOperandIndex = MAX_LINE_LENGTH - nextLine.length() - 1;
						if (firstPartOfOperandIndex <= 0) {
							break;
						}
						else if (nextToAddLength < (firstPartOfOperandIndex + 1)) {
							firstPartOfOperandIndex = nextToAddLength - 1;
						}

						nextLine += nextToAdd.substring(0, firstPartOfOperandIndex + 1);

						for (int i = nextLine.length(); i < MAX_LINE_LENGTH; i++) {
							nextLine += " "; //$NON-NLS-1$
						}
						nextLine += CONTINUATION_CHARACTER; 

						lines.addElement(nextLine);
						remarkIndex++;
						currentMaxLineLength = getAdjustedMax(remarks, remarkIndex);

						nextLine = "               "; // position operand //$NON-NLS-1$
						anyOpsAdded = false;
						if (firstPartOfOperandIndex + 1 < nextToAddLength) {
							nextToAdd = nextToAdd.substring(firstPartOfOperandIndex + 1);
						}
						else {
							nextToAdd = ""; //$NON-NLS-1$
						}
					}
					if (nextToAdd.length() == 0) {
						nextOperand++;
						if (operands.length > nextOperand) {
							nextLine += ",";// moved here to allow breaking operands that were needing to be broken up using a continuation line //$NON-NLS-1$
						}
					} else {
						// will cause an infinite loop so do not do anything.
						SourceScanEnginePlugin
								.writeTrace(
										TPFHLAsmMigrationParser.class.getName(),
					"Problem creating fixed instruction lines, possible infinite loop", 40); //$NON-NLS-1$
						break;
					}					
				}
				else { // one additional attempt to fit an operand in the max
						// length is needed
					// get the remark which must be within the max length.
					String curRemark = null;
					if (remarkIndex < remarks.size()) {
						curRemark = remarks.elementAt(remarkIndex);
					}
					if (anyOpsAdded
							|| !(curRemark != null && (curRemark == null || curRemark.trim().length() != 0)))
					{
						for (int i = nextLine.length(); i < MAX_LINE_LENGTH; i++) {
							nextLine += " "; //$NON-NLS-1$
						}
						nextLine += CONTINUATION_CHARACTER; 

						// only add the continuation line if it relates to
						// another continuation line and this means it must
						// have something in it
						if (nextLine.substring(0, MAX_LINE_LENGTH).trim()
								.length() > 0) {
							lines.addElement(nextLine);
						}
						remarkIndex++;
						currentMaxLineLength = getAdjustedMax(remarks, remarkIndex);

						nextLine = "               "; // position operand //$NON-NLS-1$
						anyOpsAdded = false;
					}	
				}
			}
			else {
				nextLine += operands[nextOperand++]; // add operand and any
														// comma or paren if need
														// be
				anyOpsAdded = true;
				if (operands.length > nextOperand) {
					nextLine += ","; //$NON-NLS-1$
				}
			}
		}
		lines.addElement(nextLine);
		// add remarks to each line
		if (remarks != null && remarks.size() > 0) {
			lines = TPFHLASMRemarkParser.appendRemarks(remarks, lines);
		}
		
		
		String[] stringLines = new String[lines.size()];
		stringLines = lines.toArray(stringLines);
		return stringLines;
	}
	
	/**
	 * @param file the connection path referring to the file, expected to be an assembler file
	 * @return the contents of the file in a String array.  Will be an empty array if the file could not be read.
	 */
	public static String[] readFile(ISupportedBaseItem file) {
		// FileReader uses the platform default charset. A missing local replica or an open failure
		// gives an empty array; a read error mid-file keeps the lines read so far.
		ArrayList<String> allLines = new ArrayList<String>();
		
		if(file != null) {
			IFile localFile = file.getLocalReplica();
			if (localFile != null && localFile.exists())
			{				
				File simplefile = new File(localFile.getLocation().toOSString());
				if (simplefile != null) {
					BufferedReader fileReader = null;
					try {
						fileReader = new BufferedReader(new FileReader(simplefile));
						String nextLine = fileReader.readLine();
						while (nextLine != null) {
							allLines.add(nextLine);
							
							nextLine = fileReader.readLine();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fileReader != null) {
							try {
								fileReader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
				}
			}
		}
		
		String[] lines = new String[allLines.size()];
		lines = allLines.toArray(new String[allLines.size()]);
		
		return lines;
	}

	/**
	 * Splits on commas and parentheses and drops empty pieces: "4(R1,R2)" gives "4", "R1", "R2",
	 * and "0(,R5)" gives "0", "R5". Null gives an empty array.
	 */
	public static String[] seperateMachineInstructions(String operand) {
		String[] allArgs = new String[0];
		if (operand != null) {
			Vector<String> args = new Vector<String>();
			String nextPiece = ""; //$NON-NLS-1$
			for (int i = 0; i < operand.length(); i++) {
				char next = operand.charAt(i);
				if (next == ',') {
					if (nextPiece.length() > 0) {
						args.addElement(nextPiece);
						nextPiece = ""; //$NON-NLS-1$
					}
				}
				else if (next == '(') {
					if (nextPiece.length() > 0) {
						args.addElement(nextPiece);
						nextPiece = ""; //$NON-NLS-1$
					}
				}
				else if (next == ')') {
					if (nextPiece.length() > 0) {
						args.addElement(nextPiece);
						nextPiece = ""; //$NON-NLS-1$
					}
				}
				else {
					nextPiece += next;
				}
			}
			if (nextPiece.length() > 0) {
				args.addElement(nextPiece);
			}
			
			allArgs = new String[args.size()];
			allArgs = args.toArray(allArgs);
		}
		
		return allArgs;
	}
	
	/**
	 * Handles the sequence numbers in the source file currently being scanned, and
	 * raises warnings as necessary.
	 * @return the sequence number information for the file after it has been spell checked
	 */
	private SequenceNumberInformation handleSequenceNumbers() {
		SequenceNumberInformation sequenceInfo = SequenceNumberInformation.checkSequenceNumbers(fileContents);
		
		// Sequence rules flag the file as a whole, once, and only when sequence numbers are found.
		if (sequenceInfo.hasSequenceNumbers()) {
			ITPFHLAsmSequenceNumberCheckingRule[] sequenceRule = getSequenceNumberRule();
			if (sequenceRule != null) {
				for (int i = 0; i < sequenceRule.length; i++) {
					try {
						RuleScanResult result = sequenceRule[i].flagFileAsSequenced(file);
						
						addResults(result, sequenceRule[i].getID());
					}
					catch (Exception e) {
						e.printStackTrace();
						if (sequenceRule[i] != null) {
							failedRules.add(sequenceRule[i].getID());
							SourceScanEnginePlugin.writeTrace(getClass().getName(), 
									"Error checking rule: " + sequenceRule[i].getID(), //$NON-NLS-1$
									20);
						}
					}
				}
			}
		}
		
		return sequenceInfo;
	}
	
	/**
	 * @return the sequence number checking rules from the list that have been provided to the parser
	 */
	private ITPFHLAsmSequenceNumberCheckingRule[] getSequenceNumberRule() {
		// Returns null rather than an empty array when no rule qualifies.
		ITPFHLAsmSequenceNumberCheckingRule[] sequenceRule = null;

		Vector sequenceRulesTemp = new Vector();
		for (int i = 0; i < rules.length; i++) {
			if (rules[i] instanceof ITPFHLAsmSequenceNumberCheckingRule) {
				sequenceRulesTemp.addElement(rules[i]);
			}
		}
		if (!sequenceRulesTemp.isEmpty()) {
			sequenceRule = new ITPFHLAsmSequenceNumberCheckingRule[sequenceRulesTemp.size()];
			sequenceRule = (ITPFHLAsmSequenceNumberCheckingRule[]) sequenceRulesTemp.toArray(sequenceRule);
		}

		return sequenceRule;
	}

}
