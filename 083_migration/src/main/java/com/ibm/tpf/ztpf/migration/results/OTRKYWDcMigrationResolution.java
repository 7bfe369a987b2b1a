package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.rules.cpp.PragmaProcessingUtility;
import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.MultipleFixesOnLineResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.RepairedLinesResult;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * Resolution for the Migration Rule for OTRKYWDC Statements
 */
public class OTRKYWDcMigrationResolution extends MultipleFixesOnLineResolution implements ICodeFixResolution {

	/**
	 * These are the two accepted forms of the export-macro block. Only the first line differs.
	 * checkLines compares line i of the source with index i of either array, so both arrays must
	 * keep the same length.
	 */
	private static String[] S_FIXED_LINES = { "#ifndef __370__",   //$NON-NLS-1$
	                                          "#define _Export",  //$NON-NLS-1$
												"#define _Export_zTPF __attribute__((visibility(\"default\")))", //$NON-NLS-1$
												"#else", //$NON-NLS-1$
												"#define _Export_zTPF", //$NON-NLS-1$
												"#endif"};  //$NON-NLS-1$
	private static String[] S_FIXED_LINES_LP64 = { "#ifdef _LP64",   //$NON-NLS-1$
                                                   "#define _Export",  //$NON-NLS-1$
													"#define _Export_zTPF __attribute__((visibility(\"default\")))", //$NON-NLS-1$
													"#else", //$NON-NLS-1$
													"#define _Export_zTPF", //$NON-NLS-1$
													"#endif"};  //$NON-NLS-1$
	/**
	 * Six lines, taken from S_FIXED_LINES alone.
	 */
	private static int NUM_FIXED_LINES = S_FIXED_LINES.length;
	
	public OTRKYWDcMigrationResolution() {
		
	}
	
	public OTRKYWDcMigrationResolution(String[] fixDescriptions, String[] fixTexts, SourceFileRangeLocation[] fixLocations, boolean[] fixIsAdditionalLine) {
		super(fixDescriptions, fixTexts, fixLocations, fixIsAdditionalLine);
	}
	
	/**
	 * @param marker The marker that is being repaired
	 * @return The location to use as the fix location for the original marker
	 */
	public SourceFileRangeLocation getFixLocation(IMarker marker) {
		return super.getFixLocation(marker);
	}
	
	/**
	 * @return The marker that will be changed.
	 */
	public IMarker getFixLocationMarker(IMarker marker) {
		return super.getFixLocationMarker(marker);
	}
	
	/**
	 * Returns true only if every line in the window matches the same position in either form,
	 * after comments are blanked and the text is trimmed, ignoring case. A null line fails.
	 */
	private boolean checkLines(String[] linesToCheck) {
		boolean ok = true; 
		for (int i = 0; i < NUM_FIXED_LINES && ok; i++) {
			if (linesToCheck[i] != null) {
				// strip out the comments since they will not be written out
				String noCommentLine = PragmaProcessingUtility.blankOutComments(linesToCheck[i]);
				
				if (noCommentLine != null) {
					// ignore any white space before or after the source code 
					// under consideration 
					if (!noCommentLine.trim().equalsIgnoreCase(S_FIXED_LINES[i]) && 
					    !noCommentLine.trim().equalsIgnoreCase(S_FIXED_LINES_LP64[i])) {
						ok = false; 
					}
				} else {
					ok = false; 
				}
			} else {
				ok = false;
			}
		}
		
		return ok; 
		
	}
	
	/**
	 * @param originalSection Contains the original lines
	 * @param marker  The marker that is being repaired 
	 * @return The array of lines that will replace the original section.
	 */
	public RepairedLinesResult getRepairedLines
	    (Vector<String> allLines, String originalSection[], IMarker marker, SequenceNumberInformation sequenceInfo) {
		RepairedLinesResult result = null; 
		try {
			// An index out of range is caught below, and the method then returns null.
			FixInfo currentFixInfo = fixes[currentFixNumber]; 
			if (currentFixInfo != null && !currentFixInfo.isInsertNewLineResolution()) {
				// this is not an insert at a new line quick fix call the super's 
				// method 

				SourceFileRangeLocation fixLoc = currentFixInfo.getFixLocation();
				if (fixLoc != null && fixLoc.getStartLineNumber() >= 0 && 
				    currentFixInfo.getFixText() != null) {
					
					// The marker text is compared ignoring case. For this text the original first
					// line is kept as both the before and after text, so only the marker is
					// cleared.
					if (!currentFixInfo.getFixText().equalsIgnoreCase("DO NOT FIX ME")) {  //$NON-NLS-1$ 
						result = super.getRepairedLines(allLines, originalSection, marker, sequenceInfo);
					} else {
						// this is generated based on performance rule information, so the 
						// problem has already been fixed and the marker should simply
						// be removed
						result = new RepairedLinesResult(originalSection, marker.getAttribute("id", ""),  //$NON-NLS-1$ //$NON-NLS-2$
								   currentFixInfo.getFixDescription(),
								   RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker),
								   fixLoc.getStartLineNumber(), originalSection[0], originalSection[0]);
					}
				}
			} else {
				// this is a fix that requires inserting new lines 
				if (currentFixInfo != null && marker != null) {
					// updated_line must be an Integer. If it is missing, the exception is caught
					// and the result is null.
					int lineFixed = ((Integer)marker.getAttribute("updated_line")).intValue();  //$NON-NLS-1$
					boolean isFixed = false; 
					// Windows start at i = 0 through lineFixed and must fit inside allLines. For
					// example, lineFixed 3 with 10 lines checks windows starting at 0, 1, 2 and 3.
					for (int i = 0; (i+NUM_FIXED_LINES-1) <(lineFixed+NUM_FIXED_LINES) && (i+NUM_FIXED_LINES-1) < allLines.size() && !isFixed; i++) {
						String[] linesToCheck = new String[NUM_FIXED_LINES]; 
						for (int j = 0; j < NUM_FIXED_LINES; j++) {
							linesToCheck[j] = allLines.elementAt(i+j);
						}

						isFixed = checkLines(linesToCheck);
					}
					// If the block already exists, the result stays null and no second copy is
					// inserted.
					if (!isFixed) {
						result = super.getRepairedLines(allLines, originalSection, marker, sequenceInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null means no change. This covers the block already being present and any exception.
		return result;
	}

	
}
