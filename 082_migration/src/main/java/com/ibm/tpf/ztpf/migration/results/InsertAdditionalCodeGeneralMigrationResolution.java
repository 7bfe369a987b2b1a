package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

import org.eclipse.core.resources.IMarker;

/**
 * Some Migration Results might just want to add some text to the existing code (potentially a semantic change) but 
 * will not require the existing text be changed.  This could be used for C, ASM or Cobol.
 */
public class InsertAdditionalCodeGeneralMigrationResolution implements IMigrationResolution, IQuickFixSupportedMigrationRuleResult{
	
	private static final String S_LINE_SEPARATOR = "\n";
	
	/**
	 * The location is only the line after the line to insert after, taken from the saved info
	 * rather than the marker's range, so the new text goes ahead of it.
	 */
	public SourceFileRangeLocation getFixLocation(IMarker marker) {
		String resolutionInfo = marker.getAttribute("resolutionDetails", "");
		InsertAdditionalCodeResolutionInfo info = InsertAdditionalCodeResolutionInfo.getSavedInformation(resolutionInfo);
		int lineToInsertAfter = info.getLineToInsertAfter();
		return new SourceFileRangeLocation(lineToInsertAfter+1);
	}

	public RepairedLinesResult getRepairedLines(String[] originalLines, IMarker marker) {
		String resolutionInfo = marker.getAttribute("resolutionDetails", "");
		InsertAdditionalCodeResolutionInfo info = InsertAdditionalCodeResolutionInfo.getSavedInformation(resolutionInfo);
		String ruleID = marker.getAttribute("id", "");
		marker.getAttribute(IMarker.MESSAGE, "");
		ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);
		
//		 if the original lines are null then only the new line is returned
		int repairLength = (originalLines == null) ? 1 : originalLines.length + 1;
		String [] repairedLines = new String[repairLength];//this is the length of the original plus the new line added 
		// The new text comes first, ahead of the original lines, which are copied unchanged.
		repairedLines[0] = info.getTextToInsert();
		for (int i = 1; i < repairLength; i++)
			repairedLines[i] = originalLines[i-1];
		RepairedLinesResult result = new RepairedLinesResult(repairedLines, ruleID, info.getFixDescription(), file, 
				info.getLineToInsertAfter(), "", info.getTextToInsert());
		// No original text is replaced, which is why the before-text is empty.
		result.setOriginalTextPreserved(true);
		return result;
	}
	
	/**
	 * Variant without a marker or original lines: the result holds only the inserted line.
	 */
	public RepairedLinesResult getRepairedLines(InsertAdditionalCodeResolutionInfo info, String ruleID, String ruleDescription, ConnectionPath file){
		RepairedLinesResult result = new RepairedLinesResult(new String[]{info.getTextToInsert()}, ruleID, info.getFixDescription(), file, 
				info.getLineToInsertAfter(), "", info.getTextToInsert());
		result.setOriginalTextPreserved(true);
		return result;	
	}
	
	public MigrationResultQuickFixInformation getQuickFix (IMarker marker){
		String resolutionInfo = marker.getAttribute("resolutionDetails", "");
		InsertAdditionalCodeResolutionInfo info = InsertAdditionalCodeResolutionInfo.getSavedInformation(resolutionInfo);
		// The trailing newline makes the quick fix insert a whole line.
		String quickFixTextToInsert = info.getTextToInsert() + S_LINE_SEPARATOR;
		return new MigrationResultQuickFixInformation(quickFixTextToInsert, info.getLineToInsertAfter(), info.getFixDescription());
	}

}
