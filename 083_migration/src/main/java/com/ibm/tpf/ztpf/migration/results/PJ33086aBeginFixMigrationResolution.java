package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileProgramResult;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileResult;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ33086a_BEGINTVsIncludingSkippedPositions;
import com.ibm.tpf.ztpf.migration.rules.asm.RulesResources;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.IQuickFixSupportedRuleResult;
import com.ibm.tpf.ztpf.sourcescan.results.api.RepairedLinesResult;
import com.ibm.tpf.ztpf.sourcescan.results.api.RuleResultQuickFixInformation;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * This is the resolver for PJ33086a_BEGINTVsIncludingSkippedPositions.
 */
public class PJ33086aBeginFixMigrationResolution implements ICodeFixResolution, IQuickFixSupportedRuleResult
{
    //
    // Class constants
    //

	/**
	 * Fix description
	 */
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ33086a_BEGINTVsIncludingSkippedPositions.fixDescription"); //$NON-NLS-1$

    //
    // End class constants
    //


    //
	// RESOURCE STRINGS
	//

	/**
	 * Error creating repaired code
	 */
	private static final String S_ERROR_CREATING_REPAIRED_CODE = ResultsResources.getString("PJ33086aBeginFixMigrationResolution.errorCreatingRepairedCode"); //$NON-NLS-1$

    //
	// END RESOURCE STRINGS
	//


	/**
	 * Find the location to apply the fix
	 */
	public SourceFileRangeLocation getFixLocation(IMarker ruleViolationMarker)
	{
		return TPFMigrationMarkersUtility.getLocationForMarker(ruleViolationMarker);
	}

	public IMarker getFixLocationMarker(IMarker ruleViolationMarker) {
		return ruleViolationMarker;
	}

