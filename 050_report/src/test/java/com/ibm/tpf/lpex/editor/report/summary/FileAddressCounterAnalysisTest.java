package com.ibm.tpf.lpex.editor.report.summary;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The file address analysis counts macros with a file address by macro name and by macro family.
 */
@RunWith(testsupport.InPlatform.class)
public class FileAddressCounterAnalysisTest
{
	private static ReportMacroItem macro(String name)
	{
		return new ReportMacroItem(name, 1, 1, null, "GRP1", "QZZ1", "LSET01", "qzz1.o", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}

	/** A macro of no family is counted under its name only; the family headers sort first. */
	@Test
	public void macroOfNoFamilyIsCountedByName()
	{
		FileAddressCounterAnalysis analysis = new FileAddressCounterAnalysis();
		analysis.count(macro("QZZ1 FINWC F-00001234")); //$NON-NLS-1$
		analysis.count(macro("QZZ1 KEYRC F-00001234")); //$NON-NLS-1$
		assertEquals(Arrays.asList("FIND", "FINWC", "KEYRC"), analysis.getItemList()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
