package com.ibm.tpf.ztpf.migration.results;

import java.io.Serializable;

/**
 * This class is used by Migration Results that inline replace code - that is
 * the existing code is not left intact and additional code is added to it but
 * a portion of the existing code is actually removing during the replacement/fix.
 */
public class InlineReplaceMigrationResolutionInfo implements Serializable{
	private String fixDescription;
	private String replacementText;
	private boolean isFullLine= false;
	
	private static final String S_SEPARATOR = "|";
	
	private String version = "1.0";
	
	public InlineReplaceMigrationResolutionInfo(String fixDescription, String replacementText){
		this.fixDescription = fixDescription;
		this.replacementText = replacementText;
	}
	
	/**
	 * @param isFullLine if true this will cause all the code to the right end of the line to be replaced
	 */
    public InlineReplaceMigrationResolutionInfo(String fixDescription, String replacementText, boolean isFullLine){
    	this.fixDescription = fixDescription;
		this.replacementText = replacementText;
		this.isFullLine = isFullLine;
	}
	
	public String getFixDescription() {
    	return fixDescription;
    }
	
	/**
	 * @return the code that will be used to replace part or all the original code.
	 */
	public String getReplacementText() {
    	return replacementText;
    }
	
	public boolean isFullLine() {
    	return isFullLine;
    }
	
	public String getPersistableString(){
		// Fields are joined by '|' in the order description, full-line flag, replacement, so the
		// replacement is last.
		return fixDescription + S_SEPARATOR + isFullLine + S_SEPARATOR + replacementText;
	}
	
	public static InlineReplaceMigrationResolutionInfo getResolutionInfo(String persistedInformation){
		InlineReplaceMigrationResolutionInfo info = null;
		if (persistedInformation != null){
			int firstSep = persistedInformation.indexOf(S_SEPARATOR);
			// The description and flag are required; with no third field the replacement is empty.
			// Null input or input without a separator gives null.
			if (firstSep >= 0){
				String fixDescription = persistedInformation.substring(0, firstSep);
				
				int secondSep = persistedInformation.indexOf(S_SEPARATOR, firstSep + 1);
				String sIsFullLine = (secondSep >= 0) ? persistedInformation.substring(firstSep + 1, secondSep) : persistedInformation.substring(firstSep + 1);
				// Any text other than "true" (ignoring case) yields false.
				boolean isFullLine = Boolean.valueOf(sIsFullLine).booleanValue();
				
				// Everything after the second '|' is kept as is, e.g. "d|false|a|b" gives replacement
				// "a|b".
				String replaceText = (secondSep >= 0) ? persistedInformation.substring(secondSep + 1) : "";
				
				info = new InlineReplaceMigrationResolutionInfo(fixDescription, replaceText, isFullLine);
				
			}
		}
		return info;	
	}
	

}
