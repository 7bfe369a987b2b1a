package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileProgramResult;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29218gBeginTVHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;

import org.eclipse.core.resources.IMarker;

/**
 * This [the h version] will fix the move the entries in the NAME= value in the NAME=xxxx field to be in a vector mapping 
 * instead of a NAME=xxxx field.
 *
 */
public class PJ29218hBeginFixMigrationResolution implements IMigrationResolution, IQuickFixSupportedMigrationRuleResult{

	/**
	 * Loaded once, so every result from this resolution shares the same description.
	 */
	private static final String S_FIX_DESCRIPTION = ResultsResources.getString("PJ29218hBeginFixMigrationResult.fixDescription");

	public SourceFileRangeLocation getFixLocation(IMarker marker) {
		return TPFMigrationMarkersUtility.getLocationForMarker(marker);
	}

	public RepairedLinesResult getRepairedLines(String[] originalLines, IMarker marker) {
		PJ29218hBeginFixMigrationResolutionInfo resolutionInfo = 
			PJ29218hBeginFixMigrationResolutionInfo.getInfoFromSavedValues(marker.getAttribute("resolutionDetails", ""));
		SourceFileRangeLocation location = getFixLocation(marker);
		ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);

		RepairedLinesResult result = new RepairedLinesResult();
		if (originalLines == null || originalLines.length < 1)
			return result;
		
		// The saved indent becomes the prefix of the rebuilt instruction's first line.
		String linePrefix = resolutionInfo.getOriginalIndent();
		// Holds the rebuilt BEGIN instruction, one element per line.
		String [] replacement = getFixedInstruction(linePrefix, resolutionInfo.getOriginalOperands());
		if (replacement == null)
			return result;
		
		String replacedTextString = new String();
		// Lines are joined with commas for the result's before text, e.g. ["A","B"] gives "A,B".
		for (int i = 0; i < originalLines.length; i++){
			if (i > 0)
				replacedTextString += ",";
			replacedTextString += originalLines[i];
		}
		String replacementString = new String();
		for (int i = 0; i<replacement.length; i++){
			if (i > 0)
				replacementString += ",";
			replacementString += replacement[i];
		}
		
		result = new RepairedLinesResult(replacement, marker.getAttribute("id", ""), S_FIX_DESCRIPTION, file, 
				location.getStartLineNumber(),replacedTextString ,replacementString); 
		return result;		
	}

	public MigrationResultQuickFixInformation getQuickFix(IMarker marker) {
		PJ29218hBeginFixMigrationResolutionInfo resolutionInfo = 
			PJ29218hBeginFixMigrationResolutionInfo.getInfoFromSavedValues(marker.getAttribute("resolutionDetails", ""));
 
		// Returned as the repaired code when no instruction could be built.
		String repairedCode = "Error creating reparied code.";
		String prefix = resolutionInfo.getOriginalIndent();
		String [] fixedLines = getFixedInstruction(prefix, resolutionInfo.getOriginalOperands());
		if (fixedLines != null && fixedLines.length > 0){
			// subtring to remove the prefix added, the fixedLines include the prefix
			repairedCode = fixedLines[0].substring(prefix.length());
			// Lines after the first keep their full text and are joined with newlines.
			for (int i = 1; i < fixedLines.length; i++)
				repairedCode += "\n" + fixedLines[i];
		}
		return new MigrationResultQuickFixInformation(repairedCode, S_FIX_DESCRIPTION);
	}

	/**
	 * The begin instruction is allowed to have multiple vector declarations.  This method will place the names
	 * into vector declarations correctly so the begin instruction can have more than five vector declarations.
	 * 
	 * @param linePrefix the prefix for the instruction
	 * @param originalOperands the original operands
	 * @return null if a separated instruction cannot be returned
	 */
	private String [] getFixedInstruction(String linePrefix, String originalOperands){
		String[] multLineInstruction = (String []) null;

		String [] originalSeparatedOperands = TPFHLAsmMigrationParser.separateOperands(originalOperands);
		// what if TV is null??
		// what if it has more than 5 Vectors names in it, with an extra space??
		int TVIndex = TPFHLAsmMigrationParser.getKeywordIndex("TV", originalSeparatedOperands);
		// One extra slot is reserved when there is no TV operand, so TV can be appended at the
		// end.
		int numOperands = originalSeparatedOperands.length;
		// add one if TV isnt there
		if (TVIndex < 0)// or greater than number of original opperands??
			numOperands++;
		String [] modifiedSeparatedOperands = new String [numOperands];
		for (int i = 0; i< originalSeparatedOperands.length; i++)
			modifiedSeparatedOperands[i] = originalSeparatedOperands[i];
		String programName = TPFHLAsmMigrationParser.getKeywordValue("NAME", 
				originalOperands);
		// Without a NAME value or program information the method returns null.
		if (programName != null){
			AllocatorFileProgramResult programInfo = PJ29218gBeginTVHLAsmParserRule.getResultsForProgram(programName);
			if (programInfo != null){
				String vectorDeclarations = programInfo.getCommaSeparatedNames();
				// With no existing TV operand, the new one goes into the extra last slot.
				if (TVIndex < 0)
					TVIndex = originalSeparatedOperands.length;
				// Any existing TV value is replaced by the program's names, e.g. names A,B give
				// TV=(A,B).
				modifiedSeparatedOperands[TVIndex] = 
					"TV=(" + 
						vectorDeclarations +
						")";
				multLineInstruction = 
					TPFHLAsmMigrationParser.buildMultiLineInstruction(linePrefix, "BEGIN", modifiedSeparatedOperands);
			}
		}
		return multLineInstruction;
	}


}
