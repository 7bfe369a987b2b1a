package com.ibm.tpf.lpex.editor.report.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Compare of two trace log models.
 */
public class ReportComparatorTest
{
	/** A trace log compared with one that holds no items gives no differences, not an exception. */
	@Test
	public void compareWithAnEmptyTraceLog()
	{
		List<IReportItem> left = new ArrayList<IReportItem>();
		left.add(new ReportFunctionItem("call foo(1, 2)", 1, 20, null, "GRP1", "QZZ1", "LSET01", "qzz1.o", "", "", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		ReportComparator comparator = new ReportComparator(left, ReportComparator.NAMEONLY);
		assertEquals(0, comparator.getDifference(new ReportComparator(new ArrayList<IReportItem>(), ReportComparator.NAMEONLY)).length);
	}
}
