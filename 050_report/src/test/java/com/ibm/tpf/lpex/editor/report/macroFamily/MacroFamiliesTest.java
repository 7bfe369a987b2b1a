package com.ibm.tpf.lpex.editor.report.macroFamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The shipped %TPFSHARE%/IBMReportMacroFamilies.xml loads, validated against its DTD: the IBM
 * Macro Families page lists its families and a filter's family name matches the family's macros.
 */
@RunWith(testsupport.InPlatform.class)
public class MacroFamiliesTest
{
	@Test
	public void shippedFamiliesLoad()
	{
		assertEquals(6, new IBMMacroFamilyContentProvider().getElements(null).length);
		assertTrue(ReportModel.macroMatches("FIND", "finwc")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(ReportModel.macroMatches("FIND", "FILEC")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
