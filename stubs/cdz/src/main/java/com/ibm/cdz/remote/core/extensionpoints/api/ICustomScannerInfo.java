/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.ICustomScannerInfo (CDZ), written from
 * its callers in this project: scanner information whose macros are split into the user's and the
 * host system's predefined ones.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import java.util.Map;

import org.eclipse.cdt.core.parser.IScannerInfo;

public interface ICustomScannerInfo extends IScannerInfo
{
	/** Macros the user defined: names mapped to values. */
	public Map<String, String> getUserSymbols();

	/** Macros the host system predefines: names mapped to values. */
	public Map<String, String> getSystemSymbols();
}
