/*
 * Macro families read from IBMReportMacroFamilies.xml. The first instance keeps its map and item
 * list in static fields. Every later instance replaces what it loaded with those stored
 * collections, so all instances share them.
 */
package com.ibm.tpf.lpex.editor.report.macroFamily;

import java.util.HashMap;
import java.util.Vector;

class IBMReportMacroFamilies extends AbstractReportMacroFamilies
{
	private static HashMap<String, String> IBMmacroFamilies = null;
	private static Vector<MacroFamily> IBMmacroFamilyItems = null;
	
	private static final String FILE_NAME = "%TPFSHARE%/IBMReportMacroFamilies.xml"; //$NON-NLS-1$

	public IBMReportMacroFamilies()
	{
		super(IBMmacroFamilies == null);
				
		if (IBMmacroFamilies == null)
		{
			IBMmacroFamilies = _macrofamilies;
			IBMmacroFamilyItems = _macroFamilyItems;
		}
		else
		{
			_macrofamilies = IBMmacroFamilies;
			_macroFamilyItems = IBMmacroFamilyItems;
		}
	}

	@Override
	protected String getMacroFamiliesFileName()
	{
		return FILE_NAME;
	}

}
