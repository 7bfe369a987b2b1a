/*
 * Stand-in for org.eclipse.cdt.core.parser.IExtendedScannerInfo (CDT), written from its callers in
 * this project: scanner information that also tells the local (user, #include "...") include
 * paths apart from all the include paths.
 */
package org.eclipse.cdt.core.parser;

public interface IExtendedScannerInfo extends IScannerInfo
{
	/** The include directories searched for #include "..." before the others, in search order. */
	public String[] getLocalIncludePath();
}
