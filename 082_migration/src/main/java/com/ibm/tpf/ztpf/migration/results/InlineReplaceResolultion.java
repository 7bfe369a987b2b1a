package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * This class is used by Migration Results that inline replace code - that is
 * the existing code is not left intact and additional code is added to it but
 * a portion of the existing code is actually removing during the replacement/fix.
 */
public class InlineReplaceResolultion implements IMigrationResolution, IQuickFixSupportedMigrationRuleResult{
	
	/**
	 * The fix covers exactly the marker's own range.
	 */
	public SourceFileRangeLocation getFixLocation(IMarker marker) {		
		return TPFMigrationMarkersUtility.getLocationForMarker(marker);
	}

	/**
	 * Rebuilds the saved info, language and location from the marker attributes, then delegates.
	 */
	public RepairedLinesResult getRepairedLines(String[] originalSection, IMarker marker) {
		String resolutionInfo = marker.getAttribute("resolutionDetails", "");
		InlineReplaceMigrationResolutionInfo info = InlineReplaceMigrationResolutionInfo.getResolutionInfo(resolutionInfo);
		String languageType = TPFMigrationMarkersUtility.getLanguageType(marker);
		SourceFileRangeLocation location = TPFMigrationMarkersUtility.getLocationForMarker(marker);
		ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);
		String errorID = marker.getAttribute("id", "");
		String errorDescription = marker.getAttribute(IMarker.MESSAGE, "");
		
