/*
 * Wraps a build script path in a BuildScriptContentObject and runs its parse step before returning
 * it.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * utility for loading and reading a binder file 
 */
public class BuildScriptFileLoader 
{

	public static BuildScriptContentObject load(ConnectionPath buildScriptFile)
	{
		BuildScriptContentObject buildScriptFileContentObj = null;
		// A null path yields null, so callers must check the result.
		if(buildScriptFile == null)
		{
			return buildScriptFileContentObj;
		}
		
		buildScriptFileContentObj = new BuildScriptContentObject(buildScriptFile);
		if(buildScriptFileContentObj != null)
		{
			buildScriptFileContentObj.parse();
		}
		return buildScriptFileContentObj;
	}
}
