/*
 * Holds the original lines for the DEFBC fix and converts them to and from one newline-separated
 * string that can be saved on a marker and read back.
 */
package com.ibm.tpf.ztpf.migration.results;

import java.util.StringTokenizer;

/**
 * A container for the original lines saved for the PJ29691 DEFBC resolution.
 * 
 */
public class PJ29691DEFBCResolutionInfo 
{
    private String[] originalLines;
    private static final String S_SEPARATOR = "\n"; //$NON-NLS-1$
	public PJ29691DEFBCResolutionInfo(String[] originalLines) 
	{
		this.originalLines = originalLines;
	}
	
	public String[] getOriginalLines()
	{
		return originalLines;
	}
	
	public String getPersistableString() 
	{
		String saveInfo = ""; //$NON-NLS-1$
		// Lines are joined with a newline between them and none at the end, so the three lines a,
		// b and c become a, newline, b, newline, c.
		for (int i = 0; i < originalLines.length; i++) {
			if (i == 0) {
				saveInfo = originalLines[i];
			}
			else {
				saveInfo += S_SEPARATOR + originalLines[i];
			}
		}
		
		return saveInfo;
		
	}
	
	public static PJ29691DEFBCResolutionInfo getInformationFromSavedValues(String savedInfo) 
	{
		PJ29691DEFBCResolutionInfo info = null;
		
		if (savedInfo != null) {
			// StringTokenizer skips empty tokens, so a blank line or repeated newlines give no
			// entry in the array; a null input returns null instead of an object.
			StringTokenizer tokens = new StringTokenizer(savedInfo, S_SEPARATOR);
			String[] originalLines = new String[tokens.countTokens()];
			int index = 0;
			while (tokens.hasMoreTokens()) {
				originalLines[index++] = tokens.nextToken();
			}
			info = new PJ29691DEFBCResolutionInfo(originalLines);
		}
		
		return info;
	}
	

}
