package com.ibm.tpf.sourcescan.engine.results.api;

/**
 * Constants which apply to Source Scan Engine results
 */

public interface IResultConstants {
	/**
	 * Line delimiter used in files.
	 */
    public static final String S_FILE_LINE_END_SEPARATOR = "\r\n"; //$NON-NLS-1$
}
