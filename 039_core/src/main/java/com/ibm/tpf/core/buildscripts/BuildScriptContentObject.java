package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Used for Retrieving Build Script attributes
 */
public class BuildScriptContentObject extends AbstractBuildScriptFileContentObject implements IFileContentObject {

	/**
	 * Constructor with the Build Script File from which to extract contents
	 * 
	 * @param buildScriptFile file to parse
	 */
	public BuildScriptContentObject(ConnectionPath buildScriptFile) {
		super(buildScriptFile);
	}

	/**
	 * Constructor with no content to parse
	 */
	public BuildScriptContentObject() {
		super();
	}
	
	/**
	 * The value is the trimmed text between the first ( and the first ). For example, LINK( x )
	 * gives x. A ( at index 0, or a ) before the (, gives an empty value.
	 */
	protected String extractValue(String line) {
		String value = ""; //$NON-NLS-1$
		int startBracket = line.indexOf("("); //$NON-NLS-1$
		int endBracket = line.indexOf(")"); //$NON-NLS-1$
		
		
		if (startBracket > 0 && endBracket > startBracket) {
			value = line.substring(startBracket + 1, endBracket).trim();			
		}
		
		return value;
	}

	protected String extractTag(String line) {
		String tag = ""; //$NON-NLS-1$
		int startBracket = line.indexOf("("); //$NON-NLS-1$
		
		if (startBracket > 0) {
			// Unlike the config parser, the tag is not trimmed.
			tag = line.substring(0, startBracket);			
			
		}
		return tag;
	}

	protected boolean parseFromComposite() {
		return false;
	}
	
}
