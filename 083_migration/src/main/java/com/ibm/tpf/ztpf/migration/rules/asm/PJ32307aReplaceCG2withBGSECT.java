package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.results.PJ32307aMigrationResolution;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.HashMap;

import org.eclipse.core.runtime.Assert;

/**
 * A parser rule that reports CSECT statements labelled &CG2 in BAL-written C functions,
 * proposing to replace the label with &BGSECT and to add a GBLC &BGSECT statement.
 */
public class PJ32307aReplaceCG2withBGSECT implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
	/**
	 * Each marker carries two fixes in parallel arrays: index 0 replaces the label, and index 1
	 * inserts the GBLC statement.
	 */
	private static final int NUM_FIXES_FOR_RULE = 2;
	private static final String S_RULE_ID = "PJ32307a"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString(
			"PJ32307aReplaceCG2withBGSECT.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString(
			"PJ32307aReplaceCG2withBGSECT.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString(
	    "PJ32307aReplaceCG2withBGSECT.fixDescription"); //$NON-NLS-1$
	private static final String S_ADD_GBLC_FIX_DESCRIPTION = RulesResources.getString(
	"PJ32307aReplaceCG2withBGSECT.addGBLCFixDescription"); //$NON-NLS-1$
	private static final String S_GBLC_OPCODE = "GBLC"; //$NON-NLS-1$
	private static final String S_CSECT_OPCODE = "CSECT"; //$NON-NLS-1$
	private static final String S_GLOBAL_VAR_TO_FIND = "&CG2"; //$NON-NLS-1$
	private static final String S_GLOBAL_VAR_REPLACEMENT = "&BGSECT"; //$NON-NLS-1$
	/**
	 * Nine leading blanks put GBLC in column 10, and two more blanks put &BGSECT in column 16.
	 */
	private static final String S_INSERT_INSTRUCTION = "         GBLC  " + S_GLOBAL_VAR_REPLACEMENT; //$NON-NLS-1$
	
    /**
     * The precondition, the first-CSECT flag and the label map are per-file state.
     * fileParseCompleted resets them, so one instance must see one file at a time.
     */
    private PreconditionBALWrittenCFunction precondition;
    private boolean firstCSECTStatement;
    /**
     * This is not reset between files. It is only read after the first matching CSECT of the
     * current file has overwritten it.
     */
    private int lineOfFirstCSECT;
	private HashMap<Integer, String> labelOnLine;
	
	public PJ32307aReplaceCG2withBGSECT () 
	{
		precondition = new PreconditionBALWrittenCFunction();
		firstCSECTStatement = true;
		lineOfFirstCSECT = -1;
		labelOnLine = new HashMap<Integer, String>();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(ConnectionPath file,
			int instructionPosition, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) 
	{
		MarkerInformation marker = null;
		HLASMSourceFileRangeLocation markerLocation = null;
		
		// The marker covers the &CG2 label from column 1 to 1 + 4 - 1 = 4, so the label fix
		// replaces exactly those four characters.
		markerLocation = new HLASMSourceFileRangeLocation(
				instructionPosition, startLineNumber, 
				1, //startColumn
				endLineNumber, 
				1 + S_GLOBAL_VAR_TO_FIND.length() - 1); //end position of string to find (i.e., find max)
		if (markerLocation != null)
		{
			// Labels come from checkLabel. If none was recorded for this line, label is null and
			// no marker is made.
			String label = labelOnLine.get(startLineNumber);
			// isMatch returns true only for CSECT, so any other opcode here makes Assert.isTrue
			// throw AssertionFailedException.
			Assert.isTrue(opcode.equalsIgnoreCase(S_CSECT_OPCODE));
			// The label test ignores case, so &cg2 also matches. A CSECT with any other label gets
			// no marker.
			if (label != null && label.equalsIgnoreCase(S_GLOBAL_VAR_TO_FIND))
			{
				// If we have a match on the CSECT statement, we make a note of
				// the line of the first such CSECT statement so we know where to insert
				// the new GBLC &BGSECT statement.
				if (firstCSECTStatement) 
				{
					firstCSECTStatement = false;
					lineOfFirstCSECT = startLineNumber;
				}
				String fixTexts[] = new String[NUM_FIXES_FOR_RULE];
				String fixDescriptions[] = new String[NUM_FIXES_FOR_RULE];
				SourceFileRangeLocation fixLocations[] = new SourceFileRangeLocation[NUM_FIXES_FOR_RULE];
				boolean fixIsAdditionalLine[] = new boolean[NUM_FIXES_FOR_RULE];
				
				fixTexts[0] = S_GLOBAL_VAR_REPLACEMENT;
				fixDescriptions[0] = S_FIX_DESCRIPTION;
				fixLocations[0] = markerLocation;
				fixIsAdditionalLine[0] = false; //not one of the added lines
				
				fixTexts[1] = S_INSERT_INSTRUCTION;
				fixDescriptions[1] = S_ADD_GBLC_FIX_DESCRIPTION;
				// insert the new instruction as a zero-length location
				// at the line of the first matching CSECT
				fixLocations[1] = new HLASMSourceFileRangeLocation(instructionPosition, 
						lineOfFirstCSECT, 
						0,  //start col
						0,  //end line
						0); //end col
				fixIsAdditionalLine[1] = true;
				PJ32307aMigrationResolution pj32307aMigrationResolution = 
						new PJ32307aMigrationResolution(fixDescriptions, fixTexts, 
						fixLocations, fixIsAdditionalLine);

				marker = new MarkerInformation(file, this, markerLocation,
						    S_ERROR_MESSAGE, pj32307aMigrationResolution.getPersistentString(),
						    PJ32307aMigrationResolution.class.getName());
			}
		}

		
		return new RuleScanResult(marker);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) 
	{
		/* 
		 * Every statement is fed to the precondition; once it 
		 * determines that the file is a BAL-written C function, 
		 * CSECT statements match.
		 */
		if (opcode != null && operands != null) 
		{
			// The precondition is fed before the CSECT test, so every statement with a non-null
			// opcode and operands counts toward it, matching or not. A statement with null
			// operands is never seen by it.
			this.precondition.checkStatement(opcode, operands);

			// check to see if precondition is met
			if (this.precondition.isBALWrittenCFunction())
			{
				if (opcode.equalsIgnoreCase(S_CSECT_OPCODE)) 
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/*
	 * Records the label found on each line so that checkRule
	 * can look up the label of a CSECT statement.
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber)
	{
		// Null labels are skipped, and a second label for the same line number replaces the first.
		if (labelText != null && labelOnLine != null)
			labelOnLine.put(lineNumber, labelText);
		
		// Recording a label never produces a result of its own.
		return null;        
	}

	/** 
	 * Resets the per-file state when a file has been parsed.
	 */
	public RuleScanResult fileParseCompleted() 
	{
		// Without these resets, the next file would inherit the precondition, the labels and the
		// first-CSECT flag.
		firstCSECTStatement = true;
		precondition.resetForNextFile();
		labelOnLine.clear();
      return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getErrorType()
	 */
	public int getErrorType() 
	{
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
	 */
	@Override
	public String getID() 
	{
		return S_RULE_ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getLanguageType()
	 */
	public String getLanguageType() 
	{
		return "HLASM"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
	 */
	@Override
	public String getRuleDescription() 
	{
		return S_RULE_DESCRIPTION;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#isDefinite()
	 */
	public boolean isDefinite() 
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
	 */
	public boolean isFixable() 
	{
		return false;
	}

}