	/**
	 * Gets the replacement code
	 */
	public RepairedLinesResult getRepairedLines(Vector<String> allOriginalLinesInTheFile, String[] linesCompriseRange, IMarker ruleViolationMarker,
												SequenceNumberInformation sequenceInformation)
	{
		// The "resolutionDetails" attribute is parsed in the indent|operands|opcode layout of
		// getSaveInfo. A missing attribute gives "", which parses to empty operands.
		PJ33086aBeginFixMigrationResolutionInfo resolutionInfo = PJ33086aBeginFixMigrationResolutionInfo.getInfoFromSavedValues(ruleViolationMarker.getAttribute("resolutionDetails","")); //$NON-NLS-1$ //$NON-NLS-2$
    	
		SourceFileRangeLocation fixTheRangeInformation = getFixLocation(ruleViolationMarker);		
		ConnectionPath theFile = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(ruleViolationMarker);
		// This empty result is returned unchanged when the range has no lines.
		RepairedLinesResult toReturn = new RepairedLinesResult();

		// make sure the lines of code comprising the range are not null
		if (linesCompriseRange != null && linesCompriseRange.length >= 1)
		{						
			String linePrefix = resolutionInfo.getOriginalIndent(); 
						
			// get any remarks that are associated with the begin line.
			Vector<String> remarks = TPFHLASMRemarkParser.fetchRemarks(linesCompriseRange);

			// Remarks from the original lines are carried into the rebuilt lines. The replacement
			// is null when no program name is found.
			String[] replacement =
				getFixedInstruction(linePrefix,
									resolutionInfo.getOriginalOperands(),
									resolutionInfo.getOpcode(),
									ruleViolationMarker.getAttribute("ssProjectNameForMarker", ""), //$NON-NLS-1$ //$NON-NLS-2$
									remarks);
						
			// Both texts join their lines with commas, so lines "A" and "B" give "A,B".
			String replacedTextString = new String();
			String replacementString = new String();
			
			for (int i = 0; i < linesCompriseRange.length; i++)
			{
				if (i > 0)
				{
					replacedTextString += ","; //$NON-NLS-1$
				}
				
				replacedTextString += linesCompriseRange[i];
			}

			if (replacement != null)
			{
				for (int i = 0; i < replacement.length; i++)
				{
					if (i > 0)
					{
						replacementString += ","; //$NON-NLS-1$
					}
					
					replacementString += replacement[i];
				}
			}

			toReturn = 
				new RepairedLinesResult(replacement,
										ruleViolationMarker.getAttribute("id", ""), //$NON-NLS-1$ //$NON-NLS-2$
										S_FIX_DESCRIPTION,
										theFile,
										fixTheRangeInformation.getStartLineNumber(),
										replacedTextString,
										replacementString);
		}
		
		return toReturn;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.results.api.IQuickFixSupportedRuleResult#getQuickFix(org.eclipse.core.resources.IMarker)
	 */
	public RuleResultQuickFixInformation getQuickFix(IMarker ruleBundleViolationDeferredMarker)
	{
		PJ33086aBeginFixMigrationResolutionInfo resolutionInfo = PJ33086aBeginFixMigrationResolutionInfo.getInfoFromSavedValues(ruleBundleViolationDeferredMarker.getAttribute("resolutionDetails", "")); //$NON-NLS-1$ //$NON-NLS-2$
							
		// Stays as the error text when no lines can be built.
		String repairedCode = S_ERROR_CREATING_REPAIRED_CODE;

		String prefix = resolutionInfo.getOriginalIndent();
				
		// get the replacement string
		String[] fixedLines =
			getFixedInstruction(prefix,
								resolutionInfo.getOriginalOperands(),
								resolutionInfo.getOpcode(),
								ruleBundleViolationDeferredMarker.getAttribute("ssProjectNameForMarker", ""), //$NON-NLS-1$ //$NON-NLS-2$
								new Vector<String>());
		// The quick fix passes no remarks and joins the rebuilt lines with CRLF.
		if (fixedLines != null && fixedLines.length > 0)
		{
			repairedCode = fixedLines[0];

			for (int i = 1; i < fixedLines.length; i++)
			{
				repairedCode += "\r\n" + fixedLines[i]; //$NON-NLS-1$
			}
		}

		return new RuleResultQuickFixInformation(repairedCode, S_FIX_DESCRIPTION);
	}

	/**
	 * Gets the new lines for the resolution regardless of line or quick fix
	 * 
	 * @param linePrefix
	 * @param originalOperands
	 * @param opcode
	 * @param projectName
	 * @param remarks
	 * @return the rebuilt BEGIN instruction lines, or null if no program name was found
	 */
	private String[] getFixedInstruction(String linePrefix,
										 String originalOperands,
										 String opcode,
										 String projectName,
										 Vector<String> remarks)
	{
		// get the replacement string
		String[] multLineInstruction = null;
		boolean isPGMIDMacro = false;
		String programName = null;
		String programVersion = null;
		if (opcode != null) {
			// Only an exact, case-sensitive "PGMID" takes the PGMID path. Any other opcode,
			// including null, reads the NAME= keyword.
			isPGMIDMacro = "PGMID".equals(opcode); //$NON-NLS-1$
		}
		
		if (isPGMIDMacro) {
			String info = PJ33086a_BEGINTVsIncludingSkippedPositions.extractProgramNameAndVersionFromPGMIDOperands(originalOperands);
			// Split at the first hyphen, so "ABCD-01" gives name ABCD and version 01. With no
			// hyphen there is no program name. A trailing hyphen gives a name but no version.
			int hyphenIndex = info.indexOf('-');
			if (hyphenIndex >= 0) {
				programName = info.substring(0, hyphenIndex);
				if (info.length() > (hyphenIndex+1)) {
					programVersion = info.substring(hyphenIndex +1);
				}
			}
		} else {
			programName = TPFHLAsmMigrationParser.getKeywordValue("NAME",originalOperands); //$NON-NLS-1$
		}
        
        if (programName != null)
        {		
    		// The allocator file is parsed for the marker's project, and the cache is cleared once
    		// the lines are built.
    		AllocatorFileManager.setCurrentProject(TPFProjectRoot.getInstance().getProject(projectName));
    		AllocatorFileResult programInfo = AllocatorFileManager.getParsedAllocatorFile();

    		AllocatorFileProgramResult tvInfo = null;
    		
    		if (programInfo != null)
    		{
                tvInfo = programInfo.getTransferVectorDeclarationsForProgram(programName);	        			                
    		}

            String[] originalSeparatedOperands = TPFHLAsmMigrationParser.separateOperands(originalOperands);
            boolean removingTVs = false;
            boolean removingALIAS = false;
            boolean addingALIAS = false;
            int ALIASIndex = TPFHLAsmMigrationParser.getKeywordIndex("ALIAS", originalSeparatedOperands); //$NON-NLS-1$
    		int TVIndex = TPFHLAsmMigrationParser.getKeywordIndex("TV",originalSeparatedOperands); //$NON-NLS-1$
    		// numOperands tracks the expected operand count after the edits. It is read only by
    		// the assert below, which runs only with assertions enabled.
    		int numOperands = originalSeparatedOperands.length;
    		
    		if (tvInfo != null)
    		{
	    		// The count excludes position 0. A count of zero with an existing TV= drops it,
	    		// and a nonzero count with no TV= adds one.
	    		if (tvInfo.getTVCountExcludingPosition0() == 0 && TVIndex >= 0) {
	    			removingTVs = true;
	    			numOperands--;
	    		}
	    		
	    		if (TVIndex < 0 && tvInfo.getTVCountExcludingPosition0() > 0)
	    		{
	    			numOperands++;
	    		}
    		   
	    		if (tvInfo.requiresALIASParameter()) {
	    			if (ALIASIndex < 0) {
	    				numOperands++;
	    				addingALIAS = true;
	    			}
	    		} else if (!tvInfo.requiresALIASParameter() && ALIASIndex >= 0)  {
		    			// we don't require an ALIAS parameter, but identified an ALIAS parameter in the original source
		    			removingALIAS = true;
		    			numOperands--;
	    		}
    		}  else {
    			// With no allocator entry for the program, both TV= and ALIAS operands are
    			// dropped.
    			if (TVIndex >= 0) {
    				removingTVs = true;
    				numOperands--;
    			}
    			if (ALIASIndex >= 0) {
    				removingALIAS = true;
    				numOperands--;
    			} 
    		}
    		
    		// create a new array of operands that leaves out the TV=() segment.		    		
    		Vector<String> modifiedSeparatedOperandsVec = new Vector<String>();
    		int modifiedArrayIndex = 0;
    		int modifiedTVIndex = TVIndex;
    		for (int i = 0; i < originalSeparatedOperands.length; i++)
    		{
    			if (i == TVIndex) {
    				modifiedTVIndex = modifiedSeparatedOperandsVec.size();
    			}
    			// When ALIAS is required and already present, any operand containing "ALIAS" is
    			// replaced with the allocator's value instead of being copied.
    			if (tvInfo != null && !removingALIAS && !addingALIAS
    				&& tvInfo.requiresALIASParameter() && tvInfo.getALIASParameterValue() != null &&
    				originalSeparatedOperands[i].contains("ALIAS") ) { //$NON-NLS-1$
    				modifiedSeparatedOperandsVec.add("ALIAS=" + tvInfo.getALIASParameterValue()); //$NON-NLS-1$
    			} else {
	    			// Removal matches by substring, so any operand containing "ALIAS" or "TV=" is
	    			// dropped while that removal is active.
	    			if ((!removingALIAS || originalSeparatedOperands[i] == null || !originalSeparatedOperands[i].contains("ALIAS")) &&  //$NON-NLS-1$
		    			(!removingTVs || originalSeparatedOperands[i] == null || !originalSeparatedOperands[i].contains("TV="))) //$NON-NLS-1$
		    		{
		    			// modifiedArrayIndex counts kept operands, so the first kept operand of a
		    			// PGMID becomes NAME=.
		    			if (isPGMIDMacro && modifiedArrayIndex ==0) {
		    				// current operand is the first one of the PGMID macro - it needs to be turned into a NAME= operand.
		    				assert(numOperands == 1);
		    				modifiedSeparatedOperandsVec.add("NAME=" + programName); //$NON-NLS-1$
		    			} else {
		    			// current operand is kept unchanged
		    			modifiedSeparatedOperandsVec.add(originalSeparatedOperands[i]);
		    			}
		    			modifiedArrayIndex++;
		    		} 
    			}
    		}
    		
    		// create the TV operand
    		boolean addingTV = (TVIndex<0 && !removingTVs && tvInfo != null && tvInfo.getTVCountExcludingPosition0() > 0);
    			
    		// An added TV= goes at the end. An existing one is replaced at modifiedTVIndex, its
    		// position among the kept operands. With zero TVs and no TV=, nothing is written.
    		if (!removingTVs)
    		{
	    		if (tvInfo != null)
	    		{
		    		// get the separated list of vector declaration comma separated names
		    		String vectorDeclarations = tvInfo.getCommaSeparatedNames();
		    		
		    		// create the tv parameter
		    		String TVOperand = "TV=(" + vectorDeclarations + ")";  //$NON-NLS-1$ //$NON-NLS-2$
	
		    		if (addingTV)
		    		{
		    			modifiedSeparatedOperandsVec.add(TVOperand);
		    		}
	    		    else if (tvInfo.getTVCountExcludingPosition0() > 0) {
	    		    	modifiedSeparatedOperandsVec.setElementAt(TVOperand,modifiedTVIndex);
	    		    }
	    		}
    		}
    		
    		if (!removingALIAS && tvInfo != null && tvInfo.getALIASParameterValue() != null && addingALIAS)
    		{
	    		// create the ALIAS parameter
	    		String ALIASOperand = "ALIAS=" + tvInfo.getALIASParameterValue(); //$NON-NLS-1$

	    		modifiedSeparatedOperandsVec.add(ALIASOperand);
    		}

    		// if its the PGMID macro, we will need to add the version= operand back in
    		if (isPGMIDMacro && (programVersion != null)) {
    			modifiedSeparatedOperandsVec.add("VERSION=" + programVersion); //$NON-NLS-1$
    		}
    		
    		String[] modifiedSeparatedOperands = new String[modifiedSeparatedOperandsVec.size()];
    		modifiedSeparatedOperands = modifiedSeparatedOperandsVec.toArray(modifiedSeparatedOperands);
    		
    		// The line is always rebuilt as BEGIN, so a PGMID source line becomes a BEGIN.
    		multLineInstruction =
    			TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(linePrefix,
																		 "BEGIN", //$NON-NLS-1$
																		 modifiedSeparatedOperands,
																		 remarks);
    		AllocatorFileManager.clearCachedAllocatorFileInfo();
        }
        // Null when no program name was found.
        return multLineInstruction;
	}
}
