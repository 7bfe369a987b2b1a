package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;

import java.io.Serializable;

/**
 * This class can be used to store information about a simple inline replace of code
 * as a resolution.  This way rules that use this as a fix can persist this as information
 * about how the problem can be solved.
 */
public class InlineReplaceResolutionInfo implements Serializable
{
	private String replacementText;
	private String fixDescription;
	/**
	 * Only the three-argument constructor sets this; the other constructors leave it false.
	 */
	private boolean isFullLine = false;
	
	/**
	 * Separates the description, the full-line flag and the replacement text in the persisted
	 * string.
	 */
	private final static String S_SEPARATOR = "|==|"; //$NON-NLS-1$
	private String version = "1.0"; //$NON-NLS-1$
	
    /**
     * Constructor that uses the fix description for what we want the text to be replaced with
     */
    public InlineReplaceResolutionInfo(String fixDescription, String replacementText)
    {
        this.fixDescription = fixDescription;
        this.replacementText = replacementText;
    }
    
    /**
     * Constructor that takes a String[] version of the replacement text.  Note that
     * this string will be joined together by putting CRLFs in between them and no
     * trailing CRLF will appear on the returned text. 
     */
    public InlineReplaceResolutionInfo(String fixDescription, String[] replacementTextLines)
    {
        this.fixDescription = fixDescription;
        // Starts empty, so a null array gives "" and not null. A null element adds nothing but
        // still gets its CRLF, so {"a", null, "b"} becomes "a\r\n\r\nb".
        replacementText = ""; //$NON-NLS-1$
        if (replacementTextLines != null) {
        	for (int i = 0; i < replacementTextLines.length; i++) {
        		if (i > 0) {
        			replacementText += "\r\n"; //$NON-NLS-1$
        		}
        		if (replacementTextLines[i] != null)
        		{
	        		replacementText += replacementTextLines[i];
        		}
        	}        		
        }
    }
    
    /**
     * Constructor that uses the fix description for what we want the text to be replaced with
     */
    public InlineReplaceResolutionInfo(String fixDescription, String replacementText, boolean isFullLine)
    {
        this.fixDescription = fixDescription;
        this.replacementText = replacementText;
        this.isFullLine = isFullLine;
    }

    public String getFixDescription()
    {
        return fixDescription;
    }

    public String getReplacementText()
    {
        return replacementText;
    }
    
    public boolean isFullLine() {
    	return isFullLine;
    }

    /**
     * Returns the fix description, the full line flag and the replacement text
     * joined by the separator.
     */
    public String getPersistableString()
    {
		// For example, "D", true and "x" give "D|==|true|==|x". The description must not contain
		// the separator, because reading takes the first token as the whole description.
		return fixDescription + S_SEPARATOR + Boolean.toString(isFullLine) + S_SEPARATOR + replacementText;
    }

    /**
     * Reads the information back from a string created by getPersistableString().
     */
    public static InlineReplaceResolutionInfo getResolutionInfo(String persistedInformation)
    {
    	// A null string gives a null info.
    	InlineReplaceResolutionInfo info = null;
    	if (persistedInformation != null)
    	{
	    	String[] tokens = TPFMigrationEventsFileUtility.getSeparatedTokens(persistedInformation, S_SEPARATOR);
	    	// Fewer than two tokens gives null. Exactly two tokens gives an empty replacement
	    	// text.
	    	if (tokens.length >= 2)
	    	{
	    		int tokenIndex = 0;
	    		// get the fix description
	    		String fixDescription = tokens[tokenIndex++];
	    		// see if this is a full line fix
	    		String sIsFullLine = tokens[tokenIndex++];
	    		// Any text other than "true" (in any case) reads as false.
	    		boolean isFullLine = Boolean.parseBoolean(sIsFullLine);
	    		// get the rest of the tokens
	    		String replaceText = ""; //$NON-NLS-1$
	    		int loopCount = 0;
	    		// All tokens after the flag are rejoined with the separator in between to rebuild
	    		// the replacement text.
	    		while (tokenIndex < tokens.length) {
	    			if (loopCount > 0) {
	    				replaceText += S_SEPARATOR;
	    			}
	    			replaceText += tokens[tokenIndex++];
	    			loopCount++;
	    		}
				info = new InlineReplaceResolutionInfo(fixDescription, replaceText, isFullLine);	    		
	    	}
    	}
    	return info;
    }	
}
