/*
 * Handles build script lines of the form TAG(value): the tag is the text before the first "(", and
 * the value is the trimmed text up to the first ")".
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Content object for a build script file
 */
public class BuildScriptContentObject extends AbstractBuildScriptFileContentObject implements IFileContentObject
{
	public BuildScriptContentObject(ConnectionPath buildScriptFile)
	{
		super(buildScriptFile);
	}

	protected String extractValue(String line)
	{
		String value = ""; //$NON-NLS-1$

		int startBracket = line.indexOf("("); //$NON-NLS-1$
		int endBracket = line.indexOf(")"); //$NON-NLS-1$

		// The value is empty unless "(" is past position 0 and ")" follows it, so "LINK(x)" gives
		// "x" and "LINK()" gives "".
		if (startBracket > 0 && endBracket > startBracket)
		{
			value = line.substring(startBracket + 1, endBracket).trim();
		}

		return value;
	}

	protected String extractTag(String line)
	{
		String tag = ""; //$NON-NLS-1$
		int startBracket = line.indexOf("("); //$NON-NLS-1$
		if (startBracket > 0)
		{
			// Unlike the value, the tag is not trimmed, so "LSC (a)" gives "LSC ".
			tag = line.substring(0, startBracket);
		}
		return tag;
	}

}
