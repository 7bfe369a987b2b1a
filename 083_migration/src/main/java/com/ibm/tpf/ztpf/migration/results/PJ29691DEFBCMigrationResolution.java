package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.IQuickFixSupportedRuleResult;
import com.ibm.tpf.ztpf.sourcescan.results.api.RepairedLinesResult;
import com.ibm.tpf.ztpf.sourcescan.results.api.RuleResultQuickFixInformation;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * A code fix resolution for the PJ29691DEFBC Migration Rule
 */
public class PJ29691DEFBCMigrationResolution implements ICodeFixResolution, 
                                                        IQuickFixSupportedRuleResult {

	private static final String S_FIX_DESCRIPTION = 
			ResultsResources.getString("PJ29691DEFBCMigrationResult.fixDescription");    //$NON-NLS-1$
	/**
	 * The two lines are always added as a pair: the prefix before the original section and the
	 * suffix after it.
	 */
	public static final String S_PREFIX_LINE = "DEFBC RELATIVE=NO,PUSH";   //$NON-NLS-1$
	public static final String S_SUFFIX_LINE = "DEFBC POP=RELATIVE";   //$NON-NLS-1$
	
	/**
	 * @param marker The marker that is being repaired
	 * @return The location to use as the fix location for the original marker
	 */
	public SourceFileRangeLocation getFixLocation(IMarker marker) {
		return TPFMigrationMarkersUtility.getLocationForMarker(marker);
	}

	/**
	 * @return The marker that will be changed.
	 */
	public IMarker getFixLocationMarker(IMarker marker) {
		// for this resolution no additional marker information is needed. 
		return marker; 
	}

	/**
	 * @param marker  The marker that is being repaired 
	 * @param originalSection The original section of code that will be replaced
	 * @return The array of lines that will replace the original section.
	 */
	public RepairedLinesResult getRepairedLines(Vector<String> unusedAllLines,
			                         String[] originalSection, 
			                         IMarker marker, SequenceNumberInformation sequenceInfo) {
		// A missing attribute becomes an empty string.
		String ruleID = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String errorMsg = marker.getAttribute("message", ""); //$NON-NLS-1$ //$NON-NLS-2$
		ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker); 
		
		return getRepairedLines(originalSection, getFixLocation(marker), ruleID, errorMsg, file);
	}

	
	/**
	 * @param originalSection  The original lines that will be wrapped. 
	 * @param fixLocation The location of the original lines
	 * @param ruleID Rule ID to use for the repaired results
	 * @param errorMsg Error message to use for the repaired results
	 * @param file The file to which the repair applies
	 * @return The repaired lines for the original section including the lines that were added
	 */
	public RepairedLinesResult getRepairedLines(String[] originalSection, SourceFileRangeLocation fixLocation, 
			String ruleID, String errorMsg, ConnectionPath file) {
		// A null section returns this empty result, not null.
		RepairedLinesResult result = new RepairedLinesResult(); 

		if (originalSection != null) {
			// Two extra slots are needed. For example, 3 original lines become 5: the prefix, the
			// 3 lines, then the suffix.
			String[] repairedLines = new String[originalSection.length+2]; 

			String originalString = ""; //$NON-NLS-1$				
			repairedLines[0] = getIndent(fixLocation)+S_PREFIX_LINE;
			for (int i = 0; i < originalSection.length; i++) {
				// Each original line is followed by CRLF in the before text.
				originalString = originalString + originalSection[i] + "\r\n";  //$NON-NLS-1$
				repairedLines[i+1] = originalSection[i];
			}
			repairedLines[originalSection.length+1] = getIndent(fixLocation)+S_SUFFIX_LINE; 

			result = new RepairedLinesResult(repairedLines, ruleID, errorMsg, file,  
					                         fixLocation.getStartLineNumber(), originalString, 
					                         getIndent(fixLocation)+S_PREFIX_LINE+"\r\n"+originalString+getIndent(fixLocation)+S_SUFFIX_LINE); //$NON-NLS-1$
		}
		
		return result; 
	}

	public RuleResultQuickFixInformation getQuickFix(IMarker marker) {
		// The details are the CRLF-joined original lines written by
		// PJ29691DEFBCResolutionInfo.getPersistableString.
		String savedInfo = marker.getAttribute("resolutionDetails", "");  //$NON-NLS-1$//$NON-NLS-2$
		PJ29691DEFBCResolutionInfo resolutionInfo = PJ29691DEFBCResolutionInfo.getInformationFromSavedValues(savedInfo);
		RuleResultQuickFixInformation info = 
		  new RuleResultQuickFixInformation(getWrappedLines(resolutionInfo.getOriginalLines(), getFixLocation(marker)), S_FIX_DESCRIPTION); 
		
		return info; 
	}
	
	private String getWrappedLines(String[] originalLines, SourceFileRangeLocation fixLocation) {
		String repairedLines = null; 
		
		if (originalLines != null) {
			repairedLines = ""; //$NON-NLS-1$
			// The preview joins lines with CRLF and ends with the suffix, with no trailing line
			// break.
			repairedLines = repairedLines + getIndent(fixLocation) + S_PREFIX_LINE + "\r\n";  //$NON-NLS-1$
			for (int i = 0; i < originalLines.length; i++) {
				repairedLines = repairedLines + originalLines[i] + "\r\n";  //$NON-NLS-1$
			}
			repairedLines = repairedLines + getIndent(fixLocation) + S_SUFFIX_LINE; 
			
			return repairedLines; 
		}

		return repairedLines; 
	}
	
	/**
	 * Columns start at 1, so a start column of 10 gives 9 spaces. A null location, or a column of
	 * 1 or less, gives "".
	 */
	private String getIndent(SourceFileRangeLocation fixLocation) {
		String indent = ""; //$NON-NLS-1$

		if (fixLocation != null) {
			int startCol = fixLocation.getStartColumnNumber();
			for (int i = 1; i < startCol; i++) {
				indent = indent + " ";  //$NON-NLS-1$
			}

			return indent; 
		}

		return indent;
	}
	
}
