package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;

/**
 * Information on the updates needed for the fix resolution for PJ29691. 
 */
public class PJ29691DEFBCResolutionInfo {
	/**
	 * Kept as given. The array is neither copied nor checked.
	 */
	private String[] originalLines; 

	public PJ29691DEFBCResolutionInfo(String[] originalLines) {
		this.originalLines = originalLines; 
	}
	
	/**
	 * @return The original lines for this particular marker
	 */
	public String[] getOriginalLines() {
		return originalLines; 
	}
	
	/**
	 * @return A string that is suitable to be persisted on the source scan marker
	 * that holds the necessary information. The information stored by this class 
	 * can be get back from that string returned with the call to 
	 * getInformationFromSavedValues. 
	 */
	public String getPersistableString() {
		// CRLF goes between lines, not after the last one. For example, {"A","B"} gives "A\r\nB",
		// and an empty array gives "".
		String saveInfo = ""; //$NON-NLS-1$
		for (int i = 0; i < originalLines.length; i++) {
			if (i == 0) {
				saveInfo = originalLines[i]; 
			} else {
				saveInfo = saveInfo + "\r\n" +originalLines[i];   //$NON-NLS-1$
			}
		}
		
		return saveInfo;
	}
	
	/**
	 * Extracts the information from the persisted value of a save information string from a marker
	 * on a source scan result. 
	 */
	public static PJ29691DEFBCResolutionInfo getInformationFromSavedValues(String savedInfo) {
		// Null input returns null. Otherwise the text is split on CRLF, the separator that
		// getPersistableString writes.
		PJ29691DEFBCResolutionInfo info = null; 
		
		if (savedInfo != null) {
			// based on the save algorithm, the original string needs to 
			// be split into lines
			
			String[] originalLines = TPFMigrationEventsFileUtility.getSeparatedTokens(savedInfo, "\r\n");  //$NON-NLS-1$
			
			info = new PJ29691DEFBCResolutionInfo(originalLines);
		}
		
		return info; 
	}
	
}
