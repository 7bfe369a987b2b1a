package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * This is a utility class to parse the build config setup file. The entries are used to
 * determine the defaults when generating the Build Scripts.
 */
public class BuildScriptConfigFileContentObject extends
		AbstractBuildScriptFileContentObject {

	/**
	 * Constructor for the config file object.
	 * 
	 * @param configFile the file
	 */
	public BuildScriptConfigFileContentObject(ConnectionPath configFile) {
		super(configFile, true);
	}
	
	/**
	 * Config lines have the form tag: value. A missing colon, or one at index 0, yields an empty
	 * tag and value.
	 */
	protected String extractTag(String line) {
		String tag = ""; //$NON-NLS-1$
		int colonIndex = line.indexOf(":"); //$NON-NLS-1$
		
		if (colonIndex > 0) {
			tag = line.substring(0, colonIndex).trim();
		}
		return tag;
	}
	
	protected String extractValue(String line) {
		String value = ""; //$NON-NLS-1$
		int colonIndex = line.indexOf(":"); //$NON-NLS-1$

		if (colonIndex > 0) {
			// Text after the first colon is kept, so SYSLIB: a:b gives the value a:b.
			value = line.substring(colonIndex + 1).trim();			
		}
		return value;
	}

	protected boolean parseFromComposite() {
		return false;
	}

}
