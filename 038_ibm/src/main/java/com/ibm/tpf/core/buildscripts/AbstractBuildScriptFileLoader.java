/*
 * Extracts values written as TAG(value) from build-script text, matching tags in any case but
 * keeping the value's original case. Both parse methods search one upper-case copy of the content,
 * which is cached by whichever method runs first and can be replaced through
 * setUpperCaseFileContent.
 */
package com.ibm.tpf.core.buildscripts;

public abstract class AbstractBuildScriptFileLoader
{
	private String upperCaseContent = null;
	
	protected String parseForTag(String fileContent, String tag)
	{
		String value = ""; //$NON-NLS-1$
		
		if (upperCaseContent == null)
			upperCaseContent = fileContent.toUpperCase();
		
		tag = tag.toUpperCase();
		int tagIndex = upperCaseContent.indexOf(tag, 0);
		
		// Skips the tag plus one delimiter. For "LINK(abc)" and tag "link", tagIndex 0 gives start
		// 5 and the ')' at 8, so the value is "abc". A missing tag or ')' yields "".
		int startBracket = tagIndex + tag.length() + 1;
		int endBracket = fileContent.indexOf(")", startBracket); //$NON-NLS-1$
				
		if (tagIndex >= 0 && startBracket >= 0 && startBracket < fileContent.length() &&
				endBracket >= 0 && endBracket < fileContent.length() && 
				startBracket < endBracket)
			value = fileContent.substring(startBracket, endBracket);
		
		return value;	
	}
	
	protected java.util.Vector parseForTags(String fileContent, String tag)
	{
		java.util.Vector vector = new java.util.Vector();
		
		if (upperCaseContent == null)
			upperCaseContent = fileContent.toUpperCase();
		
		tag = tag.toUpperCase();
		int tagIndex = upperCaseContent.indexOf(tag, 0);
		
		while (tagIndex >= 0)
		{
			int startBracket = tagIndex + tag.length() + 1;
			int endBracket = fileContent.indexOf(")", startBracket); //$NON-NLS-1$
					
			if (startBracket >= 0 && startBracket < fileContent.length() && 
					endBracket >= 0 && endBracket < fileContent.length() && 
					startBracket < endBracket)
			{
				String value = fileContent.substring(startBracket, endBracket);
				vector.addElement(value);
			}
			
			// no closing bracket left, so no further complete tag
			if (endBracket < 0)
				break;
			
			// The next search starts at the closing bracket, so every TAG(value) pair is collected
			// in file order.
			tagIndex = upperCaseContent.indexOf(tag, endBracket);
		}
		
		return vector;
	}
	
	protected void setUpperCaseFileContent(String upperCaseFileContent)
	{
		this.upperCaseContent = upperCaseFileContent;
	}
}
