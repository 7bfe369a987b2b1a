/*
 * Macro families read from the shared enterprise file EntReportMacroFamilies.xml; the first
 * instance stores its map statically, and later instances replace their own map with that stored
 * one.
 */
package com.ibm.tpf.lpex.editor.report.macroFamily;

import java.util.HashMap;

class EnterpriseMacroFamilies extends AbstractReportMacroFamilies
{
	private static final String FILE_NAME = "%TPFSHARE%/EntReportMacroFamilies.xml"; //$NON-NLS-1$
	private static HashMap<String, String> EnterpriseMacroFamilies = null;

	public EnterpriseMacroFamilies()
	{
		super(EnterpriseMacroFamilies == null);
		
		if (EnterpriseMacroFamilies == null)
		{
			EnterpriseMacroFamilies = _macrofamilies;
		}
		else
		{
			_macrofamilies = EnterpriseMacroFamilies;
		}
	}

	@Override
	protected String getMacroFamiliesFileName()
	{
		return FILE_NAME;
	}

}
