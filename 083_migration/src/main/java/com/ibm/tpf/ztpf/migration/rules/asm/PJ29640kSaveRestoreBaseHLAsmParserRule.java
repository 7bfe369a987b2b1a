package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.Vector;

/**
 * PJ29640k finds saves that are not directly followed by a restore
 */
public class PJ29640kSaveRestoreBaseHLAsmParserRule implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
	/**
	 * The rule id for problem string constant
	 */
	private static final String S_RULE_ID = "PJ29640k"; //$NON-NLS-1$

	/**
	 * The rule description
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640SaveRestoreBaseHLAsmParserRule.ruleDescription"); //$NON-NLS-1$

	/**
	 * A descriptive message text for this problem
	 */
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29640SaveRestoreBaseHLAsmParserRule.errorMessage"); //$NON-NLS-1$

	/**
	 * The object used to determine whether the scope of the rule applies to the file
	 */
	private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();
	
	/**
	 * The first marker information for the first save that has not yet been paired with a restore
	 */
	private MarkerInformation marker;
	
	/**
	 * The list of markers to add to the scan results
	 */
	private Vector<MarkerInformation> accumulatedMarkers = new Vector<MarkerInformation>();
	

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		// The field marker holds the one pending save. A save is reported unless the very next
		// statement seen inside a BAL-written C function is a restore. For example, a store then a
		// load gives no marker, while a store then any other statement gives one.
		boolean match = false;
		precondition.checkStatement(opcode, operands);
		if (precondition.isBALWrittenCFunction()) {
			// A second save while one is still pending proves that the earlier save had no
			// restore, so the earlier save is accumulated before the new one is recorded.
			if (PJ29640hCSTKSaveHLAsmParserRule.isMatchingStoreInstruction(opcode, operands)) {
				if (marker != null) {
					accumulatedMarkers.add(marker);
					marker = null;
				}
				match = true;
			}
			// A restore ends the pending pair. Returning false keeps checkRule from treating the
			// restore as the statement after a save.
			if (PJ29640hCSTKSaveHLAsmParserRule.isMatchingLoadInstruction(opcode, operands)) {
				// Reset marker - the current save/restore pair is good and no new error markers can come from this save/restore pair.
				marker = null;
				match = false; // If we call checkRule on restore then it would add an extra marker. 
			} else if (marker != null) {
				match = true;
			}
		}
		return match;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(ConnectionPath file, 
									int instructionPositionIndex,
									int startLineNumber, 
									int startColumn, 
									int endLineNumber, 
									int endCol, 
									String indent,
									String opcode, 
									String operands, 
									String[] originalLines) {
		// For the save itself, marker is null here, so the pending marker is created. For the
		// statement after an unrestored save, marker is set, so the save is moved to the list.
		if (marker == null) {
			HLASMSourceFileRangeLocation problemLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, 
																							startLineNumber, 
																							startColumn, 
																							endLineNumber, 
																							endCol);
			marker = new MarkerInformation(file, this, problemLocation, S_ERROR_MESSAGE);
		} else {
			// The save is followed by a statement other than a restore.  Accumulate the save in the list of markers for this file
			accumulatedMarkers.add(marker);
			// Remove the save from consideration
			marker = null;
		}
		
		// This method never returns markers. All of them are reported together from
		// fileParseCompleted.
		return null;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkLabel(java.lang.String, int)
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		return null;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#fileParseCompleted()
	 */
	public RuleScanResult fileParseCompleted() {
		precondition.resetForNextFile();
		if (marker != null) {
			// A save at the end of the file was not followed by a restore.  Accumulate it in the list of markers for this file
			accumulatedMarkers.add(marker);
		}
		// The markers are copied out before the list is cleared below, so clearing does not empty
		// the returned result.
		MarkerInformation[] markers = new MarkerInformation[accumulatedMarkers.size()];
		markers = accumulatedMarkers.toArray(markers);
		RuleScanResult result = new RuleScanResult(markers);
		
		// Both fields are reset so the next file starts with no pending save and an empty list.
		marker = null;
		accumulatedMarkers.clear();
		return result;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getID()
	 */
	public String getID()
	{
		return S_RULE_ID;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getRuleDescription()
	 */
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getLanguageType()
	 */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#isFixable()
	 */
	public boolean isFixable()
	{
		return false;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getErrorType()
	 */
	public int getErrorType()
	{
		return 1;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#isDefinite()
	 */
	public boolean isDefinite()
	{
		return true;
	}
	


}