		return getRepairedLines(info, languageType, location, file, errorID, errorDescription, originalSection);
	}
	
	
	private RepairedLinesResult getRepairedLines(InlineReplaceMigrationResolutionInfo info, String languageType, SourceFileRangeLocation fixLocation, 
			ConnectionPath file, String errorID, String ruleDescription, String [] originalSection){
		RepairedLinesResult result = new RepairedLinesResult();
		
		// With no lines there is nothing to repair, so an empty result is returned.
		if (originalSection == null || originalSection.length < 1)
			return result;
		
		Vector repairedLines = new Vector();
		// Non-HLASM: the first line keeps the text left of the start column plus the replacement,
		// and the last line keeps only what follows the end column.
		if (!"HLASM".equals(languageType)){
			for(int i = 0; i < originalSection.length; i++){
				if (i==0){
					// Columns are 1-based, so start column 5 keeps the first four characters.
					String prefix = originalSection[i].substring(0, fixLocation.getStartColumnNumber()-1);
					String suffix = "";
					if (fixLocation.getStartLineNumber() == fixLocation.getEndLineNumber()){
						int endColumnNumber = fixLocation.getEndColumnNumber();
						// A suffix is kept only for a single-line range whose end column is
						// positive and inside the line.
						if (endColumnNumber > 0 && originalSection[i].length() > endColumnNumber)
							suffix = originalSection[i].substring(fixLocation.getEndColumnNumber());
					}
					repairedLines.addElement(prefix + getQuickFix(info).getRepairedCode() + suffix);
				}
				else if (i == originalSection.length-1){
					String suffix = originalSection[i].substring(fixLocation.getEndColumnNumber()+1);
					repairedLines.addElement(suffix);
				}
			}
		}
		else{// this must be for HL ASM
			// HLASM repairs only the first line; -1 tells repairHLASMLine that a multi-line range
			// has no usable end column.
			String repairedLine = repairHLASMLine(originalSection[0], getQuickFix(info).getRepairedCode(), fixLocation.getStartColumnNumber(),
					(fixLocation.getStartLineNumber() == fixLocation.getEndLineNumber()) ? fixLocation.getEndColumnNumber() : -1, info.isFullLine());
			repairedLines.addElement(repairedLine); 
		}
		// beforeText holds the replaced text, with lines joined by newlines.
		String beforeText = "";
		for(int i = 0; i < originalSection.length; i++){
			if (i==0){
				if (fixLocation.getStartLineNumber() == fixLocation.getEndLineNumber()){
					int endColumn = fixLocation.getEndColumnNumber();
					// For a single-line range, "abcdefgh" with start 3 and end 6 gives "cdef". If
					// the end runs past the line, the rest of the line is taken.
					if (endColumn <= originalSection[i].length())
						beforeText = originalSection[i].substring(fixLocation.getStartColumnNumber()-1, fixLocation.getEndColumnNumber());
					else
						beforeText = originalSection[i].substring(fixLocation.getStartColumnNumber()-1);
				}
				else
					beforeText = originalSection[i].substring(fixLocation.getStartColumnNumber()-1);
			}
			else if(i == originalSection.length-1){
				beforeText += "\n" + originalSection[i].substring(0, fixLocation.getEndColumnNumber() + 1);
			}
			else
				beforeText += "\n" + originalSection[i];
		}
		
		String [] repairedLinesArray = new String[repairedLines.size()];
		repairedLinesArray = (String []) repairedLines.toArray(repairedLinesArray);
		
		result = new RepairedLinesResult(repairedLinesArray, errorID, ruleDescription, file, fixLocation.getStartLineNumber(), beforeText,
					getQuickFix(info).getRepairedCode());
		return result;
	}
	
	
	/**
	 * This method will repair HLASM code.
	 * 
	 * @param lineText the original line
	 * @param replaceText the text to put in place of the original code
	 * @param startColumn the first column replaced (1 based)
	 * @param endColumn the column the replacement ends at, or -1 if not known
	 * @param isFullLine if true the code up to the last replaceable column is replaced
	 * @return the repaired line
	 */
	private String repairHLASMLine(String lineText, String replaceText, int startColumn, int endColumn, boolean isFullLine){
		String repairedLine = lineText;
		
		startColumn--;//make this start at zero
		
		// this is based on the assumption that startColumn and endColumn fit inside SS
		// they might not but then this code might totally screw up the repair
		final int LAST_REPLACE_COLUMN = 63;
		
		// A null line is returned unchanged.
		if (lineText != null){
			// put the text before replacement into the new string
			repairedLine = "";
			for (int i = 0; i < startColumn; i++)
				repairedLine += lineText.charAt(i);
			// put in thre replacement string
			repairedLine += replaceText;
			// put in the text after replacement
			// this will throw an out of bounds if the original line text isnt long enough
			if (endColumn > 0 && repairedLine.length() < endColumn){
				// Pads with blanks up to the end column so the text after it keeps its columns.
				// E.g. start 10, a 3-character replacement and end 16 give length 12, padded to
				// 16, then the original from index 16.
				for (int i = repairedLine.length(); i < endColumn; i++)
					repairedLine += " ";
				for (int i = endColumn; i < lineText.length(); i++)
					repairedLine += lineText.charAt(i);
			}
			else if (isFullLine){
				// Full line: pads with blanks up to index 63 but not past the original length,
				// then keeps the original from index 63 on.
				for (int i = repairedLine.length(); (i < LAST_REPLACE_COLUMN && i < lineText.length()); i++)
					repairedLine += " ";
				for (int i = LAST_REPLACE_COLUMN; i < lineText.length(); i++)
					repairedLine += lineText.charAt(i);
			}
			else if (endColumn > 0){
				// The replacement already reached the end column, so the rest of the line follows
				// it directly and shifts.
				repairedLine += lineText.substring(endColumn);
			}
		}
		return repairedLine;
	}

	public MigrationResultQuickFixInformation getQuickFix (IMarker marker){
		String resolutionInfo = marker.getAttribute("resolutionDetails", "");
		InlineReplaceMigrationResolutionInfo info = InlineReplaceMigrationResolutionInfo.getResolutionInfo(resolutionInfo);
		return getQuickFix(info);
	}
	
	/**
	 * An inline quick fix built from the replacement text and the fix description.
	 */
	private MigrationResultQuickFixInformation getQuickFix (InlineReplaceMigrationResolutionInfo info){
		return new MigrationResultQuickFixInformation(info.getReplacementText(), info.getFixDescription());
	}
	

}
