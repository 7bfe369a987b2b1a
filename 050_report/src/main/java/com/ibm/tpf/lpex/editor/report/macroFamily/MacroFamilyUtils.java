/*
 * Builds one merged macro family map once and then returns the same map on every call. IBM
 * families are loaded first, then enterprise entries add to, override or delete them.
 */
package com.ibm.tpf.lpex.editor.report.macroFamily;

import java.util.HashMap;

public class MacroFamilyUtils
{
	private static HashMap<String, String> _macroFamilies = null;
	
	public static HashMap<String, String> getMacroFamilies()
	{
		if (_macroFamilies == null)
		{
			initMacroFamilies();
		}
		return _macroFamilies;
	}

	private static void initMacroFamilies()
	{
		_macroFamilies = new HashMap<String, String>();
		IBMReportMacroFamilies ibm = new IBMReportMacroFamilies();
		ibm.load(_macroFamilies);
		EnterpriseMacroFamilies enterprise = new EnterpriseMacroFamilies();
		enterprise.load(_macroFamilies);
	}
}
