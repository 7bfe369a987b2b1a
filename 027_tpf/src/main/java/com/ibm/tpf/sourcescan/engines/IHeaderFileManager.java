package com.ibm.tpf.sourcescan.engines;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * This interface allows an engine to query for header files
 * as it performs its scan.
 */
public interface IHeaderFileManager 
{
	/**
	 * Provides the contents of the given header file to the rules.
	 * 
	 * @param headerFile the header file
	 * @param rules the array of source scan rules
	 */
	void provideHeaderFileIntoToRegisteredRules(ConnectionPath headerFile, ISourceScanRule[] rules);
}
