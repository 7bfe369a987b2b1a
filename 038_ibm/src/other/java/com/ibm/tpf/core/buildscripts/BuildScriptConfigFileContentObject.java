/*
 * Handles config file lines of the form TAG: value, splitting each at its first colon into a
 * trimmed tag and a trimmed value.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

public class BuildScriptConfigFileContentObject extends AbstractBuildScriptFileContentObject
{

	public BuildScriptConfigFileContentObject(ConnectionPath configFile)
	{
		super(configFile, true);
	}

	protected String extractTag(String line)
	{
		String tag = ""; //$NON-NLS-1$
		int colonIndex = line.indexOf(":"); //$NON-NLS-1$
		// A missing colon, or one at position 0, yields an empty string; "SYSLIB : a.b" gives tag
		// "SYSLIB" and value "a.b".
		if (colonIndex > 0)
		{
			tag = line.substring(0, colonIndex).trim();
		}
		return tag;
	}

	protected String extractValue(String line)
	{
		String value = ""; //$NON-NLS-1$
		int colonIndex = line.indexOf(":"); //$NON-NLS-1$
		if (colonIndex > 0)
		{
			value = line.substring(colonIndex + 1).trim();
		}
		return value;
	}

}
