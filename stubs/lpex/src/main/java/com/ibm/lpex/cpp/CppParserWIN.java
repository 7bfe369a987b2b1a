/*
 * Stand-in for LPEX's com.ibm.lpex.cpp.CppParserWIN, written from its callers in this project: the
 * C/C++ parser for workstation (Windows-style) sources; it parses as CppParser does.
 */
package com.ibm.lpex.cpp;

import com.ibm.lpex.core.LpexView;

public class CppParserWIN extends CppParser
{
	public CppParserWIN(LpexView lpexView)
	{
		super(lpexView);
	}
}
